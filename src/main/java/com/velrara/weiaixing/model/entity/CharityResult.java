/*
 * Binds BaseResult's type parameter to CharityModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.CharityModel;

public class CharityResult extends BaseResult<CharityModel> {
}
