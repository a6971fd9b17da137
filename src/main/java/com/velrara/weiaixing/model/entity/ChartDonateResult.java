/*
 * Binds BaseResult's type parameter to ChartDonateModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.ChartDonateModel;

public class ChartDonateResult extends BaseResult<ChartDonateModel> {
}
