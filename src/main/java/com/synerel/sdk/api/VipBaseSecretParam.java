package com.synerel.sdk.api;

/**
 * A request made for a signed-in user: userToken names the session and is sent; userSecret only
 * signs the request (see ParametersUtils) and never goes on the wire.
 */
public class VipBaseSecretParam extends BaseParam {
    public String userToken;
    public String userSecret;
}
