/*
 * Binds BaseResult's type parameter to ReceiveTask as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.ReceiveTask;

public class ReceiveTaskResult extends BaseResult<ReceiveTask> {
}
