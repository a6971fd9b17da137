/*
 * Asks Weibo to revoke the token given at construction, sending it as the access_token parameter
 * through AQuery. The URL is passed through SmartRouteWrapper.route before the call. The reply is
 * not parsed: any body goes to onComplete as it is, and only a missing body is reported as a
 * WeiboException.
 */
package com.synerel.sdk.session.otherplatform.weibo;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.synerel.sdk.api.SmartRouteWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Weibo's token revocation: the server's reply body goes to the listener as it is.
 */
public class LogoutAPI {
    private static final String REVOKE_URL = "https://api.weibo.com/oauth2/revokeoauth2";

    private final Oauth2AccessToken mAccessToken;

    public LogoutAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void logout(Context context, final RequestListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The token is read when logout is called, from the object passed at construction.
        params.put("access_token", mAccessToken.getToken());
        new AQuery(context.getApplicationContext()).ajax(SmartRouteWrapper.route(REVOKE_URL), params, String.class,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String body, AjaxStatus status) {
                        // Any non-null body counts as complete, even one carrying an error from
                        // Weibo; the listener has to read it.
                        if (body != null) {
                            listener.onComplete(body);
                        } else {
                            // The message joins AQuery's code and message with a space; for
                            // example, code 500 with message "Server Error" becomes "500 Server
                            // Error".
                            listener.onWeiboException(new WeiboException(status.getCode() + " " + status.getMessage()));
                        }
                    }
                });
    }
}
