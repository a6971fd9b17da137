/*
 * Sends the SDK session flow's entry points for login, mobile registration, password recovery and
 * registration verification to this app's own activities, one activity per entry point.
 */
package com.velrara.weiaixing.sdk;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.session.control.flow.SessionFlow;
import com.velrara.weiaixing.ui.activity.RunFindPasswordViewActivity;
import com.velrara.weiaixing.ui.activity.RunLoginActivity;
import com.velrara.weiaixing.ui.activity.RunMobileRegVerificationActivity;
import com.velrara.weiaixing.ui.activity.RunMobileRegisterActivity;

public class RunSessionFlow extends SessionFlow {

    /**
     * Each entry starts its activity with FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * Context is not an Activity, so callers may pass an application or service context.
     */
    @Override
    public void enterNormalLogin(Context context) {
        context.startActivity(new Intent(context, RunLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void enterMobileRegister(Context context) {
        context.startActivity(new Intent(context, RunMobileRegisterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void enterFindPassword(Context context) {
        context.startActivity(new Intent(context, RunFindPasswordViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void enterMobileRegVerification(Context context) {
        context.startActivity(new Intent(context, RunMobileRegVerificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
