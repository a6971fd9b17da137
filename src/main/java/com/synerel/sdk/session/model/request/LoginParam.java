/*
 * Request body for the password login, carrying the mobile and the password.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

public class LoginParam extends BaseParam {
    public String mobile;
    public String password;
}
