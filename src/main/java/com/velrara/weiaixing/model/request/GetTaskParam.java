/*
 * Parameter holder adding one int charityId to VipBaseSecretParam; it is zero until set.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetTaskParam extends VipBaseSecretParam {
    public int charityId;
}
