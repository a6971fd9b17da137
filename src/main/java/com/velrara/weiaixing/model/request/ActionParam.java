/*
 * Parameter holder adding one int distance to VipBaseSecretParam; it is zero until set.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class ActionParam extends VipBaseSecretParam {
    public int distance ;
}
