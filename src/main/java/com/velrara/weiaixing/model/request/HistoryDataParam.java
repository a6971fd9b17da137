/*
 * Parameter holder with a beginTime and endTime pair of longs, both zero until set.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class HistoryDataParam extends VipBaseSecretParam {
    public long beginTime;
    public long endTime;
}
