/*
 * Parameter holder adding one String content to VipBaseSecretParam; it stays null until set.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class FeedbackParam extends VipBaseSecretParam {
    public String content;
}
