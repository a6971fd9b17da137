package com.synerel.sdk.session.otherplatform.weibo;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The end of a Weibo authorization: granted or not, with the token held then (may be null).
 */
public interface WBAuthCallback {
    void callback(boolean success, Oauth2AccessToken token);
}
