/*
 * Hosts the SDK's mobile registration verification fragment in a toolbar activity. The layout from
 * createBodyByLayoutID must contain root_container, and onInitView adds the fragment obtained from
 * SessionFragmentCreator into it.
 */
package com.velrara.weiaixing.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.session.ui.fragment.MobileRegVerificationFragment;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.uilib.frame.BaseToolBarActivity;

public class RunMobileRegVerificationActivity extends BaseToolBarActivity {

    protected FragmentManager fragmentManager;
    protected FragmentTransaction transaction;
    protected MobileRegVerificationFragment registerFragment;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.mobile_register_verification_layout;
    }

    @Override
    protected void onInitView() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        // The creator returns a general fragment, so this cast needs the verification type key to
        // yield a MobileRegVerificationFragment; any other class throws ClassCastException.
        registerFragment = (MobileRegVerificationFragment) SessionFragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_MobileRegVerificationFragment);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, but such a change can be lost on restore.
        transaction.add(R.id.root_container, registerFragment).commitAllowingStateLoss();
    }

    @Override
    protected void  onInitListener() {
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void onResumeInit() {
    }

    @Override
    public boolean isNeedLargeBg() {
        return true;
    }
}
