package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Register, or set a new password: the mobile, the code sent to it and the password.
 */
public class RegisterParam extends BaseParam {
    public String mobile;
    public String code;
    public String password;
}
