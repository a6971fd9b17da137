/*
 * Reads and writes strings in a private SharedPreferences file named cp_config. A missing key
 * reads as null, and writes are saved in the background through apply.
 */
package com.synerel.sdk.statistics.util;

import android.content.Context;

/**
 * 统计模块自己的配置存储
 */
public class PreferencesUtils {
    private static final String FILE = "cp_config";

    public static String getStringByKey(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void addConfigInfo(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
