/*
 * Parameter holder adding one long date to VipBaseSecretParam; it is zero until set.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class HourlyStatParam extends VipBaseSecretParam {
    public long date;
}
