/*
 * Parameter holder adding one int taskId to VipBaseSecretParam; it is zero until set.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class ReceiveTaskParam extends VipBaseSecretParam {
    public int taskId;
}
