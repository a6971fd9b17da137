/*
 * Sets up the process once at start: onCreate first fills the static fields of AppConfig and
 * AdZoneConfig. It then gives the account module its session flow and fragment creator, sets up
 * the web view and installs a global API error handler. After that it starts Bugly crash
 * reporting, ties statistics to the login and registration broadcasts, registers the push callback
 * and starts the step counter service. The start-up info is a static slot that other code stores
 * and reads, and it is null until something sets it.
 */
package com.velrara.weiaixing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrara.weiaixing.common.AdZoneConfig;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.model.StartInfoModel;
import com.velrara.weiaixing.push.PushCallbackImp;
import com.velrara.weiaixing.sdk.FragmentCreatorCustom;
import com.velrara.weiaixing.ui.activity.LogWallActivity;
import com.velrara.weiaixing.sdk.RunSessionFlow;
import com.velrara.weiaixing.service.StepCounterServices;
import com.velrara.weiaixing.util.StatisticsHelper;
import com.velrara.weiaixing.webview.WebViewConfig;
import com.vipshop.sdk.push.NotificationManage;

/**
 * 应用入口：配置、崩溃上报、计步服务、统计、账号模块、网页和推送的初始化，以及开机信息
 */
public class WeiAiXingApplication extends BaseApplication {
    /** Bugly的应用id，发布时填入真实的 */
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    /** Utils.getNetWork的结果对应的名字 */
    private static final String[] NETWORK_NAMES = {"NONE", "UNKNOWN", "2G", "3G", "WIFI", "4G"};

    /**
     * Held only in memory, so it is null in a fresh process until setStartUpInfo runs.
     */
    private static StartInfoModel sStartUpInfo;

    public static StartInfoModel getStartUpInfo() {
        return sStartUpInfo;
    }

    public static void setStartUpInfo(StartInfoModel startUpInfo) {
        sStartUpInfo = startUpInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the Bugly setup below, which copies AppConfig.CHANNEL and
        // AppConfig.APP_VERSION into the crash strategy.
        initConfig();
        // 账号模块的入口打开本应用的页面
        SessionCreator.setSessionFlow(new RunSessionFlow());
        SessionFragmentCreator.setFragmentCreator(new FragmentCreatorCustom());
        WebViewConfig.initWebViewConfig();
        // 登录失效：退出登录，以登录墙代替打开的页面
        AQueryCallbackUtil.setConfig(new ManagerConfig() {
            @Override
            public void handleError(VipAPIStatus status) {
                // Acts only on codes 90002 and 90003, and only while Session.isLogin() is true.
                if ((status.getCode() == 90002 || status.getCode() == 90003) && Session.isLogin()) {
                    Session.logout();
                    // An Application is not an activity, so NEW_TASK is needed to start one from
                    // here; CLEAR_TASK removes the task's existing activities, which leaves the
                    // login wall as the only screen.
                    startActivity(new Intent(WeiAiXingApplication.this, LogWallActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            }
        });
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(AppConfig.CHANNEL);
        strategy.setAppVersion(AppConfig.APP_VERSION);
        // Crash reports follow the setting that sends the app's requests to another server.
        if (BaseConfig.API_SERVER_OVERRIDE != null) {
            // Bugly's report path is appended to the server override; when the override is null,
            // Bugly keeps its own server.
            CrashReport.setServerUrl(BaseConfig.API_SERVER_OVERRIDE + "/rqd/async");
        }
        // The third argument, false, turns off Bugly's debug mode.
        CrashReport.initCrashReport(this, BUGLY_APP_ID, false, strategy);
        // 统计：启动时的用户，登录或注册后更新
        StatisticsHelper.getInstance();
        // On each login or registration success, the current Session user is passed to
        // StatisticsHelper.
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                StatisticsHelper.getInstance().updateUserInfo(Session.getUserEntity());
            }
        }, SessionActionConstants.SESSION_LOGIN_SUCCESS, SessionActionConstants.SESSION_REGISTER_SUCCESS);
        // 推送：消息交给PushCallbackImp显示通知
        NotificationManage.register(this, new PushCallbackImp());
        // 计步服务：记步、每小时保存和上传
        startService(new Intent(this, StepCounterServices.class));
    }

    /**
     * If the app's own package cannot be found, only the version and channel are skipped and keep
     * their AppConfig defaults; the network type and banner height are still set.
     */
    private void initConfig() {
        try {
            AppConfig.APP_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // CHANNEL comes from the manifest meta-data; a missing or non-string value keeps the
            // default channel.
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                AppConfig.CHANNEL = info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The value from Utils.getNetWork is used directly as an index, so it must be within 0..5
        // or the lookup throws.
        AppConfig.NET_WORK_TYPE = NETWORK_NAMES[Utils.getNetWork(this)];
        // Integer maths, with the multiply done first: a screen 1080 px wide gives 1080 * 2 / 5 =
        // 432 px.
        AdZoneConfig.CAROUSEL_AD_HEIGHT = AndroidUtils.getDisplayWidth() * 2 / 5;
    }
}
