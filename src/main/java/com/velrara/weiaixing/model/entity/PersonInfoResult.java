/*
 * Binds BaseResult's type parameter to PersonInfoModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.PersonInfoModel;

public class PersonInfoResult extends BaseResult<PersonInfoModel> {
}
