/*
 * Adds two things to the inherited find-password screen: a toggle that shows or hides the typed
 * password, and an HTML-rendered tip on the phone-input step. pswDisplayAsCipher, the toggle's
 * activated state and et_password's transformation method change together. initData resets all
 * three to hidden, and each tap on the toggle inverts them. setCursor then places the caret within
 * the text's bounds.
 */
package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.session.ui.fragment.FindPasswordViewFragment;
import com.velrara.weiaixing.R;

public class RunFindPasswordViewFragment extends FindPasswordViewFragment {
    private ImageView mPswDisplayFormatSetView;
    protected TextView mTipTxt;
    /**
     * 密码是否以密文形式显示
     */
    private boolean pswDisplayAsCipher = true;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // verifyphone and inputphone are set by super.initView, so that call must come first; the
        // toggle and the tip live in different containers.
        mPswDisplayFormatSetView = (ImageView) verifyphone.findViewById(R.id.psw_display_format_view);
        mTipTxt = (TextView) inputphone.findViewById(R.id.input_find_tips);
        // With no arguments, String.format still processes format sequences such as %% in the
        // resource text; Html.fromHtml then renders its markup.
        mTipTxt.setText(Html.fromHtml(String.format(getString(R.string.input_phone_tips))));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mPswDisplayFormatSetView.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView,
                            Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        pswDisplayAsCipher = true;
        mPswDisplayFormatSetView.setActivated(false);
        // Hidden mode is applied on every initData whatever the earlier state, with the caret at
        // the start.
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        setCursor(et_password, 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first so the parent's handling of its own views is unchanged; this
        // branch reacts only to the toggle.
        if (view.equals(mPswDisplayFormatSetView)) {
            if (pswDisplayAsCipher) {
                pswDisplayAsCipher = false;
                mPswDisplayFormatSetView.setActivated(true);
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pswDisplayAsCipher = true;
                mPswDisplayFormatSetView.setActivated(false);
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the caret to the end: for "abc123" the position is 6, which passes setCursor's
            // bound check because a position equal to the length is allowed.
            setCursor(et_password, et_password.getText().toString().length());
        }
    }

    @Override
    protected void setViewState(View v, int type) {
        // Type 1 enables the view; any other value disables it.
        if (type == 1) {
            v.setEnabled(true);
        } else {
            v.setEnabled(false);
        }
    }


    /**
     * 设置光标的位置  注意光标位置不能高于文本长度，否则出错
     *
     * @param position 光标位置
     */
    protected void setCursor(EditText editText, int position) {
        // Out-of-range positions are ignored, not clamped: for text "ab", position 3 or -1 leaves
        // the caret where it is.
        if (editText == null) {
            return;
        }

        // 若光标位置比整个文本长度值要大 则不移动光标
        if (position > editText.getText().toString().length()) {
            return;
        }

        // 若光标位置小于0 则不移动光标
        if (position < 0) {
            return;
        }

        // 移动光标到指定位置
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        Spannable spanText = editText.getText();
        Selection.setSelection(spanText, position);
    }
}
