/*
 * Logs page-to-page navigation. enter stores the new page in a static field and logs the previous
 * page's name, which is null on the first entry, along with the user and device ids from CpConfig.
 */
package com.synerel.sdk.statistics;

import android.util.Log;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 页面路径统计：记录从哪个页面进入哪个页面
 */
public class CpPage {
    private static final String TAG = "CpPage";
    private static CpPage sCurrent;

    private final String mName;

    public CpPage(String pageName) {
        mName = pageName;
    }

    public static void enter(CpPage page) {
        String from = sCurrent == null ? null : sCurrent.mName;
        sCurrent = page;
        Log.i(TAG, from + " -> " + page.mName + " user=" + CpConfig.vipruid + " device=" + CpConfig.device_token);
    }
}
