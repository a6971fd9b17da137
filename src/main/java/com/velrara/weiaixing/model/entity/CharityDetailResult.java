/*
 * Binds BaseResult's type parameter to CharityDetailModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.CharityDetailModel;

public class CharityDetailResult extends BaseResult<CharityDetailModel> {
}
