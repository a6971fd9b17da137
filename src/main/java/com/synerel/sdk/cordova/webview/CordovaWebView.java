/*
 * Configures an X5 WebView for web pages: the constructor enables JavaScript, DOM storage and
 * UTF-8 default text encoding, and offers each link the page navigates to Cordova.handleSchemeUrl
 * first.
 */
package com.synerel.sdk.cordova.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.synerel.sdk.cordova.Cordova;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页容器的WebView：开启JS和本地存储，应用scheme的链接交给路由
 */
public class CordovaWebView extends WebView {

    public CordovaWebView(Context context) {
        this(context, null);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result tells the WebView that the URL was handled, so the WebView does
                // not load it itself.
                return Cordova.handleSchemeUrl(view.getContext(), url);
            }
        });
    }
}
