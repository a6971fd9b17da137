/*
 * Stand-in for the Weibo app on the device (outside code, not here), which SsoHandler asks for a
 * token. The user signed in to it is uid. The user's consent is automatic: userConsents (default
 * true); when false the sign-in is cancelled. Each grant is a fresh access token that lasts
 * EXPIRES_IN seconds, kept in tokens (token -> uid) for the Weibo server stand-in, which checks and
 * revokes them. Tests set uid / userConsents, read tokens, and call reset().
 */
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class WeiboApp {

    public static final String DEFAULT_UID = "5000000001";
    public static final long EXPIRES_IN = 30L * 24 * 3600;

    public static String uid = DEFAULT_UID;
    public static boolean userConsents = true;
    public static final Map<String, String> tokens = new LinkedHashMap<>();

    public static synchronized void reset() {
        uid = DEFAULT_UID;
        userConsents = true;
        tokens.clear();
    }

    /** The SSO reply for the app with this key: token fields as extras, or null when cancelled. */
    static synchronized Intent authorize(String appKey) {
        if (!userConsents) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return new Intent()
                .putExtra("uid", uid)
                .putExtra("access_token", token)
                .putExtra("refresh_token", UUID.randomUUID().toString().replace("-", ""))
                .putExtra("expires_in", String.valueOf(EXPIRES_IN));
    }
}
