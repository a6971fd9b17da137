/*
 * Binds BaseResult's type parameter to StartInfoModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.StartInfoModel;

public class StartUpResult extends BaseResult<StartInfoModel> {
}
