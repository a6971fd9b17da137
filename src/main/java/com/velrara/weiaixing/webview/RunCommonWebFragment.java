/*
 * Web page fragment whose JS chrome client is a RunRouterWebChromeClient built from the page's
 * WebView and the host activity, with no extra argument; newInstance stores url and title through
 * withArgs.
 */
package com.velrara.weiaixing.webview;

import com.synerel.sdk.cordova.ui.CommonWebFragment;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 应用的网页页面，JS桥用RunRouterWebChromeClient
 */
public class RunCommonWebFragment extends CommonWebFragment {

    public static RunCommonWebFragment newInstance(String url, String title, String routerUrl) {
        return withArgs(new RunCommonWebFragment(), url, title);
    }

    @Override
    protected RouterWebChromeClient createChromeClient(WebView webView) {
        return new RunRouterWebChromeClient(webView, null, getActivity());
    }
}
