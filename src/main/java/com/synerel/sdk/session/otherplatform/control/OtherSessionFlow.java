package com.synerel.sdk.session.otherplatform.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.session.otherplatform.weibo.WBAuthActivity;

/**
 * The third-party login screens.
 */
public class OtherSessionFlow {

    /**
     * Opens the Weibo authorization screen; it ends with OtherSessionController.sessionCallback.
     */
    public void enterWeiBoLogin(Context context) {
        Intent intent = new Intent(context, WBAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
