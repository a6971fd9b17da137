package com.synerel.sdk.session.control.flow;

import android.content.Context;
import android.util.Log;

/**
 * Opens the session screens. The SDK has no host screens of its own: the app installs a subclass
 * that starts its activities (SessionCreator.setSessionFlow).
 */
public class SessionFlow {
    private static final String TAG = "SessionFlow";

    public void enterNormalLogin(Context context) {
        Log.w(TAG, "enterNormalLogin: no session flow installed");
    }

    /**
     * Registering is done by mobile number.
     */
    public void enterRegister(Context context) {
        enterMobileRegister(context);
    }

    public void enterMobileRegister(Context context) {
        Log.w(TAG, "enterMobileRegister: no session flow installed");
    }

    public void enterFindPassword(Context context) {
        Log.w(TAG, "enterFindPassword: no session flow installed");
    }

    public void enterMobileRegVerification(Context context) {
        Log.w(TAG, "enterMobileRegVerification: no session flow installed");
    }
}
