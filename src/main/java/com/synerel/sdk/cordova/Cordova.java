/*
 * Entry points of the web container. One opens CommonWebActivity with a url and a title; the other
 * hands a URL with the app's scheme to the router entries configured in CordovaWebConfig.
 */
package com.synerel.sdk.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.webview.RouterConfigData;

import java.net.URI;

/**
 * 网页容器的入口：打开网页，处理应用scheme的路由地址
 */
public class Cordova {

    public static void startCommonWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        // An activity started from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 地址的scheme为CordovaWebConfig.scheme时，交给第一个认领它的路由项
     *
     * @return 处理了返回true
     */
    public static boolean handleSchemeUrl(Context context, String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            // A null or unparseable url is reported as not handled.
            return false;
        }
        // The scheme match is case-sensitive and always fails when no scheme is configured.
        if (CordovaWebConfig.scheme == null || !CordovaWebConfig.scheme.equals(uri.getScheme())) {
            return false;
        }
        // Built-in routes are tried before the extra ones. The first entry whose detach returns
        // true decides the result through call, and no later entry is asked.
        for (RouterConfigData.ClassInfo[] classes : new RouterConfigData.ClassInfo[][]{
                CordovaWebConfig.getRouterClass(), CordovaWebConfig.getExtraRouterClass()}) {
            for (RouterConfigData.ClassInfo info : classes) {
                if (info.detach(uri)) {
                    return info.call(uri, url, context);
                }
            }
        }
        return false;
    }
}
