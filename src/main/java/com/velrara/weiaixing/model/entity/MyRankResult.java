/*
 * Binds BaseResult's type parameter to MyRankModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.MyRankModel;

public class MyRankResult extends BaseResult<MyRankModel> {
}
