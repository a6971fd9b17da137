package com.velrara.weiaixing.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.BaseApplication;
import com.velrara.weiaixing.util.SharedPreferenceUtil;
import com.velrara.weiaixing.util.TimeUtil;

/**
 * The alarm of the running task. It keeps the task's end (server ms) under END_TIME, which
 * HomeFragment reads to open the task tab in the last 4 hours, and sets the alarm that reminds the
 * walker when those 4 hours begin.
 */
public class AlarmUtils {
    public static final long NEAR_END = 4 * 60 * 60 * 1000L;

    private static PendingIntent reminder(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** remainingTime: ms from now to the task's end. */
    public static void startAlarmTask(long remainingTime) {
        if (remainingTime <= 0) {
            return;
        }
        Context context = BaseApplication.getAppContext();
        SharedPreferenceUtil.addConfigInfo(context, SharedPreferenceUtil.TAKS_END_TIME,
                TimeUtil.getServerTime(System.currentTimeMillis()) + remainingTime);
        if (remainingTime > NEAR_END) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + remainingTime - NEAR_END, reminder(context));
        }
    }

    public static void stopAlarmTask() {
        Context context = BaseApplication.getAppContext();
        SharedPreferenceUtil.addConfigInfo(context, SharedPreferenceUtil.TAKS_END_TIME, 0L);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminder(context));
    }
}
