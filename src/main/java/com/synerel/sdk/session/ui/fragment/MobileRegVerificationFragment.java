/*
 * Second step of mobile registration: it shows which number the code went to, lets the user resend
 * the code after a countdown, and submits the code and password to register. Its state lives in
 * the SessionController from SessionCreator. The mobile kept there is read back for the label and
 * again for any resend. The countdown starts as soon as the screen opens, and the VerifyCodeWidget
 * reports clicks on its send button through onRequestVerifiCode. A successful register closes the
 * screen through the shared ProgressCallback.
 */
package com.synerel.sdk.session.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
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
 * 手机号注册第二步：验证码（可倒计时重发）和密码，注册成功即登录
 */
public class MobileRegVerificationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Length of the resend countdown in milliseconds. It is used when the screen opens and again
     * on each resend.
     */
    public static final long COUNT_TIME = 60000;

    protected VerifyCodeWidget mVerifyCodeWidget;
    protected EditText mVerCode_ET;
    protected EditText mPassword_ET;
    protected View mSubmitBtn;
    protected View mProvisionTV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.session_mobile_reg_verification_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mVerifyCodeWidget = (VerifyCodeWidget) rootView.findViewById(R.id.session_verify_code_widget);
        mVerCode_ET = (EditText) mVerifyCodeWidget.findViewById(R.id.verification_code);
        mPassword_ET = (EditText) rootView.findViewById(R.id.session_verify_password_et);
        mSubmitBtn = rootView.findViewById(R.id.session_verify_submit_btn);
        mProvisionTV = rootView.findViewById(R.id.session_verify_provision_tv);
        ((TextView) rootView.findViewById(R.id.session_verify_mobile_tv))
                .setText(getString(R.string.session_verify_code_sent, controller().getRegisterMobile()));
    }

    @Override
    protected void initListener() {
        mSubmitBtn.setOnClickListener(this);
        mProvisionTV.setOnClickListener(this);
        mVerifyCodeWidget.setCallback(new IVerifycationCallback() {
            @Override
            public void onRequestVerifiCode() {
                resendCode();
            }

            @Override
            public void onTickFinish() {
            }
        });
    }

    /**
     * The code was sent by the screen before, so the resend countdown starts at once.
     */
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mVerifyCodeWidget.startCount(COUNT_TIME);
    }

    @Override
    public void onClick(View v) {
        // Views are compared with the fields bound in initView, so clicks from other views are
        // ignored.
        if (v.equals(mSubmitBtn)) {
            register();
        } else if (v.equals(mProvisionTV)) {
            enterProvision(getActivity());
        }
    }

    /**
     * Shows the user terms; the app supplies its page.
     */
    protected void enterProvision(Context context) {
    }

    private void resendCode() {
        // The countdown starts before the server answers. A failure cancels it and shows the
        // server's message. On success only the default VipAPICallback handling runs, so the
        // countdown keeps going.
        mVerifyCodeWidget.startCount(COUNT_TIME);
        controller().getRegisterVerifyCode(controller().getRegisterMobile(), new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                mVerifyCodeWidget.cancleCount();
                ToastUtils.showToast(status.getMessage());
            }
        });
    }

    private void register() {
        // Neither the code nor the password is trimmed. An empty code is caught before the
        // password is checked.
        String code = mVerifyCodeWidget.getInputText();
        String password = mPassword_ET.getText().toString();
        if (StringHelper.isNull(code)) {
            ToastUtils.showToast(getString(R.string.session_verify_code_empty));
        } else if (!StringHelper.isPasswordValid(password)) {
            ToastUtils.showToast(getString(R.string.session_password_invalid));
        } else {
            // ProgressCallback closes this dialog on both outcomes and calls done only on success.
            SimpleProgressDialog.show(getActivity());
            controller().register(code, password, new ProgressCallback() {
                @Override
                protected void done(Object data) {
                    finish();
                }
            });
        }
    }

    /**
     * Gets the controller from SessionCreator on each call rather than holding it in a field.
     */
    private SessionController controller() {
        return SessionCreator.getSessionController();
    }
}
