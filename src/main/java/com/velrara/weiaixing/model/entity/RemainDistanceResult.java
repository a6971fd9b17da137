/*
 * Binds BaseResult's type parameter to RemainDistanceModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.RemainDistanceModel;

public class RemainDistanceResult extends BaseResult<RemainDistanceModel> {
}
