/*
 * Builds a WeChat API handle for the configured app id and lets it dispatch the launching intent,
 * and any later one, into onResp. A login reply either goes to OtherSessionController.wxLogin or
 * straight to end(); end() runs the pending session callback before finishing. Every login path,
 * success, failure, cancel or empty code, passes through end().
 */
package com.velrara.weiaixing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velrara.weiaixing.R;

/**
 * WeChat hands its replies here. A login reply's code becomes the app's account: stored, then the
 * login broadcast; however the login ends, the pending login callback fires and the screen closes.
 * A share reply just closes it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate before any intent is handled; onNewIntent uses it when this same instance
     * receives a further reply.
     */
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, BaseConfig.WX_APP_ID, false);
        // When the intent holds no WeChat message, onResp is never called, so the screen closes
        // itself rather than stay open and empty.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the reply now being handled.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any reply that is not a login reply, such as a share result, closes the screen without
        // touching the session callback.
        if (!(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        // A refused or cancelled login, or one with no code, must still release whoever waits on
        // the login, so it ends through end() as well.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || TextUtils.isEmpty(code)) {
            end();
            return;
        }
        OtherSessionController.getInstance().wxLogin(code, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The broadcast is sent before end(), so listeners see the new login before the
                // session callback runs and the screen closes.
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                end();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                ToastUtils.showToast(getString(R.string.session_weixin_login_fail_toast));
                end();
            }
        });
    }

    /**
     * Releases the caller waiting on this login and then closes the screen; every login branch of
     * onResp finishes here.
     */
    private void end() {
        OtherSessionController.getInstance().sessionCallback();
        finish();
    }
}
