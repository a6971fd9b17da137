/*
 * Tracks whether the app is in the foreground by counting started top-level activities. wake and
 * back must be called in pairs from each activity's start and stop, and an activity with a parent
 * is ignored. A count rising from zero while the app is marked as in the background logs a wake. A
 * count falling to zero logs a switch to the background.
 */
package com.synerel.sdk.statistics;

import android.app.Activity;
import android.util.Log;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 应用前后台统计：数着已启动的顶层Activity，最后一个停止时算切到后台，再有一个启动时算从后台唤醒
 */
public class CpFrontBack {
    private static final String TAG = "CpFrontBack";
    private static int sStarted;
    // A cold start counts as awake, so its first page is recorded.
    private static boolean sAwake = true;

    public static void wake(Activity parent, Activity activity) {
        if (parent != null) {
            return;
        }
        if (sStarted++ == 0 && !sAwake) {
            sAwake = true;
            Log.i(TAG, CpConfig.active_backstage_wake + " " + activity.getClass().getSimpleName());
        }
    }

    public static void back(Activity parent, Activity activity) {
        // The zero check stops an unmatched back from driving the count below zero.
        if (parent != null || sStarted == 0) {
            return;
        }
        if (--sStarted == 0) {
            sAwake = false;
            Log.i(TAG, CpConfig.active_switching_back + " " + activity.getClass().getSimpleName());
        }
    }

    public static boolean isAwake() {
        return sAwake;
    }
}
