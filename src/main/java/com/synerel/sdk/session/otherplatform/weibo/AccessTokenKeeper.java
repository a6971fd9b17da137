/*
 * Saves the Weibo token's uid, token, refresh token and expiry time in a private preferences file
 * of its own, and builds an Oauth2AccessToken back from them. Each method does nothing, or returns
 * null, when the context is null, and a write with a null token is skipped.
 * SessionController.logout clears this file when a Weibo user logs out.
 */
package com.synerel.sdk.session.otherplatform.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in the app's preferences.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "sdk_session_weibo";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // On null input any earlier token is left in place rather than erased.
        if (context == null || token == null) {
            return;
        }
        preferences(context).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_time", token.getExpiresTime())
                .commit();
    }

    /**
     * Null when no token is kept.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = preferences(context);
        // A missing access_token key means nothing was written or the file was cleared; the method
        // then returns null rather than an empty token, so callers can test for absence.
        if (!sp.contains("access_token")) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(sp.getString("uid", ""));
        token.setToken(sp.getString("access_token", ""));
        token.setRefreshToken(sp.getString("refresh_token", ""));
        token.setExpiresTime(sp.getLong("expires_time", 0));
        return token;
    }

    public static void clear(Context context) {
        if (context != null) {
            // Clears the whole file, so the uid and expiry go along with the token and the next
            // read returns null.
            preferences(context).edit().clear().commit();
        }
    }
}
