/*
 * Binds BaseResult's type parameter to ActionModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.ActionModel;

public class ActionResult extends BaseResult<ActionModel> {
}
