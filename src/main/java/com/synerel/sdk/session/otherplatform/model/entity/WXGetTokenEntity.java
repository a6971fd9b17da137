package com.synerel.sdk.session.otherplatform.model.entity;

/**
 * WeChat's reply to the code exchange; on an error only errcode and errmsg are set.
 */
public class WXGetTokenEntity {
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public int errcode;
    public String errmsg;
}
