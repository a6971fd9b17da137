/*
 * Obtains a Weibo OAuth token for an Activity. It reuses the token saved in AccessTokenKeeper
 * while that token is valid, and otherwise runs SSO authorization. Results reach the
 * WBAuthCallback as a success flag plus the token, and a valid new token is saved before the
 * callback. The host Activity must forward onActivityResult here so SsoHandler can complete.
 * logout revokes a valid token and clears both the field and the saved copy when the server
 * response allows it.
 */
package com.synerel.sdk.session.otherplatform.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WBAuth {

    private Context mContext;
    private SsoHandler mSsoHandler;
    private AuthInfo mWeiboAuth;
    private Oauth2AccessToken mAccessToken;
    private WBAuthCallback mWBAuthCallback;

    public WBAuth(Context context, WBAuthCallback callback) {
        mContext = context;
        mWBAuthCallback = callback;
        // The saved token is read once here, so start and logout act on this snapshot or on a
        // token set later by AuthListener.
        mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
    }

    public void start() {
        // A still-valid saved token answers the callback synchronously, without showing any
        // authorization UI.
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
            mWBAuthCallback.callback(true, mAccessToken);
        } else {
            mWeiboAuth = new AuthInfo(mContext, BaseConfig.WB_APP_KEY, Constants.REDIRECT_URL, Constants.SCOPE);
            // The context must be an Activity, or this cast throws.
            mSsoHandler = new SsoHandler((Activity) mContext, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());
        }
    }

    public void logout (){
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
            new LogoutAPI(mAccessToken).logout(mContext,new RequestListener() {
                @Override
                public void onComplete(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A response without an error key counts as success only when result
                            // equals "true", ignoring case.
                            if (obj.isNull("error")) {
                                String value = obj.getString("result");
                                if ("true".equalsIgnoreCase(value)) {
                                    // The copy saved through AccessTokenKeeper goes too, so a
                                    // later WBAuth asks Weibo again.
                                    mAccessToken =null;
                                    AccessTokenKeeper.clear(mContext);
                                }
                            } else {
                                // Only this one error code also drops the token; any other error
                                // leaves the token and its saved copy in place.
                                if(obj.getString("error_code").equals("21317")) {
                                    mAccessToken = null;
                                    AccessTokenKeeper.clear(mContext);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onWeiboException(WeiboException e) {

                }
            });
        }
    }

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // The field is overwritten even when the parsed token is invalid, so later calls see
            // that invalid token.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                // The token is saved before the callback, so a new WBAuth built inside the
                // callback already reads it.
                AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                mWBAuthCallback.callback(true, mAccessToken);
                SessionSupport.showTip(mContext, "授权成功");
            } else {
                mWBAuthCallback.callback(false, mAccessToken);
                SessionSupport.showError(mContext, mContext.getString(R.string.session_weibo_auth_fail_retry_toast));
            }
        }

        @Override
        public void onCancel() {
            // On cancel or error the callback gets whatever token the field holds, which may be
            // null or an earlier invalid one.
            mWBAuthCallback.callback(false, mAccessToken);
            SessionSupport.showTip(mContext, mContext.getString(R.string.session_weibo_auth_cancel_toast));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            mWBAuthCallback.callback(false, mAccessToken);
            SessionSupport.showError(mContext, mContext.getString(R.string.session_weibo_auth_fail_retry_toast));
        }
    }

    public void onActivityResult(int requestCode, int resultCode ,Intent data){
        // mSsoHandler is null until start takes the SSO path, so results arriving before that are
        // ignored.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
