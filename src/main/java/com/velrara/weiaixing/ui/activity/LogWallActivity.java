/*
 * Shows the sign-in wall with WeChat login, normal login and register buttons, and leads a
 * signed-in user on to the next screen. Normal login and register report back through their
 * session callbacks, and the wall also listens for the login and register success broadcasts. Both
 * paths call checkLogin, which refreshes the user's token, requests the person info and then opens
 * either the profile steps or the main screen. The WeChat button is shown only when ShareHelper's
 * check passes.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.AppDataManager;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.uilib.frame.BaseActivity;
import com.velrara.weiaixing.uilib.frame.BaseTemplate;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.util.ShareHelper;
import com.velrara.weiaixing.util.SharedPreferenceUtil;

public class LogWallActivity extends BaseActivity implements View.OnClickListener {

    private View mWeixin;
    private TextView mLogin;
    private TextView mRegister;

    @Override
    protected BaseTemplate createTemplate() {
        return null;
    }

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_logwall;
    }

    @Override
    protected void onInitView() {
        mWeixin = findViewById(R.id.wall_weixin);
        mLogin = (TextView) findViewById(R.id.wall_login);
        mRegister = (TextView) findViewById(R.id.wall_register);

        if (ShareHelper.getInstance().checkWX()) {
            mWeixin.setVisibility(View.VISIBLE);
        } else {
            mWeixin.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroy, so the success broadcasts are handled for
        // the whole life of the wall.
        LocalBroadcasts.registerLocalReceiver(broadcastReceiver,
                SessionActionConstants.SESSION_REGISTER_SUCCESS,
                SessionActionConstants.SESSION_LOGIN_SUCCESS);
    }

    @Override
    protected void onInitListener() {
        mWeixin.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onResumeInit() {

    }

    @Override
    public void onClick(View v) {
        if (v.equals(mWeixin)) {
            // This callback does nothing, so within this screen a WeChat sign-in reaches
            // checkLogin only through the success broadcast.
            Session.startWeiXinLogin(this, new SessionCallback() {

                @Override
                public void callback(UserEntity userEntity) {

                }
            });
        } else if (v.equals(mLogin)) {

            Session.startNormalLogin(this, new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    checkLogin(userEntity);
                }
            });
        } else if (v.equals(mRegister)) {
            Session.startRegister(this, new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    checkLogin(userEntity);
                }
            });
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action) || SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)) {
                // Takes the user from the session rather than from the intent.
                checkLogin(Session.getUserEntity());
            }
        }
    };

    private void checkLogin(UserEntity userEntity) {
        // With no logged-in session nothing happens, and the wall stays open.
        if (Session.isLogin()) {
            // A failed token refresh does not stop the flow, since both results go on to
            // requestPersonInfo. As a result, one sign-in can reach startNextActivity once from
            // the callback and again from the broadcast.
            PersonCreator.getPersonController().refreshToken(userEntity.userToken,
                    userEntity.userSecret, new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            requestPersonInfo();
                        }

                        @Override
                        public void onFailed(VipAPIStatus error) {
                            super.onFailed(error);
                            requestPersonInfo();
                        }

                    });
        }
    }

    private void requestPersonInfo(){
        // Move on to the next screen whether or not the person info request succeeds
        AppDataManager.getInstance().requestPersonInfo(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                startNextActivity();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                startNextActivity();
            }
        });
    }
    private void startNextActivity(){
        // The callback and the success broadcast both arrive here: the first one finishes the wall.
        if (isFinishing()) {
            return;
        }
        // is_edit_information defaults to true, so a user with no stored flag and an empty
        // user_name goes to InformationActivity. A stored false or a name that is set sends the
        // user to MainActivity instead.
        boolean isFirst = (boolean) SharedPreferenceUtil.getValueByKey(this, "is_edit_information", true);
        if (isFirst && TextUtils.isEmpty(PersonDataManager.getInstance().getPersonInfo().user_name)) {
            startActivity(new Intent(LogWallActivity.this, InformationActivity.class));
        } else {
            startActivity(new Intent(LogWallActivity.this, MainActivity.class));
        }
        // Finishing here makes the isFinishing check stop any later duplicate call.
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the receiver from calling checkLogin after the wall is gone.
        LocalBroadcasts.unregisterLocalReceiver(broadcastReceiver);
    }

    @Override
    public boolean isNeedLargeBg() {
        return true;
    }
}
