/*
 * Shows the session module's messages as toasts: tips through ToastUtils.showToast and errors
 * through the longer showLongToast.
 */
package com.synerel.sdk.custom;

import android.content.Context;

import com.synerel.sdk.base.utils.ToastUtils;

/**
 * The session module's messages to the user.
 */
public class SessionSupport {

    public static void showTip(Context context, String message) {
        ToastUtils.showToast(message);
    }

    public static void showError(Context context, String message) {
        ToastUtils.showLongToast(message);
    }
}
