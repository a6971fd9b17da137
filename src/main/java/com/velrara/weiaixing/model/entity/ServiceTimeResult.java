/*
 * Binds BaseResult's type parameter to a boxed Long, so its payload may be null.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;

public class ServiceTimeResult extends BaseResult<Long> {
}
