/*
 * Parameter holder for gender, nickname, birthDay, height and weight; the int fields default to
 * zero and the strings to null.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class PersonInfoParam extends VipBaseSecretParam {
    public int gender;
    public String nickname;
    public String birthDay;
    public int height;
    public int weight;
}
