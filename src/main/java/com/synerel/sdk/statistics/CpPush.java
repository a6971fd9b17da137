/*
 * Sends a request to a report URL on a new thread, after passing the URL through
 * SmartRouteWrapper.route. It only logs the response code or the failure, and the caller gets no
 * result.
 */
package com.synerel.sdk.statistics;

import android.util.Log;

import com.synerel.sdk.api.SmartRouteWrapper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 推送打开统计：在后台线程请求给定的上报地址（接口地址的设置同样适用）
 */
public class CpPush {
    private static final String TAG = "CpPush";

    public static void trig(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(SmartRouteWrapper.route(url)).openConnection();
                    // Connecting and reading each give up after 10000 ms, and the exception is
                    // then logged like any other failure.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    Log.i(TAG, url + " -> " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w(TAG, url + " failed: " + e);
                }
            }
        }, TAG).start();
    }
}
