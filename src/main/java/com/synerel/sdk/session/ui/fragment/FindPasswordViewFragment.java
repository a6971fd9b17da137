/*
 * Runs a two-step password reset on one layout. The first panel takes a mobile and sends a code;
 * the second takes that code and a new password. onClick checks the mobile and keeps it in
 * mMobile. sendCode switches to the second panel and starts the countdown once the code request
 * answers. The widget's resend and the final reset both reuse mMobile, so the mobile step must
 * pass first. Submit stays disabled until afterTextChanged sees both a code and a password.
 */
package com.synerel.sdk.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.uilib.widget.verifycode.IVerifycationCallback;
import com.synerel.sdk.uilib.widget.verifycode.VerifyCodeWidget;

/**
 * 找回密码：先输入手机号发送验证码（inputphone），再输入验证码和新密码（verifyphone）
 */
public class FindPasswordViewFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    /**
     * Countdown length in milliseconds passed to startCount; 60000 ms is one minute.
     */
    public static final long COUNT_TIME = 60000;

    protected View inputphone;
    protected View verifyphone;
    protected EditText mMobile_ET;
    protected View mNextBtn;
    protected VerifyCodeWidget mVerifyCodeWidget;
    protected EditText et_password;
    protected View mSubmitBtn;
    /**
     * Set only after the mobile passes both checks. Later steps read this value rather than the
     * text field, so editing the field afterwards changes nothing.
     */
    private String mMobile;

    @Override
    protected int provideLayoutResId() {
        return R.layout.session_find_password_fragment;
    }

    @Override
    protected void initView(View rootView) {
        inputphone = rootView.findViewById(R.id.inputphone);
        verifyphone = rootView.findViewById(R.id.verifyphone);
        mMobile_ET = (EditText) rootView.findViewById(R.id.session_find_mobile_et);
        mNextBtn = rootView.findViewById(R.id.session_find_next_btn);
        mVerifyCodeWidget = (VerifyCodeWidget) rootView.findViewById(R.id.session_find_code_widget);
        et_password = (EditText) rootView.findViewById(R.id.et_password);
        mSubmitBtn = rootView.findViewById(R.id.session_find_submit_btn);
    }

    @Override
    protected void initListener() {
        mNextBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        // Both the code field and the password field feed afterTextChanged, so an edit to either
        // re-checks whether submit can be enabled.
        mVerifyCodeWidget.addEditTextWatcher(this);
        et_password.addTextChangedListener(this);
        mVerifyCodeWidget.setCallback(new IVerifycationCallback() {
            @Override
            public void onRequestVerifiCode() {
                // A resend from the widget goes to the same mobile kept in mMobile.
                sendCode();
            }

            @Override
            public void onTickFinish() {
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Submit starts disabled, since both fields are empty at first.
        setViewState(mSubmitBtn, 0);
    }

    /**
     * type 1 enables the view, any other type disables it.
     */
    protected void setViewState(View v, int type) {
        v.setEnabled(type == 1);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mNextBtn)) {
            // The text is trimmed before it is checked, so " 12345678901 " passes as 11 digits
            // starting with 1.
            String mobile = mMobile_ET.getText().toString().trim();
            // Empty and badly formed numbers get different messages; for example, "1234" is not
            // empty but fails isMobileNO.
            if (StringHelper.isNull(mobile)) {
                ToastUtils.showToast(getString(R.string.session_mobile_empty));
            } else if (!StringHelper.isMobileNO(mobile)) {
                ToastUtils.showToast(getString(R.string.session_mobile_invalid));
            } else {
                mMobile = mobile;
                sendCode();
            }
        } else if (v.equals(mSubmitBtn)) {
            resetPassword();
        }
    }

    private void sendCode() {
        SimpleProgressDialog.show(getActivity());
        // The panel switch and the countdown wait for done, so the second panel shows only once
        // the code request has answered.
        controller().getFindPwdVerifyCode(mMobile, new ProgressCallback() {
            @Override
            protected void done(Object data) {
                // On a resend the panels are already switched, so this step only restarts the
                // countdown.
                inputphone.setVisibility(View.GONE);
                verifyphone.setVisibility(View.VISIBLE);
                mVerifyCodeWidget.startCount(COUNT_TIME);
            }
        });
    }

    private void resetPassword() {
        String password = et_password.getText().toString();
        // Length is checked here, not in afterTextChanged. A 5-character password enables submit
        // but is refused with a toast, while 6 to 20 characters go on.
        if (!StringHelper.isPasswordValid(password)) {
            ToastUtils.showToast(getString(R.string.session_password_invalid));
            return;
        }
        SimpleProgressDialog.show(getActivity());
        // The code is read from the widget at submit time, and it goes out with mMobile and the
        // password in a RegisterParam.
        controller().resetPassword(mMobile, mVerifyCodeWidget.getInputText(), password, new ProgressCallback() {
            @Override
            protected void done(Object data) {
                // No user is stored on this path; the controller passes this callback through
                // without saving anything.
                ToastUtils.showToast(getString(R.string.session_reset_success));
                finish();
            }
        });
    }

    /**
     * Submit is enabled once a code and a password are typed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Only presence is checked. A code of only spaces counts as empty because isNull trims it,
        // but a password of only spaces counts as typed.
        boolean filled = !StringHelper.isNull(mVerifyCodeWidget.getInputText()) && et_password.getText().length() > 0;
        setViewState(mSubmitBtn, filled ? 1 : 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }

    private SessionController controller() {
        // Looked up on each call, so the fragment uses whichever controller SessionCreator holds
        // at that moment.
        return SessionCreator.getSessionController();
    }
}
