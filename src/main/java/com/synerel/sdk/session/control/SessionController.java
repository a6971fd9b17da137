package com.synerel.sdk.session.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.weibo.AccessTokenKeeper;
import com.synerel.sdk.session.otherplatform.weibo.WBAuth;

/**
 * 账号控制器：登录、注册、找回密码、退出，以及登录和注册入口的回调
 */
public class SessionController {
    public static final int TYPE_LOGIN = 1000;
    public static final int TYPE_REGISTER = 2000;

    /**
     * Login and register keep their own callbacks: the login screen offers register, and its
     * caller must still hear when the login screen closes.
     */
    private SessionCallback mLoginCallback;
    private SessionCallback mRegisterCallback;
    /** The mobile the register code went to; the verification screen registers it. */
    private String mRegisterMobile;

    public boolean isLogin() {
        return !StringHelper.isNull(getUserEntity().userToken);
    }

    public UserEntity getUserEntity() {
        return UserEntityKeeper.readAccessToken();
    }

    /**
     * The callback fires once: at once when already logged in, else when the login screen closes.
     */
    public void startNormalLogin(Context context, SessionCallback callback) {
        mLoginCallback = callback;
        if (isLogin()) {
            fireLoginCallback();
        } else {
            SessionCreator.getSessionFlow().enterNormalLogin(context);
        }
    }

    /**
     * The callback fires once: at once when already logged in, else when the register screen
     * closes.
     */
    public void startRegister(Context context, SessionCallback callback) {
        mRegisterCallback = callback;
        if (isLogin()) {
            fireRegisterCallback();
        } else {
            SessionCreator.getSessionFlow().enterRegister(context);
        }
    }

    public void fireLoginCallback() {
        SessionCallback callback = mLoginCallback;
        mLoginCallback = null;
        if (callback != null) {
            callback.callback(getUserEntity());
        }
    }

    public void fireRegisterCallback() {
        SessionCallback callback = mRegisterCallback;
        mRegisterCallback = null;
        if (callback != null) {
            callback.callback(getUserEntity());
        }
    }

    public void login(String mobile, String password, final VipAPICallback callback) {
        manager().login(mobile, password, saving(TYPE_LOGIN, SessionActionConstants.SESSION_LOGIN_SUCCESS, callback));
    }

    /**
     * Sends the register code; on success the mobile is kept for register().
     */
    public void getRegisterVerifyCode(final String mobile, final VipAPICallback callback) {
        manager().sendVerifyCode(mobile, SessionManager.CODE_TYPE_REGISTER, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mRegisterMobile = mobile;
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    public String getRegisterMobile() {
        return mRegisterMobile;
    }

    public void register(String code, String password, VipAPICallback callback) {
        manager().register(mRegisterMobile, code, password,
                saving(TYPE_REGISTER, SessionActionConstants.SESSION_REGISTER_SUCCESS, callback));
    }

    public void getFindPwdVerifyCode(String mobile, VipAPICallback callback) {
        manager().sendVerifyCode(mobile, SessionManager.CODE_TYPE_FIND_PASSWORD, callback);
    }

    public void resetPassword(String mobile, String code, String password, VipAPICallback callback) {
        manager().resetPassword(mobile, code, password, callback);
    }

    /**
     * Hands over the server's UserEntity; the caller stores it and tells the screens.
     */
    public void otherLogin(String flag, String openId, String accessToken, VipAPICallback callback) {
        manager().otherLogin(flag, openId, accessToken, callback);
    }

    /**
     * Forgets the user at once; the server is told without waiting for its answer.
     */
    public void logout() {
        UserEntity userEntity = getUserEntity();
        UserEntityKeeper.clear();
        // A Weibo login also gives up its Weibo token: revoked at Weibo, no longer kept here.
        if (userEntity.type == 4000) {
            new WBAuth(BaseApplication.getAppContext(), null).logout();
            AccessTokenKeeper.clear(BaseApplication.getAppContext());
        }
        if (!StringHelper.isNull(userEntity.userToken)) {
            manager().logout(userEntity.userToken, userEntity.userSecret, new VipAPICallback());
        }
    }

    private SessionManager manager() {
        return SessionCreator.getSessionManager();
    }

    /**
     * Stores the user the server returned, then broadcasts, then tells the caller.
     */
    private VipAPICallback saving(final int type, final String action, final VipAPICallback callback) {
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                UserEntity userEntity = (UserEntity) data;
                userEntity.setType(type);
                userEntity.setSaveTime(System.currentTimeMillis());
                UserEntityKeeper.writeAccessToken(userEntity);
                LocalBroadcasts.sendLocalBroadcast(action);
                callback.onSuccess(userEntity);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        };
    }
}
