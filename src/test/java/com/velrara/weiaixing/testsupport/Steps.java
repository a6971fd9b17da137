package com.velrara.weiaixing.testsupport;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.content.LocalBroadcastManager;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.weiaixing.control.PedometerObserver;
import com.velrara.weiaixing.db.RunDbHelper;
import com.velrara.weiaixing.util.PersonDataManager;

import de.greenrobot.event.EventBus;

import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the step pipeline: the process-wide singletons made anew for each test (the
 * app builds them once per process), a phone with a step detector, and a logged-in walker.
 */
public final class Steps {
    private Steps() {
    }

    /**
     * Forgets the open database, the cached profile and the in-process buses (so screens of earlier
     * tests hear nothing), and builds a pedometer on a step detector.
     */
    public static PedometerObserver freshProcess() throws Exception {
        for (String name : new String[]{"daoMaster", "daoSession", "mInstance", "mPersonDao", "mSportDao",
                "mAllSportDao", "mDaySportDao", "mWeekSportDao"}) {
            set(RunDbHelper.class, name, null);
        }
        set(LocalBroadcastManager.class, "mInstance", null);
        set(EventBus.class, "defaultInstance", null);
        PersonDataManager.clear();
        shadowOf(sensorManager()).addSensor(SensorBuilder.newBuilder().setType(Sensor.TYPE_STEP_DETECTOR).build());
        Constructor<PedometerObserver> c = PedometerObserver.class.getDeclaredConstructor();
        c.setAccessible(true);
        PedometerObserver observer = c.newInstance();
        set(PedometerObserver.class, "sInstance", observer);
        return observer;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static SensorManager sensorManager() {
        return (SensorManager) BaseApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
    }

    /** n step-detector events. */
    public static void walk(int n) {
        Sensor detector = sensorManager().getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        for (int i = 0; i < n; i++) {
            shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1f}).build());
        }
    }

    /** A new account on the stand-in, logged in here. */
    public static UserEntity login() {
        Backend.start();
        UserEntity user = Backend.newUser();
        UserEntityKeeper.writeAccessToken(user);
        return user;
    }
}
