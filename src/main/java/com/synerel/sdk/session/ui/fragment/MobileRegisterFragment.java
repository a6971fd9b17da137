/*
 * First step of mobile registration: it checks the typed mobile, asks the session controller to
 * send a code to it, and on success opens the verification step through the session flow. This
 * screen stays open under the later steps and closes itself when a register-success or
 * login-success broadcast arrives. Either way, onDestroy fires the register-entry callback, so the
 * entry hears back on completion and on cancel alike.
 */
package com.synerel.sdk.session.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.common.utils.StringHelper;

/**
 * 手机号注册第一步：输入手机号，发送验证码。注册成功后关闭，并通知注册入口的回调
 */
public class MobileRegisterFragment extends BaseFragment implements View.OnClickListener {
    protected EditText mMobile_ET;
    protected View mNextBtn;

    @Override
    protected int provideLayoutResId() {
        return R.layout.session_mobile_register_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mMobile_ET = (EditText) rootView.findViewById(R.id.session_register_mobile_et);
        mNextBtn = rootView.findViewById(R.id.session_register_next_btn);
    }

    @Override
    protected void initListener() {
        mNextBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Both actions end the flow, so registering, or logging in from a later screen, closes
        // this one too.
        return new String[]{SessionActionConstants.SESSION_REGISTER_SUCCESS, SessionActionConstants.SESSION_LOGIN_SUCCESS};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // The action is not checked, since both listed actions lead to the same close.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mNextBtn)) {
            String mobile = mMobile_ET.getText().toString().trim();
            // Empty is checked before format, so only one toast is shown, and nothing is sent
            // until both checks pass.
            if (StringHelper.isNull(mobile)) {
                ToastUtils.showToast(getString(R.string.session_mobile_empty));
            } else if (!StringHelper.isMobileNO(mobile)) {
                ToastUtils.showToast(getString(R.string.session_mobile_invalid));
            } else {
                SimpleProgressDialog.show(getActivity());
                SessionCreator.getSessionController().getRegisterVerifyCode(mobile, new ProgressCallback() {
                    @Override
                    protected void done(Object data) {
                        // Reached only after the server accepted the request, and this screen
                        // itself stays open.
                        SessionCreator.getSessionFlow().enterMobileRegVerification(getActivity());
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fired on every destroy, not only after a successful register.
        SessionCreator.getSessionController().fireRegisterCallback();
    }
}
