/*
 * Posts a notification each time its broadcast arrives, with the app name as the title and a fixed
 * near-end text; tapping the notification opens the app's launch activity and dismisses the
 * notification.
 */
package com.velrara.weiaixing.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velrara.weiaixing.R;

/** Fired by AlarmUtils when the running task enters its last 4 hours: tells the walker so. */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The string resource id is also used as the notification id, so a repeated broadcast
        // replaces the one notification instead of adding another.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.task_alarm_near_end))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(R.string.task_alarm_near_end, builder.build());
    }
}
