/*
 * Binds BaseResult's type parameter to a List of SportDataModel items, one per entry.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.SportDataModel;

import java.util.List;

public class SportDataResult extends BaseResult<List<SportDataModel>> {
}
