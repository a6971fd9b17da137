/*
 * Parameter holder adding one String dataType to VipBaseSecretParam; it stays null until set.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class ChartCourseParam extends VipBaseSecretParam {
    public String dataType;
}
