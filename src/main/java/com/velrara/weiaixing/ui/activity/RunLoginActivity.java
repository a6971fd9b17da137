/*
 * Hosts the session library's login fragment and adds a register text button to the right of the
 * toolbar. The navigation button, onBackPressed and the Back key all lead to back(), which hides
 * the keyboard and finishes. The register button starts the session library's registration flow
 * and closes this screen once that flow ends with a logged-in session.
 */
package com.velrara.weiaixing.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.ui.fragment.LoginFragment;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.uilib.frame.BaseToolBarActivity;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.PackageUtil;

public class RunLoginActivity extends BaseToolBarActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private LoginFragment loginFragment;

    private TextView mRegisterTV;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.login_activity;
    }

    @Override
    protected void onInitView() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        loginFragment = (LoginFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_LoginFragment);
        // Committed while allowing state loss, so a late commit does not throw; the fragment may
        // be lost if the state is restored.
        transaction.add(R.id.root_container, loginFragment).commitAllowingStateLoss();
    }

    @Override
    protected View[] initRightViews() {
        mRegisterTV = new TextView(this);
        mRegisterTV.setText(R.string.register_v2_verification_submit_label);
        mRegisterTV.setTextColor(getResources().getColor(R.color.c8));
        // 12 dp is converted to pixels for this screen's density and used on all four sides, which
        // enlarges the tap area around the label.
        int paddingV = ConvertUtil.dip2px(RunLoginActivity.this, 12.0F);
        mRegisterTV.setPadding(paddingV, paddingV, paddingV, paddingV);
        return new View[]{mRegisterTV};
    }

    @Override
    protected void onInitListener() {
        // Relies on mRegisterTV having already been built by initRightViews.
        mRegisterTV.setOnClickListener(this);
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    protected void onInitData() {
    }


    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is consumed here by returning true. onBackPressed also calls back(), so either path
        // ends the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void back(){
        // The keyboard is hidden before finishing, with the register label as the anchor view.
        PackageUtil.hideKeyBoard(RunLoginActivity.this, mRegisterTV, false);
        finish();
    }

    @Override
    protected void onResumeInit() {
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mRegisterTV)){
            Session.startRegister(RunLoginActivity.this, new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    // The callback is checked against Session.isLogin, so this screen stays open
                    // unless registration ended with a logged-in session.
                    if (Session.isLogin()) {
                        finish();
                    }
                }
            });
        }


    }

    @Override
    public boolean isNeedLargeBg() {
        return true;
    }
}
