/*
 * Static helpers shared by the push classes: a process-name lookup, a running-app check, routing
 * of push types to web pages, a persistent device id (mid), URL decoding and the push on/off
 * preference. The mid is cached in a static field and stored in preferences under VIP_MID_KEY.
 * Calls in one process, and across app starts, therefore return the same id.
 */
package com.velrara.weiaixing.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.util.PreferencesUtils;
import com.synerel.sdk.statistics.uuid.DeviceUuidFactory;
import com.velrara.weiaixing.util.SharedPreferenceUtil;
import com.velrara.weiaixing.webview.RunCordova;
import com.vipshop.sdk.push.HttpPushMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.UUID;

public class PushUtils {
    private static final String VIP_MID_KEY = "VIPS_MID_NEW";
    /**
     * Null until the first getMid call; after that it holds the id for the life of the process.
     */
    private static String mid;

    /**
     * Returns the name of the process whose pid matches this one. It returns "" when none matches
     * or anything throws, such as a null process list.
     */
    public static String getCurProcessName(Context context) {

        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                        .getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * app是否正在运行：本应用有一个不以activityName开始的任务
     * @param con
     * @param activityName
     * @return
     */
    public static boolean isRunning(Context con, String activityName) {
        boolean result = false;
        ActivityManager am = (ActivityManager) con
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am
                .getRunningTasks(40);
        for (ActivityManager.RunningTaskInfo taskInfo : runningTasks) {

            // The package is checked on the top activity but the class on the base activity; for
            // example, a task based on MainActivity with any top activity of this app counts.
            if (con.getPackageName().equals(taskInfo.topActivity.getPackageName()) && !taskInfo.baseActivity.getClassName().equals(activityName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Types 13 and 14 take the URL from specialData's added item, and type 109 takes it from
     * value; each is decoded and opened with an empty third argument.
     */
    public static void onPageJump(HttpPushMessage.SpecialData specialData, int type, String value, Activity mActivity) {
        // Only web-page push types are handled; others are ignored
        switch (type) {
            case 13:
                if (specialData != null) {
                    RunCordova.startCommonWebActivity(mActivity, decodeUrl(specialData.getAdded().getUrl()), "");
                }
                break;
            case 14:
                if (specialData != null) {
                    RunCordova.startCommonWebActivity(mActivity, decodeUrl(specialData.getAdded().getUrl()), "");
                }
                break;
            case 109:
                RunCordova.startCommonWebActivity(mActivity, decodeUrl(value), "");
                break;
            default:
                break;
        }
    }

    /**
     * 获取客户端的VipsMid
     *
     */
    public static String getMid(Context context) {
        // Lookup order: cached field, then preferences, then DeviceUuidFactory, then a random
        // UUID; only a newly made id is written back.
        if (Utils.isNull(mid)) {
            mid = PreferencesUtils.getStringByKey(context, VIP_MID_KEY);
            if (Utils.isNull(mid)) {
                mid = DeviceUuidFactory.getDeviceUuid(context).toString();
                if (Utils.isNull(mid)) {
                    mid = UUID.randomUUID().toString();
                }
                PreferencesUtils.addConfigInfo(context, VIP_MID_KEY, mid);
            }
        }
        return mid;
    }

    /**
     * Returns null for null input or an encoding failure; for example, "a%20b+c" decodes to "a b
     * c".
     */
    public static String decodeUrl(String url) {
        if (url != null) {
            try {
                return URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * PushCallbackImp sends this local broadcast action when a message has type 404.
     */
    public static final String HOT_FIX_RECEIVED = "HOT_FIX_RECEIVED";

    /**
     * 判断是否接收推送信息
     *
     * @param context
     * @return
     */
    public static boolean getPushSetting(Context context){
        // Defaults to true when "rece_notify" is unset; a stored value that is not a Boolean fails
        // the cast.
        boolean pushSwitch=(Boolean)SharedPreferenceUtil.getValueByKey(context,"rece_notify",true);
        return pushSwitch;
    }
}
