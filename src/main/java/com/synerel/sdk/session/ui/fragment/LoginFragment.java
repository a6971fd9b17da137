/*
 * Runs the mobile-and-password login screen. BaseFragment inflates the layout, initView binds the
 * views, and initListener routes their clicks to onClick. A login click checks the inputs locally
 * and only then calls the session controller, with a ProgressCallback that closes the screen on
 * success. WeiXin login closes it only once Session reports a login. However the screen ends,
 * onDestroy fires the login-entry callback, so the entry is told even when the user backs out.
 */
package com.synerel.sdk.session.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;

/**
 * 手机号密码登录。页面关闭时（登录与否）通知登录入口的回调
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    protected EditText account_ET;
    protected EditText passWord_ET;
    protected View mLoginBtn;
    protected View mFindPasswordTV;
    protected View mWeiXinLoginTV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.session_login_fragment;
    }

    @Override
    protected void initView(View rootView) {
        account_ET = (EditText) rootView.findViewById(R.id.session_account_et);
        passWord_ET = (EditText) rootView.findViewById(R.id.session_password_et);
        mLoginBtn = rootView.findViewById(R.id.session_login_btn);
        mFindPasswordTV = rootView.findViewById(R.id.session_find_password_tv);
        mWeiXinLoginTV = rootView.findViewById(R.id.session_weixin_login_tv);
    }

    @Override
    protected void initListener() {
        mLoginBtn.setOnClickListener(this);
        mFindPasswordTV.setOnClickListener(this);
        mWeiXinLoginTV.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // Views are compared with the fields set in initView, so a click from any other view does
        // nothing.
        if (v.equals(mLoginBtn)) {
            login();
        } else if (v.equals(mFindPasswordTV)) {
            SessionCreator.getSessionFlow().enterFindPassword(getActivity());
        } else if (v.equals(mWeiXinLoginTV)) {
            OtherSessionController.getInstance().startWeiXinLogin(getActivity(), new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    // This callback runs whether or not the WeiXin login worked, so the screen
                    // stays open unless Session now reports a logged-in user.
                    if (Session.isLogin()) {
                        finish();
                    }
                }
            });
        }
    }

    private void login() {
        // The mobile is trimmed but the password is not, so spaces typed into the password count
        // in its validity check and in the value sent.
        String mobile = account_ET.getText().toString().trim();
        String password = passWord_ET.getText().toString();
        // The checks run in the order empty, mobile format, then password. Only the first one that
        // fails shows a toast, and no request is made until all of them pass.
        if (StringHelper.isNull(mobile)) {
            ToastUtils.showToast(getString(R.string.session_mobile_empty));
        } else if (!StringHelper.isMobileNO(mobile)) {
            ToastUtils.showToast(getString(R.string.session_mobile_invalid));
        } else if (!StringHelper.isPasswordValid(password)) {
            ToastUtils.showToast(getString(R.string.session_password_invalid));
        } else {
            // ProgressCallback closes the dialog opened here on either answer, and on failure it
            // also toasts the server's message.
            SimpleProgressDialog.show(getActivity());
            SessionCreator.getSessionController().login(mobile, password, new ProgressCallback() {
                @Override
                protected void done(Object data) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, whether login succeeded, failed or was cancelled, which
        // gives the login entry its notice in every case.
        SessionCreator.getSessionController().fireLoginCallback();
    }
}
