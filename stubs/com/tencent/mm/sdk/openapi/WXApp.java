/*
 * Stand-in for the WeChat app on the device (outside code, not here), the other end of IWXAPI.
 * - It reports itself installed at API level supportApi, which passes the app's timeline check.
 * - A login request (SendAuth.Req) gets WeChat's reply: a SendAuth.Resp with a fresh code (kept in
 *   codes, code -> app id, for the code exchange of WeChat's server stand-in) and the request's state.
 *   The user's consent is automatic: userConsents (default true); when false the reply is
 *   ERR_AUTH_DENIED with no code.
 * - A share (SendMessageToWX.Req) is recorded in shared, newest last, and answered with ERR_OK.
 * - Replies go the way WeChat delivers them: it starts the app's <package>.wxapi.WXEntryActivity
 *   (new task) with the reply in the extra EXTRA_RESP; IWXAPI.handleIntent hands it to the handler.
 * Tests read shared and codes, set installed / supportApi / userConsents, and call reset().
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class WXApp {

    public static final String EXTRA_RESP = "_wxapp_resp";
    public static final int DEFAULT_SUPPORT_API = 0x21020001;

    public static boolean installed = true;
    public static int supportApi = DEFAULT_SUPPORT_API;
    public static boolean userConsents = true;
    public static final List<SendMessageToWX.Req> shared = new ArrayList<>();
    public static final Map<String, String> codes = new LinkedHashMap<>();

    public static synchronized void reset() {
        installed = true;
        supportApi = DEFAULT_SUPPORT_API;
        userConsents = true;
        shared.clear();
        codes.clear();
    }

    static synchronized boolean receive(Context context, String appId, BaseReq req) {
        if (!installed) {
            return false;
        }
        BaseResp resp;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.state = ((SendAuth.Req) req).state;
            if (userConsents) {
                auth.code = UUID.randomUUID().toString().replace("-", "");
                codes.put(auth.code, appId);
            } else {
                auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            }
            resp = auth;
        } else if (req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).message != null) {
            shared.add((SendMessageToWX.Req) req);
            resp = new SendMessageToWX.Resp();
        } else {
            return false;
        }
        resp.transaction = req.transaction;
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_RESP, resp);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // the app has no entry screen: WeChat drops the reply
        }
        return true;
    }
}
