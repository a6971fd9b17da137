/*
 * Binds BaseResult's type parameter to HourlyStatModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.HourlyStatModel;

public class HourlyStatResult extends BaseResult<HourlyStatModel> {
}
