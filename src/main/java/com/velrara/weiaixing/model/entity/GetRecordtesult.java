/*
 * Binds BaseResult's type parameter to RecordModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.RecordModel;

public class GetRecordtesult extends BaseResult<RecordModel> {
}
