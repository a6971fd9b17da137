/*
 * Parameter holder pairing a charityId with a donateDistance; both ints are zero until set.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class PostDonateParam extends VipBaseSecretParam {
    public int charityId;
    public int donateDistance;
}
