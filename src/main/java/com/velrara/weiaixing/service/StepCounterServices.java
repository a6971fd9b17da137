/*
 * Runs a background service that saves and uploads the pedometer's step count on an hourly alarm.
 * onCreate registers with PedometerObserver, starts a daemon watcher, arms the first alarm and
 * registers a receiver. Each alarm broadcast re-arms the next alarm, then, on a thread-pool
 * thread, saves and posts the count, and at hour zero sends a local day-over broadcast.
 * START_STICKY and the restart request in onDestroy keep the service running.
 */
package com.velrara.weiaixing.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.daemonwatcher.Watcher;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.velrara.weiaixing.control.PedometerObserver;
import com.velrara.weiaixing.util.DateUtil;
import com.velrara.weiaixing.util.SportDataManager;
import com.velrara.weiaixing.util.TimeUtil;

public class StepCounterServices extends Service implements PedometerObserver.IStepObserver {
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    private BroadcastReceiver mReceiver;
    /**
     * The alarm's PendingIntent and the receiver's filter share this action, and they must match
     * for an alarm to reach onReceive.
     */
    public static String ACTION_SAVE_DATA = "com.velrara.weiaixing.action_SAVE_DATA";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("daemo-process", "Service on create");
        mAlarmManager = (AlarmManager) BaseApplication.getAppContext().getSystemService(ALARM_SERVICE);
        PedometerObserver.getInstance().addStepObserver(this);
        Watcher.createDaemonWatcher(getApplicationContext(), getPackageName()+"/"+StepCounterServices.class.getName());
        scheduleNextTask();
        initReceiver();
    }
    private void initReceiver() {
        
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(action.equals(ACTION_SAVE_DATA)){
                    // The alarm is re-armed first because AlarmManager.set fires only once;
                    // without this step only one save would ever happen.
                    scheduleNextTask();
                    ThreadPoolUtil.execute(new ProvityRunnable() {
                        @Override
                        public void job() {
                            updateData();
                            setBroadcast();
                        }
                    });
                }
            }
        };
        IntentFilter filter=new IntentFilter();
        filter.addAction(ACTION_SAVE_DATA);
        registerReceiver(mReceiver,filter);
    }

    private void scheduleNextTask(){

        Intent intent = new Intent(ACTION_SAVE_DATA);
        // Request code 0 with FLAG_UPDATE_CURRENT gives back the same PendingIntent each time, so
        // each set call replaces the pending alarm instead of adding another.
        mPendingIntent = PendingIntent.getBroadcast(BaseApplication.getAppContext() , 0 , intent , PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP wakes the device; the alarm fires one hour after the value DateUtil.toMinHour
        // returns for the current time.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, DateUtil.toMinHour(System.currentTimeMillis()) + 60 * 60 * 1000 , mPendingIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it has been killed.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {

        stopForeground(true);
        PedometerObserver.getInstance().removeStepObserver(this);
        // Before this instance finishes, the service sends the RESTART action inside its own
        // package to ask for a new start.
        Intent it = new Intent("com.synerel.weiaixing.RESTART");
        it.setPackage(getPackageName());
        startService(it);//在当前的service结束之前再开启自己，重新启动
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onStepChaged(int stepCount) {
    }
    private void setBroadcast(){
        // Only a run whose hour of day is 0 sends day_over_action, which tells local listeners
        // that a day has ended.
        int nowHour = DateUtil.getHourForDay(System.currentTimeMillis());
        if(nowHour == 0){
            LocalBroadcasts.sendLocalBroadcast("day_over_action");
        }
    }
    private void updateData() {
        // The pedometer count is narrowed to int and saved locally under the session user's id
        // with the server time, then posted for the same user; both callbacks only defer to
        // VipAPICallback.
        int step = (int) PedometerObserver.getInstance().getStepCount();
        SportDataManager.getInstance().saveSportData(Session.getUserEntity().getUserId(), TimeUtil.getServerTime(System.currentTimeMillis()),step);
        SportDataManager.getInstance().postSportData(Session.getUserEntity().getUserId(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
            }
        });
    }

}
