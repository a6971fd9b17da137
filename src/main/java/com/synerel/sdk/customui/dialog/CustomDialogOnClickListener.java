package com.synerel.sdk.customui.dialog;

import android.content.DialogInterface;

/**
 * 按钮点击后可决定对话框是否关闭
 */
public interface CustomDialogOnClickListener extends DialogInterface.OnClickListener {
    /**
     * @return false时点击后对话框保持打开
     */
    boolean triggerDismiss(DialogInterface dialog);
}
