/*
 * Coordinates WeChat and Weibo login on top of the shared SessionController. The start methods
 * store a SessionCallback. If the user is already logged in, or WeChat cannot be launched, they
 * report the stored user at once through sessionCallback. Otherwise authorization runs in the
 * platform flow, and its result comes back through wxLogin or wbLogin. These exchange platform
 * credentials for a UserEntity via otherLogin, mark it for auto login with a platform type, stamp
 * the save time and persist it before notifying the caller.
 */
package com.synerel.sdk.session.otherplatform.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.OtherSessionCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.manager.OtherSessionManager;
import com.synerel.sdk.session.otherplatform.model.entity.WXGetTokenEntity;
import com.synerel.sdk.session.otherplatform.weixin.WXAuth;

/**
 * 第三方登录，注册控制器 处理各种第三方登录逻辑
 */
public class OtherSessionController {

    protected SessionController mSessionController;
    /**
     * Only the most recent start call's callback is kept. A later start overwrites it, and
     * sessionCallback clears it after one use.
     */
    protected SessionCallback mSessionCallback;

    public OtherSessionController() {
         mSessionController = SessionCreator.getSessionController();
    }

    /**
     * getInstance
     */
    public static OtherSessionController getInstance(){
        // Instances come from OtherSessionCreator rather than the constructor, so callers share
        // whatever instance that creator returns.
        return OtherSessionCreator.getOtherSessionController();
    }

    /**
     * 微信快速登录，注册接口调用处
     */
    public void startWeiXinLogin(final Context context, SessionCallback callback) {
        mSessionCallback = callback;
        // When already logged in, no authorization is started and the caller gets the stored user
        // right away.
        if (isLogin()) {
            sessionCallback();
        } else {
            WXAuth wxAuth = new WXAuth(context);
            // When start succeeds, the callback stays stored for a later sessionCallback call.
            if (!wxAuth.start()) {
                //授权调起微信失败，可能参数错误，少发生
                if(WXAuth.isWXAppInstalled(context)){
                    ToastUtils.showToast(context.getString(R.string.session_weixin_login_fail_toast));
                }else{
                    ToastUtils.showToast(context.getString(R.string.session_weixin_notinstall_toast));
                }
                // After a failed launch the caller still gets one answer: whatever readAccessToken
                // currently holds.
                sessionCallback();
            }
        }
    }

    /**
     * 微信登录，注册流程中界面接收微信请求结果
     * @param code    微信返回的code
     * @param vipAPICallback 登录结果回调
     */
    public void wxLogin(String code, final VipAPICallback vipAPICallback){
        // WeChat needs two network steps: the code is exchanged for a token, and that token's
        // openid and access_token are then used for otherLogin.
        OtherSessionManager.getInstance().getWXToken(code, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                WXGetTokenEntity wxGetTokenEntity = (WXGetTokenEntity)result;
                mSessionController.otherLogin(OtherSessionFlag.WEIXIN,wxGetTokenEntity.openid,wxGetTokenEntity.access_token, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        final UserEntity userEntity = (UserEntity)result;
                        userEntity.setAuto(true);
                        // Type 3000 is set here and 4000 in wbLogin, so the saved entity records
                        // which platform logged in.
                        userEntity.setType(3000);
                        userEntity.setSaveTime(System.currentTimeMillis());
                        // The entity is saved before the caller is notified, so the caller's
                        // onSuccess can already read it through UserEntityKeeper.
                        UserEntityKeeper.writeAccessToken(userEntity);
                        vipAPICallback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus vidStatus) {
                       vipAPICallback.onFailed(vidStatus);
                    }
                });
            }

            @Override
            public void onFailed(VipAPIStatus vidStatus) {
                // If the token exchange fails, otherLogin is never attempted and the caller
                // receives the token request's status.
                vipAPICallback.onFailed(vidStatus);
            }
        });
    }


    /**
     * 微博快速登录，注册接调用处
     */
    public void startWeiBoLogin(final Context context, SessionCallback callback) {
        mSessionCallback = callback;
        if (isLogin()) {
            sessionCallback();
        } else {
            // The Weibo flow is run by the creator's flow object; its result is expected back
            // through wbLogin.
            OtherSessionCreator.getOtherSessionFlow().enterWeiBoLogin(context);
        }
    }

    /**
     * 微博登录，注册流程中界面接收微博请求结果
     * @param uid  微博返回的uid
     * @param vipAPICallback 登录结果回调
     */
    public void wbLogin(String uid, String token, final VipAPICallback vipAPICallback){
        // Weibo already supplies uid and token, so only the otherLogin step is needed, unlike the
        // two-step WeChat path.
        mSessionController.otherLogin(OtherSessionFlag.WEIBO,uid,token, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                final UserEntity userEntity = (UserEntity)result;
                userEntity.setAuto(true);
                userEntity.setType(4000);
                userEntity.setSaveTime(System.currentTimeMillis());
                UserEntityKeeper.writeAccessToken(userEntity);
                vipAPICallback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus vidStatus) {
                vipAPICallback.onFailed(vidStatus);
            }
        });
    }

    /**
     * The callback fires at most once per start call, because it is cleared right after use.
     */
    public void sessionCallback() {
        if (mSessionCallback != null) {
            mSessionCallback.callback(UserEntityKeeper.readAccessToken());
            mSessionCallback = null;
        }
    }

    public boolean isLogin() {
        return mSessionController.isLogin();

    }

}
