/*
 * Binds BaseResult's type parameter to a List of TaskModel items.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.TaskModel;

import java.util.List;

public class GetTasksResult extends BaseResult<List<TaskModel>> {
}
