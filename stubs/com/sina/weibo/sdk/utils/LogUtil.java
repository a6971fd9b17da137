// Stand-in for the Weibo SDK's log helper (outside code, not served): hands on to android.util.Log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public final class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
