/*
 * A screen with no layout of its own that runs a Weibo authorization and then turns the granted
 * token into the app's account through OtherSessionController.wbLogin. WBAuth starts in onCreate
 * and is passed the result from onActivityResult. Every path, whether refused, failed or
 * successful, goes through end(), which fires the pending login callback and closes the screen.
 */
package com.synerel.sdk.session.otherplatform.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;

/**
 * The Weibo authorization screen: Weibo's token, then the app's account for it. However it ends,
 * the pending login callback fires and the screen closes.
 */
public class WBAuthActivity extends Activity implements WBAuthCallback {
    private WBAuth mWBAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWBAuth = new WBAuth(this, this);
        mWBAuth.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the Weibo screen's result to WBAuth; without this, the result would not reach
        // WBAuth.
        mWBAuth.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void callback(boolean success, Oauth2AccessToken token) {
        // On a refused grant the account call is skipped, and the token, which may be null then,
        // is never read.
        if (!success) {
            end();
            return;
        }
        OtherSessionController.getInstance().wbLogin(token.getUid(), token.getToken(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Only a successful account call broadcasts the login; a failed one still ends the
                // screen through end().
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                end();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                end();
            }
        });
    }

    private void end() {
        // Fires the pending callback before finishing, and does so on every path.
        OtherSessionController.getInstance().sessionCallback();
        finish();
    }
}
