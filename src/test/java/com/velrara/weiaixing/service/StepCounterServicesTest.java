package com.velrara.weiaixing.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.virun.AllSport;
import com.synerel.virun.Sport;
import com.velrara.weiaixing.control.PedometerObserver;
import com.velrara.weiaixing.db.RunDbHelper;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.DateUtil;
import com.velrara.weiaixing.util.PersonDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background service: its hourly alarm saves the steps as a slice, uploads it and pulls the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StepCounterServicesTest {

    @Test
    public void theHourlyAlarmSavesUploadsAndPullsTheHistory() throws Exception {
        // Must run first: it drops the database, profile and bus singletons earlier tests left
        // behind and installs the pedometer the steps below reach.
        PedometerObserver pedometer = Steps.freshProcess();
        final UserEntity user = Steps.login();
        // The expected distance and calories below are computed from these same height (180) and
        // weight (70), so the profile must be saved before the alarm fires.
        PersonInfoModel profile = new PersonInfoModel();
        profile.height = 180;
        profile.weight = 70;
        PersonDataManager.getInstance().savePersonInfo(profile);
        Sport someoneElses = new Sport();
        someoneElses.setUser_id("someone-else");
        RunDbHelper.getInstance().saveSport(someoneElses);

        // started as the application starts it
        ServiceController<StepCounterServices> service = Robolectric.buildService(StepCounterServices.class).create();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // create() must already have armed the alarm; peekNextScheduledAlarm returns the earliest
        // one.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger time is one hour (3,600,000 ms) after the value DateUtil.toMinHour gives for
        // now, not one hour after the current millisecond.
        assertEquals(DateUtil.toMinHour(System.currentTimeMillis()) + 3600000, alarm.triggerAtTime);

        // Steps have to arrive before the alarm fires, or the saved slice would hold no steps.
        Steps.walk(1000);
        alarms.fireAlarm(alarm);
        // The save and upload answer on the main looper; await idles it every 25 ms until the
        // user's history has a row, failing after 10 s.
        Backend.await(() -> !RunDbHelper.getInstance().getAllSportLateTime(user.userId).isEmpty());

        List<AllSport> history = RunDbHelper.getInstance().getTodayAllSport(user.userId, 0);
        assertEquals(1, history.size());
        // 1000 steps at height 180 give ConvertUtil.getDistance(180, 1000) metres.
        assertEquals(1000, (int) history.get(0).getStep());
        assertEquals(ConvertUtil.getDistance(180, 1000), (int) history.get(0).getDistance());
        // Calories are stored as getHeat(180, 70, 1000) times 1000, truncated to int.
        assertEquals((int) (ConvertUtil.getHeat(180, 70, 1000) * 1000), (int) history.get(0).getCalory());
        // After the upload the user's own sport rows are removed.
        assertTrue(RunDbHelper.getInstance().getSports(user.userId).isEmpty());
        assertEquals(1, RunDbHelper.getInstance().getSports("someone-else").size());
        // The pedometer count is reset once the hour is saved.
        assertEquals(0f, pedometer.getStepCount(), 0f);
        // the next hour is armed again
        assertEquals(1, alarms.getScheduledAlarms().size());

        // killed, it asks to be started again
        service.destroy();
        // Resolving the intent through the package manager checks where it leads even if it names
        // no class directly.
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(StepCounterServices.class.getName(),
                app.getPackageManager().resolveService(restart, 0).serviceInfo.name);
    }
}
