/*
 * WebView for a snippet of HTML rather than a URL; callers hand the markup to setData, and both
 * constructors defer wholly to CordovaWebView.
 */
package com.velrara.weiaixing.webview.supportadvert;

import android.content.Context;
import android.util.AttributeSet;

import com.synerel.sdk.cordova.webview.CordovaWebView;

/**
 * 显示公益项目介绍（一段HTML）的WebView
 */
public class RunCordovaView extends CordovaWebView {

    public RunCordovaView(Context context) {
        super(context);
    }

    public RunCordovaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String html) {
        // With a null base URL the snippet loads as about:blank, so its relative links have no
        // base to resolve against; the history URL is null too.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
