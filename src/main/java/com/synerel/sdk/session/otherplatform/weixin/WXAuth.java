package com.synerel.sdk.session.otherplatform.weixin;

import android.content.Context;

import com.synerel.sdk.base.utils.BaseConfig;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat login: asks the WeChat app for a login code. WeChat hands its reply to the app's
 * wxapi.WXEntryActivity.
 */
public class WXAuth {
    private final IWXAPI mApi;

    public WXAuth(Context context) {
        mApi = createApi(context);
    }

    /**
     * False when WeChat is missing or does not take the request.
     */
    public boolean start() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        return mApi.isWXAppInstalled() && mApi.sendReq(req);
    }

    public static boolean isWXAppInstalled(Context context) {
        return createApi(context).isWXAppInstalled();
    }

    private static IWXAPI createApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, BaseConfig.WX_APP_ID, false);
        api.registerApp(BaseConfig.WX_APP_ID);
        return api;
    }
}
