/*
 * Binds BaseResult's type parameter to ChartCourseModel as a named, non-generic subclass.
 */
package com.velrara.weiaixing.model.entity;

import com.synerel.sdk.api.BaseResult;
import com.velrara.weiaixing.model.ChartCourseModel;

public class ChartCourseResult extends BaseResult<ChartCourseModel> {
}
