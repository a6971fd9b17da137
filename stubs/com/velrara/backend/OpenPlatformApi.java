package com.velrara.backend;

import com.sina.weibo.sdk.auth.sso.WeiboApp;
import com.tencent.mm.sdk.openapi.WXApp;
import com.velrara.backend.BackendServer.Plain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Backend stand-in (stubs/), area "open platforms": the WeChat and Weibo servers the app and its
 * backend talk to, in their own reply format (no {code, msg, data} envelope).
 *   /sns/oauth2/access_token  (WeChat) appid, secret, code, grant_type=authorization_code
 *       -> {access_token, expires_in, refresh_token, openid, scope}; the code must be one the
 *          WeChat app stand-in (WXApp.codes) gave to that appid, and is used up. Else
 *          {errcode 40029, errmsg}. The phone's WeChat user has one openid per appid.
 *   /oauth2/revokeoauth2      (Weibo) access_token -> {result: "true"} for a token the Weibo app
 *       stand-in granted (WeiboApp.tokens), which is gone then; {error, error_code 21317} for a
 *       token revoked before; {error, error_code 21332} for one never granted.
 * revokeAsked lists the tokens asked to be revoked, newest last (tests read it).
 * owner() tells the account area whose a platform token is, so otherLogin checks it.
 */
public class OpenPlatformApi {
    private static final Map<String, String> WX_TOKENS = new HashMap<String, String>();
    private static final Set<String> WB_REVOKED = new HashSet<String>();
    public static final List<String> revokeAsked = Collections.synchronizedList(new ArrayList<String>());

    static void register(BackendServer s) {
        s.route("/sns/oauth2/access_token", r -> {
            String appId = r.param("appid");
            String code = r.param("code");
            synchronized (WXApp.class) {
                if (code == null || appId == null || !appId.equals(WXApp.codes.get(code)) || AccountApi.empty(r.param("secret"))
                        || !"authorization_code".equals(r.param("grant_type"))) {
                    return new Plain().with("errcode", 40029).with("errmsg", "invalid code");
                }
                WXApp.codes.remove(code);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            String openId = "o" + BackendServer.md5("wx:" + appId).substring(0, 27);
            synchronized (OpenPlatformApi.class) {
                WX_TOKENS.put(token, openId);
            }
            return new Plain().with("access_token", token).with("expires_in", 7200)
                    .with("refresh_token", UUID.randomUUID().toString().replace("-", ""))
                    .with("openid", openId).with("scope", "snsapi_userinfo");
        });
        s.route("/oauth2/revokeoauth2", r -> {
            String token = r.param("access_token");
            revokeAsked.add(token);
            synchronized (WeiboApp.class) {
                if (token != null && WeiboApp.tokens.remove(token) != null) {
                    WB_REVOKED.add(token);
                    return new Plain().with("result", "true");
                }
                return WB_REVOKED.contains(token)
                        ? new Plain().with("error", "token revoked").with("error_code", 21317)
                        : new Plain().with("error", "invalid_access_token").with("error_code", 21332);
            }
        });
    }

    /** The platform user ("WEIXIN" openid or "WEIBO" uid) that a live platform token belongs to; null if none. */
    static String owner(String flag, String token) {
        if ("WEIBO".equals(flag)) {
            synchronized (WeiboApp.class) {
                return WeiboApp.tokens.get(token);
            }
        }
        synchronized (OpenPlatformApi.class) {
            return WX_TOKENS.get(token);
        }
    }
}
