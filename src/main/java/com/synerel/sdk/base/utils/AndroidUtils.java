/*
 * Reads the display size and density from the application context's resources on each call, so the
 * values follow the current configuration. It also hides the soft keyboard for a given view.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.synerel.sdk.base.BaseApplication;

/** Screen metrics of the device, and the soft keyboard. */
public class AndroidUtils {

    private static DisplayMetrics metrics() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    /** The screen size as width, separator, height, e.g. "1080*1920". */
    public static String getDeviceResolution(String separator) {
        // Both numbers are pixels, as the current DisplayMetrics report them, so they change with
        // orientation.
        return getDisplayWidth() + separator + getDisplayHeight();
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when there is no input method service or no view. The view's window token
        // identifies the window whose keyboard is hidden.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
