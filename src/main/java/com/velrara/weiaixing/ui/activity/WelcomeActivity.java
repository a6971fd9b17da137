/*
 * Runs the splash screen: it records when the screen opened, queues a START fallback after
 * MAX_TIME, fetches server time and then the startup info, and that reply normally ends in
 * dealStart, which queues START so the screen stays up at least MIN_TIME. When START is handled,
 * onHandlerMessage picks the next screen: MainActivity if OUT_TIME has passed, otherwise the guide
 * on first launch, or else login and a profile fetch that lead to InformationActivity or
 * MainActivity. The handler's START message is the shared signal, and start_time is the one clock
 * all these delays are measured from.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.WeiAiXingApplication;
import com.velrara.weiaixing.control.AppDataManager;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.control.SettingCreator;
import com.velrara.weiaixing.model.StartInfoModel;
import com.velrara.weiaixing.uilib.frame.BaseActivity;
import com.velrara.weiaixing.uilib.frame.BaseTemplate;
import com.velrara.weiaixing.util.BackgroundHelper;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.util.ServiceTimeManager;
import com.velrara.weiaixing.util.SharedPreferenceUtil;
import com.velrara.weiaixing.util.TimeUtil;

/**
 * welcome
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Message code for leaving the splash; the MAX_TIME fallback and dealStart post it, and
     * startNextActivity clears it.
     */
    private final int START = 0;
    /**
     * Set in onInitData before any message is posted; dealStart and onHandlerMessage measure
     * elapsed time from it.
     */
    private long start_time;

    /**
     * Delay of the fallback START; when that message fires, the elapsed time is past OUT_TIME, so
     * it is treated as a timeout.
     */
    private static final long MAX_TIME = 10000;
    private static final long MIN_TIME = 2000;
    /**
     * 超时时间点
     */
    private static final long OUT_TIME = MAX_TIME - 1000;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onInitListener() {

    }

    @Override
    protected void onInitData() {
        start_time = System.currentTimeMillis();
        // Fallback that moves the screen on even if the startup reply never comes or comes back
        // with null data.
        mHandler.sendEmptyMessageDelayed(START, MAX_TIME);
        // Both outcomes of the server time request go on to the startup info request, so a failed
        // time fetch does not stall the splash.
        ServiceTimeManager.getInstance().getServiceTime(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                doGetStartUpInfo();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                doGetStartUpInfo();
            }
        });
        BackgroundHelper.getInstance().setStartTime(TimeUtil.getServerTime(System.currentTimeMillis()));
    }

    @Override
    protected void onResumeInit() {

    }

    @Override
    protected BaseTemplate createTemplate() {
        return null;
    }

    @Override
    public void onHandlerMessage(Message msg) {
        switch (msg.what) {
            case START:
                // Example: a reply at 9500 ms makes dealStart post START at once, and 9500 > 9000
                // counts as a timeout, so the app goes straight to MainActivity; START handled at
                // 2000 ms takes the normal path.
                startNextActivity((System.currentTimeMillis() - start_time) > OUT_TIME);
                break;
        }
    }

    /**
     * 拉取开机信息
     */
    private void doGetStartUpInfo() {
        SettingCreator.getSettingController().startInfo(new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                try {
                    // A null result calls neither dealStart nor anything else, leaving the
                    // MAX_TIME fallback to move on.
                    if (data != null) {
                        StartInfoModel startInfoModel = (StartInfoModel) data;
                        WeiAiXingApplication.setStartUpInfo(startInfoModel);
                        dealStart();
                        // By this point dealStart has already queued START; the product of
                        // server_time and 1000 is checked again for a positive value before it
                        // becomes the server time gap.
                        if (startInfoModel.server_time > 0) {
                            long currentTime = startInfoModel.server_time * 1000;
                            if (currentTime > 0) {
                                ServiceTimeManager.getInstance().setTimeGapWithServerTime(startInfoModel.server_time * 1000);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any failure while handling the reply, such as data of another type, still
                    // leads to dealStart so the splash proceeds; if dealStart already ran, the
                    // extra START is dropped by removeMessages as long as it is still queued.
                    e.printStackTrace();
                    dealStart();
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                dealStart();
            }
        });
    }

    /**
     * 处理启动
     */
    private void dealStart() {
        try {
            if (mHandler != null) {
                long duringTime = System.currentTimeMillis() - start_time;
                // Example: a reply at 500 ms posts START with a 1500 ms delay, so the splash shows
                // for 2000 ms. At 10000 ms or later, nothing is posted and the MAX_TIME message
                // decides.
                if (duringTime < MIN_TIME) {
                    mHandler.sendEmptyMessageDelayed(START, MIN_TIME - duringTime);
                } else if (duringTime >= MIN_TIME && duringTime < MAX_TIME) {
                    mHandler.sendEmptyMessage(START);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If queuing START fails, the next screen is chosen right away instead of waiting.
            startNextActivity(false);
        }
    }

    /**
     * 跳转到下一个界面
     */
    private void startNextActivity(boolean isOutTime) {
        // Drops any START still queued, such as the MAX_TIME fallback, so it cannot choose a
        // second screen after this one.
        mHandler.removeMessages(START);
        if (isOutTime) {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
            return;
        }
        // The flag defaults to true, so a device with no stored value is sent to GuideActivity.
        if ((Boolean) SharedPreferenceUtil.getValueByKey(WelcomeActivity.this, "is_first_guide", true)) {
            startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
            finish();
        } else {
            startMain();
        }
    }

    /**
     * 启动
     */
    private void startMain() {
        if (Session.isLogin()) {
            requestPersonInfo();
        } else {
            Session.startNormalLogin(WelcomeActivity.this, new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    // The session is checked again after login; if login did not complete, the
                    // splash just closes.
                    if (Session.isLogin()) {
                        // Refresh success and failure both continue to requestPersonInfo, so a
                        // failed refresh does not block entry.
                        PersonCreator.getPersonController().refreshToken(userEntity.userToken, userEntity.userSecret, new VipAPICallback() {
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
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    private void requestPersonInfo() {
        AppDataManager.getInstance().requestPersonInfo(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The choice reads the cached profile from PersonDataManager after the request; an
                // empty user name leads to InformationActivity.
                if (TextUtils.isEmpty(PersonDataManager.getInstance().getPersonInfo().user_name)) {
                    startActivity(new Intent(WelcomeActivity.this, InformationActivity.class));
                } else {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                }
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                // For codes 90002 and 90003 (session refused), nothing is started here: the
                // application's error hook logs out and opens the login wall in its place.
                if (error.getCode() != 90002 && error.getCode() != 90003) {
                    // For any other error, the same empty-name check runs on whatever profile is
                    // cached.
                    if (TextUtils.isEmpty(PersonDataManager.getInstance().getPersonInfo().user_name)) {
                        startActivity(new Intent(WelcomeActivity.this, InformationActivity.class));
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    }
                    finish();
                }
            }
        });
    }
}
