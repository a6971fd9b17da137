/*
 * Builds a request object for each account action and posts it through AQueryCallbackUtil, naming
 * the class the reply is parsed into. Login, register and third-party login use UserEntityResult,
 * and the other calls use a plain BaseResult. Nothing is stored here: SessionController wraps the
 * login and register callbacks to save the returned user and passes the other callbacks straight
 * through.
 */
package com.synerel.sdk.session.manager;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.session.model.entity.UserEntityResult;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.OtherLoginParam;
import com.synerel.sdk.session.model.request.RegisterParam;
import com.synerel.sdk.session.model.request.VerifyCodeParam;

/**
 * The account calls to the server.
 */
public class SessionManager {
    /**
     * Sent as VerifyCodeParam.type so the server knows which flow the SMS code belongs to;
     * register and password reset each ask with their own value.
     */
    public static final String CODE_TYPE_REGISTER = "register";
    public static final String CODE_TYPE_FIND_PASSWORD = "findPassword";

    /**
     * /user/login
     */
    public void login(String mobile, String password, VipAPICallback callback) {
        LoginParam param = new LoginParam();
        param.mobile = mobile;
        param.password = password;
        // UserEntityResult is a BaseResult of UserEntity, and SessionController's wrapping
        // callback casts the success data to UserEntity before storing it.
        AQueryCallbackUtil.post("http://api.example/v1/user/login", param, UserEntityResult.class, callback);
    }

    /**
     * /user/sendVerifyCode: the code goes to the mobile by SMS
     */
    public void sendVerifyCode(String mobile, String type, VipAPICallback callback) {
        VerifyCodeParam param = new VerifyCodeParam();
        param.mobile = mobile;
        param.type = type;
        AQueryCallbackUtil.post("http://api.example/v1/user/sendVerifyCode", param, BaseResult.class, callback);
    }

    /**
     * /user/register
     */
    public void register(String mobile, String code, String password, VipAPICallback callback) {
        // Register and reset send the same three fields, so both build their body with
        // registerParam.
        AQueryCallbackUtil.post("http://api.example/v1/user/register", registerParam(mobile, code, password),
                UserEntityResult.class, callback);
    }

    /**
     * /user/resetPassword
     */
    public void resetPassword(String mobile, String code, String password, VipAPICallback callback) {
        // Only success or failure matters for a reset, so the reply is read as a plain BaseResult
        // and no user comes back.
        AQueryCallbackUtil.post("http://api.example/v1/user/resetPassword", registerParam(mobile, code, password),
                BaseResult.class, callback);
    }

    /**
     * /user/otherLogin: an account for a WeChat or Weibo user
     */
    public void otherLogin(String flag, String openId, String accessToken, VipAPICallback callback) {
        OtherLoginParam param = new OtherLoginParam();
        param.flag = flag;
        param.openId = openId;
        param.accessToken = accessToken;
        // The flag tells the server which platform the openId and accessToken came from.
        AQueryCallbackUtil.post("http://api.example/v1/user/otherLogin", param, UserEntityResult.class, callback);
    }

    /**
     * /user/logout: the server forgets the session
     */
    public void logout(String userToken, String userSecret, VipAPICallback callback) {
        // Carries the token and secret of the session being ended; SessionController calls this
        // after the local copy has already been cleared.
        VipBaseSecretParam param = new VipBaseSecretParam();
        param.userToken = userToken;
        param.userSecret = userSecret;
        AQueryCallbackUtil.post("http://api.example/v1/user/logout", param, BaseResult.class, callback);
    }

    /**
     * Shared by register and resetPassword; it copies the values into the body without checking
     * them.
     */
    private RegisterParam registerParam(String mobile, String code, String password) {
        RegisterParam param = new RegisterParam();
        param.mobile = mobile;
        param.code = code;
        param.password = password;
        return param;
    }
}
