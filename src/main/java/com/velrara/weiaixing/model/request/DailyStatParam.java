/*
 * Parameter holder with a dateStart and dateEnd pair of longs, both zero until set.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class DailyStatParam extends VipBaseSecretParam {
    public long dateStart;
    public long dateEnd;
}
