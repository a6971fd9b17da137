/*
 * Routes every common web page started through this entry into the app's own RunCommonWebActivity,
 * passing url and title through unchanged.
 */
package com.velrara.weiaixing.webview;

import android.content.Context;

import com.synerel.sdk.cordova.Cordova;

/**
 * 应用的网页入口：网页在应用自己的容器RunCommonWebActivity中打开
 */
public class RunCordova extends Cordova {

    public static void startCommonWebActivity(Context context, String url, String title) {
        RunCommonWebActivity.startCommonWebActivity(context, url, title);
    }
}
