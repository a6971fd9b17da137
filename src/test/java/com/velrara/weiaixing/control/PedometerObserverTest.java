package com.velrara.weiaixing.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.synerel.sdk.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Step counting through the step detector (J15): the count, its prefs and the day rollover. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PedometerObserverTest {
    private SensorManager sensorManager;
    private Sensor detector;
    private SharedPreferences prefs;
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    @Before
    public void addStepDetector() {
        Context context = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        detector = SensorBuilder.newBuilder().setType(Sensor.TYPE_STEP_DETECTOR).build();
        shadowOf(sensorManager).addSensor(detector);
        prefs = context.getSharedPreferences(PedometerObserver.PRE_NAME, Context.MODE_MULTI_PROCESS);
    }

    /** A fresh observer, as the app builds it at start (the singleton is made once per process). */
    static PedometerObserver newObserver() throws Exception {
        Constructor<PedometerObserver> c = PedometerObserver.class.getDeclaredConstructor();
        c.setAccessible(true);
        PedometerObserver observer = c.newInstance();
        Field f = PedometerObserver.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, observer);
        return observer;
    }

    private void step(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(detector, new float[]{1f}).build());
        }
    }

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
        PedometerObserver observer = newObserver();
        assertTrue(shadowOf(sensorManager).hasListener(observer, detector));
        final int[] seen = {-1};
        observer.addStepObserver(new PedometerObserver.IStepObserver() {
            @Override
            public void onStepChaged(int stepCount) {
                seen[0] = stepCount;
            }
        });
        assertEquals(5, seen[0]);
        step(3);
        assertEquals(8, seen[0]);
        assertEquals(8f, observer.getStepCount(), 0f);
        awaitSaved(8, today);
    }

    @Test
    public void aCountSavedOnAnotherDayIsNotRestored() throws Exception {
        prefs.edit().putFloat(PedometerObserver.PRE_ITEM_STPES, 5).putInt(PedometerObserver.PRE_ITEM_DAY, today - 1).commit();
        assertEquals(0f, newObserver().getStepCount(), 0f);
    }

    @Test
    public void dateChangeStartsTheNewDayAtZero() throws Exception {
        PedometerObserver observer = newObserver();
        // the observer was built yesterday
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Field calendar = PedometerObserver.class.getDeclaredField("mCalendar");
        calendar.setAccessible(true);
        calendar.set(observer, yesterday);
        Field day = PedometerObserver.class.getDeclaredField("mToday");
        day.setAccessible(true);
        day.set(observer, yesterday.get(Calendar.DAY_OF_YEAR));
        step(4);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, observer.getStepCount(), 0f);
        step(1);
        awaitSaved(1, today);
    }
}
