/*
 * Extends the inherited login screen with a button that switches the password field between hidden
 * and plain text. It also shows or hides the three_session_layout block according to
 * ShareHelper.checkWX(). The flag pswDisplayAsCipher, the toggle's activated state and
 * passWord_ET's transformation method change together. initData sets them to hidden with the caret
 * at 0, and each tap inverts all three and then moves the caret to the end.
 */
package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.session.ui.fragment.LoginFragment;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.util.ShareHelper;

public class RunLoginFragment extends LoginFragment {
    /**
     * 密码的显示格式的控制标识
     * true显示密码密文；false：显示密码明文
     */
    private boolean pswDisplayAsCipher = true;
    //显示密码明文或密文的hook
    private ImageView mPswDisplayFormatSetView;
    private View threeLayout;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mPswDisplayFormatSetView = (ImageView) rootView.findViewById(R.id.psw_display_format_view);
        threeLayout = rootView.findViewById(R.id.three_session_layout);
        // Visibility is decided once when the views are built; a later change in the check's
        // result shows only when initView runs again.
        if (ShareHelper.getInstance().checkWX()) {
            threeLayout.setVisibility(View.VISIBLE);
        } else {
            threeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The fragment itself is the listener; its onClick passes every tap to the parent first.
        mPswDisplayFormatSetView.setOnClickListener(this);
    }


    @Override
    protected void initData(View rootView,
                            Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);

        pswDisplayAsCipher = true;
        mPswDisplayFormatSetView.setActivated(false);
        // Reset to hidden on every initData, matching pswDisplayAsCipher = true and the inactive
        // toggle.
        passWord_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        setCursor(passWord_ET, 0);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        //显示密码密文/明文的hook事件
        if (v.equals(mPswDisplayFormatSetView)) {
            if (pswDisplayAsCipher) {
                //设置密码的明文显示
                pswDisplayAsCipher = false;
                mPswDisplayFormatSetView.setActivated(true);
                passWord_ET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //设置密码的密文显示
                pswDisplayAsCipher = true;
                mPswDisplayFormatSetView.setActivated(false);
                passWord_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Caret to the end: for an 8-character password the position is 8, which setCursor
            // accepts.
            setCursor(passWord_ET, passWord_ET.getText().toString().length());
        }
    }


    protected void setCursor(EditText editText, int position) {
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
