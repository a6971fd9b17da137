/*
 * Exercises PedometerObserver through Steps, which yields observers built as in a new process and
 * feeds them step events. Meanwhile the test reads the same SharedPreferences file that the
 * observer saves to. A saved count is restored only when its saved day is today. Step events raise
 * the count, reach added observers and are saved with the day, and a date-change broadcast
 * restarts the count at 0. Private fields are set or read by reflection, to fake yesterday and to
 * reach the accelerometer's polling thread.
 */
package com.velrara.weiaixing.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.Looper;

import com.synerel.sdk.base.BaseApplication;
import com.velrara.weiaixing.testsupport.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Step counting: the count, its prefs, the day rollover and the accelerometer's thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PedometerObserverTest {
    /**
     * Day of the year when the test instance is built; both the seeded and the expected prefs use
     * it.
     */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(PedometerObserver.PRE_NAME, Context.MODE_MULTI_PROCESS);

    /**
     * Polls up to 200 times at 10 ms each, about two seconds, for both values, then asserts, so a
     * save that never comes fails with the values last read.
     */
    private void awaitSaved(float count, int day) throws InterruptedException {
        for (int i = 0; i < 200 && !(prefs.getFloat(PedometerObserver.PRE_ITEM_STPES, -1) == count
                && prefs.getInt(PedometerObserver.PRE_ITEM_DAY, -1) == day); i++) {
            Thread.sleep(10);
        }
        assertEquals(count, prefs.getFloat(PedometerObserver.PRE_ITEM_STPES, -1), 0f);
        assertEquals(day, prefs.getInt(PedometerObserver.PRE_ITEM_DAY, -1));
    }

    @Test
    public void stepEventsRaiseTheSavedCountAndReachObservers() throws Exception {
        prefs.edit().putFloat(PedometerObserver.PRE_ITEM_STPES, 5).putInt(PedometerObserver.PRE_ITEM_DAY, today).commit();
        PedometerObserver observer = Steps.freshProcess();
        assertTrue(shadowOf(Steps.sensorManager()).hasListener(observer));
        final int[] seen = {-1};
        observer.addStepObserver(new PedometerObserver.IStepObserver() {
            @Override
            public void onStepChaged(int stepCount) {
                seen[0] = stepCount;
            }
        });
        // Adding an observer reports the current count at once, here the seeded 5.
        assertEquals(5, seen[0]);
        Steps.walk(3);
        // 5 restored plus 3 steps.
        assertEquals(8, seen[0]);
        assertEquals(8f, observer.getStepCount(), 0f);
        awaitSaved(8, today);
    }

    @Test
    public void aCountSavedOnAnotherDayIsNotRestored() throws Exception {
        // Yesterday's day number; on the first day of a year it is 0, which still differs from
        // today.
        prefs.edit().putFloat(PedometerObserver.PRE_ITEM_STPES, 5).putInt(PedometerObserver.PRE_ITEM_DAY, today - 1).commit();
        assertEquals(0f, Steps.freshProcess().getStepCount(), 0f);
    }

    @Test
    public void dateChangeStartsTheNewDayAtZero() throws Exception {
        PedometerObserver observer = Steps.freshProcess();
        // the observer was built yesterday
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Moving both the calendar and the day back makes the four steps below belong to
        // yesterday.
        Field calendar = PedometerObserver.class.getDeclaredField("mCalendar");
        calendar.setAccessible(true);
        calendar.set(observer, yesterday);
        Field day = PedometerObserver.class.getDeclaredField("mToday");
        day.setAccessible(true);
        day.set(observer, yesterday.get(Calendar.DAY_OF_YEAR));
        Steps.walk(4);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // Delivers the broadcast to the observer's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, observer.getStepCount(), 0f);
        Steps.walk(1);
        // The first step after the rollover is saved as 1 under today.
        awaitSaved(1, today);
    }

    @Test
    public void aCountSetByTheAppIsTheOneARestartRestores() throws Exception {
        Steps.freshProcess().setStepCount(7);
        awaitSaved(7, today);
        // A new observer restores the 7, since the saved day is today.
        assertEquals(7f, Steps.freshProcess().getStepCount(), 0f);
    }

    private static Thread processThread(PedometerObserver observer) throws Exception {
        Field thread = PedometerObserver.class.getDeclaredField("processThread");
        thread.setAccessible(true);
        return (Thread) thread.get(observer);
    }

    @Test
    public void onAPhoneWithOnlyAnAccelerometerARestartLeavesItsThreadRunning() throws Exception {
        // With an accelerometer added, the observer built below polls it from processThread.
        shadowOf(Steps.sensorManager()).addSensor(SensorBuilder.newBuilder()
                .setType(Sensor.TYPE_ACCELEROMETER).setName("accelerometer").build());
        Constructor<PedometerObserver> c = PedometerObserver.class.getDeclaredConstructor();
        c.setAccessible(true);
        PedometerObserver observer = c.newInstance();
        Thread first = processThread(observer);
        // running: asleep between two polls
        for (int i = 0; i < 1000 && first.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(10);
        }
        assertTrue(first.isAlive());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.synerel.pedometer.action_START_SENSOR"));
        shadowOf(Looper.getMainLooper()).idle();
        // The restart must end the first thread within ten seconds and leave a new one running in
        // the field.
        first.join(10000);
        assertFalse(first.isAlive());
        Thread running = processThread(observer);
        assertTrue(running.isAlive());
        ((PedometerObserver.ProcessThread) running).close();
    }
}
