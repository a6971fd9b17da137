/*
 * Parameter holder adding one String data field to VipBaseSecretParam; it stays null until set.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class UploadParam extends VipBaseSecretParam {
    public String data ;
}
