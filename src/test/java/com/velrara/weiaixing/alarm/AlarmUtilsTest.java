/*
 * Checks AlarmUtils against Robolectric's alarm and notification managers. For a six-hour task,
 * startAlarmTask stores the task's end time and schedules a wakeup alarm at the start of its last
 * four hours; firing that alarm posts a notification. A two-hour task gets only the end time.
 * stopAlarmTask clears the alarm and resets the end time to 0.
 */
package com.velrara.weiaixing.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.synerel.sdk.base.BaseApplication;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.util.SharedPreferenceUtil;
import com.velrara.weiaixing.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task-end alarm that HomeTaskFragment sets and clears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlarmUtilsTest {
    private static final long HOUR = 3600 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /**
     * The stored end in milliseconds, or 0 when none is stored.
     */
    private long endTime() {
        return (Long) SharedPreferenceUtil.getValueByKey(context, SharedPreferenceUtil.TAKS_END_TIME, 0L);
    }

    @Test
    public void aRunningTaskIsRemindedWhenItsLastFourHoursBegin() {
        // the end is on the server's clock, whose gap an earlier start may have set
        long before = TimeUtil.getServerTime(System.currentTimeMillis());
        // Cleared first so an alarm left by an earlier test cannot be the one peeked below.
        AlarmUtils.stopAlarmTask();
        AlarmUtils.startAlarmTask(6 * HOUR);
        long end = endTime();
        // The end must lie between the server time before the call plus 6 hours and the server
        // time after it plus 6 hours.
        assertTrue(end >= before + 6 * HOUR && end <= TimeUtil.getServerTime(System.currentTimeMillis()) + 6 * HOUR);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // For a 6-hour task the trigger comes 2 hours after the start, within one second.
        assertEquals(end - 4 * HOUR, alarm.triggerAtTime, 1000);

        alarms.fireAlarm(alarm);
        // Lets the fired alarm's broadcast run; the notification is filed under the id of its own
        // text resource.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(R.string.task_alarm_near_end);
        assertEquals(context.getString(R.string.task_alarm_near_end), shadowOf(shown).getContentText());

        // a reload sets one alarm again; clearing the task clears both
        AlarmUtils.stopAlarmTask();
        AlarmUtils.startAlarmTask(6 * HOUR);
        assertEquals(1, alarms.getScheduledAlarms().size());
        AlarmUtils.stopAlarmTask();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0L, endTime());
    }

    @Test
    public void aTaskAlreadyNearItsEndOnlyKeepsTheEndTime() {
        // Two hours is already inside the last four, so no alarm is set; the end lies about two
        // hours ahead.
        AlarmUtils.startAlarmTask(2 * HOUR);
        assertTrue(endTime() > System.currentTimeMillis() + HOUR);
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
