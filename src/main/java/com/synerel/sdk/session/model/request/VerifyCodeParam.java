/*
 * Request body asking the server to send an SMS code to a mobile for one flow.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

public class VerifyCodeParam extends BaseParam {
    public String mobile;
    /** SessionManager.CODE_TYPE_REGISTER or CODE_TYPE_FIND_PASSWORD */
    public String type;
}
