package com.synerel.sdk.session;

import android.content.Context;

import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * The account module's entry for the app: who is logged in, and the login, register and logout
 * entries.
 */
public class Session {

    public static boolean isLogin() {
        return SessionCreator.getSessionController().isLogin();
    }

    /**
     * Never null; when nobody is logged in its fields are empty.
     */
    public static UserEntity getUserEntity() {
        return SessionCreator.getSessionController().getUserEntity();
    }

    public static void startNormalLogin(Context context, SessionCallback callback) {
        SessionCreator.getSessionController().startNormalLogin(context, callback);
    }

    public static void startRegister(Context context, SessionCallback callback) {
        SessionCreator.getSessionController().startRegister(context, callback);
    }

    /**
     * Login through WeChat; the callback fires once it has ended.
     */
    public static void startWeiXinLogin(Context context, SessionCallback callback) {
        OtherSessionController.getInstance().startWeiXinLogin(context, callback);
    }

    public static void logout() {
        SessionCreator.getSessionController().logout();
    }
}
