package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

/**
 * Makes the SDK's screens; an app replaces some of them with its subclasses.
 */
public interface ISDKFragmentCreator {

    enum SDKFragmentType {
        SDK_SESSION_LoginFragment,
        SDK_SESSION_FindPWDFragment,
        SDK_SESSION_MobileRegisterFragment,
        SDK_SESSION_MobileRegVerificationFragment
    }

    Fragment creatorFragment(SDKFragmentType type);
}
