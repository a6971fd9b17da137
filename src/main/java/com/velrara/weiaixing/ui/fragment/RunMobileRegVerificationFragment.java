/*
 * Customises the inherited mobile-registration verification screen. It adds a toggle that shows or
 * hides mPassword_ET, gives mVerCode_ET focus with the soft keyboard open when data loads, and
 * opens the user agreement in RunCommonWebActivity for the provision link. As on the other
 * password screens, pswDisplayAsCipher, the toggle's activated state and the transformation method
 * are switched together, and setCursor then moves the caret.
 */
package com.velrara.weiaixing.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.session.ui.fragment.MobileRegVerificationFragment;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.util.PackageUtil;
import com.velrara.weiaixing.webview.RunCommonWebActivity;

public class RunMobileRegVerificationFragment extends MobileRegVerificationFragment {
    /**
     * 密码的显示格式的控制标识
     * true显示密码密文；false：显示密码明文
     */
    private boolean pswDisplayAsCipher = true;
    //显示密码明文或密文的hook
    private ImageView mPswDisplayFormatSetView;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mPswDisplayFormatSetView = (ImageView) rootView.findViewById(R.id.psw_display_format_view);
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
        mPassword_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // setCursor requests focus on the password field, so it must run before the lines below
        // move focus to the verification-code field; reversing them would leave the password field
        // focused.
        setCursor(mPassword_ET, 0);
        mVerCode_ET.setFocusable(true);
        mVerCode_ET.setFocusableInTouchMode(true);
        mVerCode_ET.requestFocus();
        // Opens the keyboard for the verification-code field, which now holds focus.
        PackageUtil.showKeyBoard(getActivity(), mVerCode_ET, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //显示密码密文/明文的hook事件
        if (v.equals(mPswDisplayFormatSetView)) {
            // Each tap inverts the flag, the icon's activated state and the transformation method
            // as a set, so the icon always matches how the field shows the text.
            if (pswDisplayAsCipher) {
                //设置密码的明文显示
                pswDisplayAsCipher = false;
                mPswDisplayFormatSetView.setActivated(true);
                mPassword_ET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //设置密码的密文显示
                pswDisplayAsCipher = true;
                mPswDisplayFormatSetView.setActivated(false);
                mPassword_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Caret to the end of the password; a position equal to the text length is within
            // setCursor's accepted range.
            setCursor(mPassword_ET, mPassword_ET.getText().toString().length());
        }
    }

    @Override
    protected void enterProvision(Context context) {
        // Replaces the inherited provision action: opens AppConfig.USER_LINK in the app's web
        // activity, titled with service_title.
        RunCommonWebActivity.startCommonWebActivity(getActivity(), AppConfig.USER_LINK, getString(R.string.service_title));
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
