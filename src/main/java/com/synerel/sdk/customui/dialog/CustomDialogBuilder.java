/*
 * Builds a styled dialog from an inflated layout whose parts are filled in and shown one call at a
 * time. Each setter finds its view in the root layout, sets it, makes it visible and returns the
 * builder for chaining. Buttons get a click handler that runs the caller's listener and then
 * decides whether to dismiss. build sizes the window and hands back the dialog for the caller to
 * show.
 */
package com.synerel.sdk.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.customui.R;

/**
 * 自定义对话框：标题、文字或自定义内容、左右两个按钮。
 * 未设置的部分不显示；点击按钮先回调，再关闭对话框，
 * 除非回调是{@link CustomDialogOnClickListener}且triggerDismiss返回false。
 */
public class CustomDialogBuilder {
    private final Context mContext;
    private final Dialog mDialog;
    private final View mRootView;

    public CustomDialogBuilder(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.SDKCustomDialog);
        // Inflated without a parent and set as the dialog's whole content; findView searches only
        // this tree.
        mRootView = LayoutInflater.from(context).inflate(R.layout.sdk_custom_dialog, null);
        mDialog.setContentView(mRootView);
    }

    public CustomDialogBuilder title(int resId) {
        TextView title = (TextView) findView(R.id.custom_dialog_title);
        title.setText(resId);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialogBuilder text(String text) {
        TextView textView = (TextView) findView(R.id.custom_dialog_text);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialogBuilder text(int resId, int gravity) {
        // The string overload runs first so the text is set and shown; this overload then adds
        // only the gravity.
        text(mContext.getString(resId));
        ((TextView) findView(R.id.custom_dialog_text)).setGravity(gravity);
        return this;
    }

    /**
     * 自定义内容，替换文字区域
     */
    public CustomDialogBuilder content(View view) {
        ViewGroup content = (ViewGroup) findView(R.id.custom_dialog_content);
        // Clears any earlier content, so repeated calls keep only the latest view.
        content.removeAllViews();
        content.addView(view);
        content.setVisibility(View.VISIBLE);
        // The text view is hidden here, but a later text call makes it visible again next to the
        // custom content.
        findView(R.id.custom_dialog_text).setVisibility(View.GONE);
        return this;
    }

    public CustomDialogBuilder leftBtn(int resId, DialogInterface.OnClickListener listener) {
        return leftBtn(mContext.getString(resId), listener);
    }

    public CustomDialogBuilder leftBtn(String text, DialogInterface.OnClickListener listener) {
        // The left button passes BUTTON_NEGATIVE to the listener as which, and the right button
        // passes BUTTON_POSITIVE.
        setButton(R.id.diglog_btn_left, text, listener, DialogInterface.BUTTON_NEGATIVE);
        return this;
    }

    public CustomDialogBuilder rightBtn(int resId, DialogInterface.OnClickListener listener) {
        return rightBtn(mContext.getString(resId), listener);
    }

    public CustomDialogBuilder rightBtn(String text, DialogInterface.OnClickListener listener) {
        setButton(R.id.diglog_btn_right, text, listener, DialogInterface.BUTTON_POSITIVE);
        return this;
    }

    private void setButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
        TextView button = (TextView) findView(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mDialog, which);
                }
                // A null or ordinary listener always dismisses; only a CustomDialogOnClickListener
                // can keep the dialog open, and it decides after its onClick has run.
                if (!(listener instanceof CustomDialogOnClickListener)
                        || ((CustomDialogOnClickListener) listener).triggerDismiss(mDialog)) {
                    mDialog.dismiss();
                }
            }
        });
    }

    public CustomDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public CustomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
        return this;
    }

    public View findView(int id) {
        return mRootView.findViewById(id);
    }

    public Dialog build() {
        // 80% of the screen width, so a 1080 px wide screen gives 864 px; the height follows the
        // content.
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
        mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return mDialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
