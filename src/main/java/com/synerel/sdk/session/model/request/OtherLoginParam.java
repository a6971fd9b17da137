/*
 * Request body for a third-party login: the platform flag, plus that platform's user id and token.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

public class OtherLoginParam extends BaseParam {
    /** OtherSessionFlag.WEIXIN or WEIBO */
    public String flag;
    public String openId;
    public String accessToken;
}
