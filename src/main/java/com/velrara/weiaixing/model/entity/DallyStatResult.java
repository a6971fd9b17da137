/*
 * Binds BaseResult's type parameter to DallyStatModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.DallyStatModel;

public class DallyStatResult extends BaseResult<DallyStatModel> {
}
