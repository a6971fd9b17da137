/*
 * Shows toasts with the application context. The public methods differ only in duration and in
 * whether the text comes from a string resource. All of them funnel into show, which runs
 * immediately on the main thread and otherwise posts to the shared main-thread handler.
 */
package com.synerel.sdk.base.utils;

import android.os.Looper;
import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;

/** Toasts from any thread, shown on the main thread with the application context. */
public class ToastUtils {

    public static void showToast(int resId) {
        show(BaseApplication.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(int resId) {
        show(BaseApplication.getAppContext().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        // Null or empty text shows nothing. A resource id is resolved first, so an empty resource
        // string is skipped as well.
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getAppContext(), text, duration).show();
            }
        };
        // On the main thread the toast is shown without a post; from any other thread it is queued
        // to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            BaseApplication.getHandler().post(r);
        }
    }
}
