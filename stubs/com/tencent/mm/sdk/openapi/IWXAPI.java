// Stand-in for the WeChat SDK's client interface (outside code, not served); WXAPIFactory makes it.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    /** Hands the request to WeChat; false when WeChat is missing or does not take it. */
    boolean sendReq(BaseReq req);

    /** Hands a reply that WeChat delivered in the intent to the handler; false if it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
