/*
 * Binds BaseResult's type parameter to a List of AdModel items.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.AdModel;

import java.util.List;

public class AdResult extends BaseResult<List<AdModel>> {
}
