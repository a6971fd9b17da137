// Stand-in for the WeChat SDK's client factory (outside code, not served): the client talks to the
// WeChat app stand-in, WXApp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The client ignores checkSignature and the id passed to registerApp, and reads every answer from
 * WXApp's static fields instead of the WeChat app.
 */
public final class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return WXApp.installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return WXApp.installed;
            }

            @Override
            public int getWXAppSupportAPI() {
                return WXApp.installed ? WXApp.supportApi : 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return WXApp.receive(context.getApplicationContext(), appId, req);
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = intent == null ? null : (BaseResp) intent.getSerializableExtra(WXApp.EXTRA_RESP);
                if (resp == null) {
                    return false;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
