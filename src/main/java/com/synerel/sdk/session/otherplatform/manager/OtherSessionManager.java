/*
 * Makes the call to WeChat's own server that comes between WeChat's login reply and the app's
 * account. getWXToken trades the one-time login code for an openid and access token, which a
 * caller can then pass to SessionController.otherLogin. The instance used is the one that
 * OtherSessionCreator holds.
 */
package com.synerel.sdk.session.otherplatform.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.custom.OtherSessionCreator;
import com.synerel.sdk.session.otherplatform.model.entity.WXGetTokenEntity;

/**
 * The third-party servers' calls.
 */
public class OtherSessionManager {

    public static OtherSessionManager getInstance() {
        return OtherSessionCreator.getOtherSessionManager();
    }

    /**
     * WeChat's code exchange: the code of a login reply for the user's openid and access token.
     */
    public void getWXToken(String code, final VipAPICallback callback) {
        // The app id, secret and code go in the query string, and grant_type is fixed for this
        // code exchange.
        String url = Uri.parse("https://api.weixin.qq.com/sns/oauth2/access_token").buildUpon()
                .appendQueryParameter("appid", BaseConfig.WX_APP_ID)
                .appendQueryParameter("secret", BaseConfig.WX_APP_SECRET)
                .appendQueryParameter("code", code)
                .appendQueryParameter("grant_type", "authorization_code")
                .build().toString();
        // AQuery parses the JSON reply into WXGetTokenEntity before the callback runs.
        new AQuery(BaseApplication.getAppContext()).ajax(url, WXGetTokenEntity.class,
                new VipAjaxCallback<WXGetTokenEntity>(null) {
                    @Override
                    public void callback(String url, WXGetTokenEntity entity, AjaxStatus status) {
                        // There are three outcomes. A reply with an openid is a success. A parsed
                        // reply without one is WeChat's error, reported with its errcode and
                        // errmsg. No parsed reply at all goes to onNetWorkError with AQuery's
                        // status code and message.
                        if (entity != null && !TextUtils.isEmpty(entity.openid)) {
                            callback.onSuccess(entity);
                        } else if (entity != null) {
                            callback.onFailed(new VipAPIStatus(entity.errcode, entity.errmsg));
                        } else {
                            callback.onNetWorkError(new VipAPIStatus(status.getCode(), status.getMessage()));
                        }
                    }
                });
    }
}
