/*
 * Keeps at most one spinning, non-cancelable progress dialog in a static field: show closes any
 * previous one before opening a new one, and dismiss closes it and forgets it.
 */
package com.synerel.sdk.customui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.synerel.sdk.customui.R;
import com.synerel.sdk.uilib.widget.support.widget.ProgressWheel;

/**
 * 全局唯一的转圈等待框
 */
public class SimpleProgressDialog {
    private static Dialog sDialog;

    public static void show(Context context) {
        dismiss();
        ProgressWheel wheel = new ProgressWheel(context);
        wheel.spin();
        sDialog = new Dialog(context, R.style.SDKCustomDialog);
        sDialog.setCancelable(false);
        sDialog.setContentView(wheel);
        sDialog.show();
    }

    /**
     * 没有显示时什么也不做；宿主Activity已销毁时只丢弃引用
     */
    public static void dismiss() {
        Dialog dialog = sDialog;
        // The field is cleared before dismissing, so even a failed dismiss leaves no stale
        // reference.
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone with its activity
            }
        }
    }
}
