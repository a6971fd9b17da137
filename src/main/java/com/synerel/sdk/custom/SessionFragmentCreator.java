/*
 * Builds the session screens from a fragment type. The static getFragment delegates to the
 * installed creator. That creator starts as a SessionFragmentCreator and can be swapped for any
 * ISDKFragmentCreator, which lets an app change which fragment each type yields.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.session.ui.fragment.FindPasswordViewFragment;
import com.synerel.sdk.session.ui.fragment.LoginFragment;
import com.synerel.sdk.session.ui.fragment.MobileRegVerificationFragment;
import com.synerel.sdk.session.ui.fragment.MobileRegisterFragment;

/**
 * Makes the session screens. The app installs a subclass with setFragmentCreator to put its own
 * screens in their place.
 */
public class SessionFragmentCreator implements ISDKFragmentCreator {
    private static ISDKFragmentCreator sCreator = new SessionFragmentCreator();

    public static void setFragmentCreator(ISDKFragmentCreator creator) {
        // Must not be null, because getFragment calls the creator without a check.
        sCreator = creator;
    }

    public static Fragment getFragment(SDKFragmentType type) {
        return sCreator.creatorFragment(type);
    }

    @Override
    public Fragment creatorFragment(SDKFragmentType type) {
        // Each call returns a new fragment; a null type throws NullPointerException at this
        // switch.
        switch (type) {
            case SDK_SESSION_LoginFragment:
                return new LoginFragment();
            case SDK_SESSION_FindPWDFragment:
                return new FindPasswordViewFragment();
            case SDK_SESSION_MobileRegisterFragment:
                return new MobileRegisterFragment();
            case SDK_SESSION_MobileRegVerificationFragment:
                return new MobileRegVerificationFragment();
            default:
                return null;
        }
    }
}
