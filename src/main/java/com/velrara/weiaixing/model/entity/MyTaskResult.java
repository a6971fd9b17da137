/*
 * Binds BaseResult's type parameter to MyTaskModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.MyTaskModel;

public class MyTaskResult extends BaseResult<MyTaskModel> {
}
