// Stand-in for the WeChat SDK's login request and reply (outside code, not served).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** The reply: code is set only when the user granted the login. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
