/*
 * Replaces four of the SDK's session screens with this app's own login, password-recovery,
 * mobile-registration and registration-verification fragments. The SDK asks creatorFragment for a
 * screen by SDKFragmentType, and each call returns a new instance.
 */
package com.velrara.weiaixing.sdk;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.velrara.weiaixing.ui.fragment.RunFindPasswordViewFragment;
import com.velrara.weiaixing.ui.fragment.RunLoginFragment;
import com.velrara.weiaixing.ui.fragment.RunMobileRegVerificationFragment;
import com.velrara.weiaixing.ui.fragment.RunMobileRegisterFragment;

public class FragmentCreatorCustom extends SessionFragmentCreator {

    @Override
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {
        Fragment fragment;
        switch (type) {
            case SDK_SESSION_LoginFragment:
                fragment = new RunLoginFragment();
                break;
            case SDK_SESSION_FindPWDFragment:
                fragment = new RunFindPasswordViewFragment();
                break;
            case SDK_SESSION_MobileRegisterFragment:
                fragment = new RunMobileRegisterFragment();
                break;
            case SDK_SESSION_MobileRegVerificationFragment:
                fragment = new RunMobileRegVerificationFragment();
                break;
            // Any other type falls through to the SDK's own creator, so only the four listed cases
            // change what is shown.
            default:
                fragment = super.creatorFragment(type);
        }
        return fragment;
    }
}
