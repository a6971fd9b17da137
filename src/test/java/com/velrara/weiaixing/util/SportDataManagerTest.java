/*
 * Tests how SportDataManager turns pedometer steps into pending Sport slices in RunDbHelper, and
 * how posting them fills the AllSport history. The saves in the first test run in order, because
 * each new slice starts from where the last one ended. The post tests build pending slices with
 * pending() and history rows with history(). They check which rows the post brings back, which
 * pending slices it clears, and how a slice saved during an upload is kept.
 */
package com.velrara.weiaixing.util;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.virun.AllSport;
import com.synerel.virun.Sport;
import com.velrara.weiaixing.control.PedometerObserver;
import com.velrara.weiaixing.db.RunDbHelper;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules of the step slices: one clock hour each, none for no steps, and the history window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SportDataManagerTest {
    /**
     * One minute in ms; DAY is 24 h in ms.
     */
    private static final long MIN = 60 * 1000L;
    private static final long DAY = 24 * 60 * MIN;

    /** [begin, end] in s of the user's pending slices, oldest first. */
    private static long[][] slices(String uid) {
        // The pending Sport rows for uid, in seconds.
        List<Sport> sports = RunDbHelper.getInstance().getTodaySport(uid, 0);
        long[][] times = new long[sports.size()][];
        for (int i = 0; i < times.length; i++) {
            times[i] = new long[]{sports.get(i).getBegin_time(), sports.get(i).getEnd_time()};
        }
        return times;
    }

    @Test
    public void eachSliceStaysWithinOneClockHour() throws Exception {
        PedometerObserver pedometer = Steps.freshProcess();
        SportDataManager manager = SportDataManager.getInstance();
        // The top of the hour five hours ago, so every save in this test falls in the past.
        long h = DateUtil.toMinHour(System.currentTimeMillis()) - 5 * 60 * MIN;
        // h in seconds, the unit of the expected slice times.
        long s = h / 1000;
        pedometer.setStepCount(9);
        // A step count of 0 or less saves nothing and leaves the pedometer's 9 untouched.
        manager.saveSportData("u", h + 10 * MIN, 0);
        manager.saveSportData("u", h + 10 * MIN, -3);
        assertEquals(0, slices("u").length);
        assertEquals(9f, pedometer.getStepCount(), 0f);

        // from the top of the hour, then on from the last end
        manager.saveSportData("u", h + 10 * MIN, 10);
        // A save that records steps puts the pedometer back to 0; the slice runs {s, s + 600}.
        assertEquals(0f, pedometer.getStepCount(), 0f);
        // This slice runs on from the last end: {s + 600, s + 1800}.
        manager.saveSportData("u", h + 30 * MIN, 20);
        // the next hour starts a new slice at its top; a save right at the top lasts one second
        manager.saveSportData("u", h + 70 * MIN, 30);
        // h + 120 min is exactly the top of an hour, so the slice is {s + 7200, s + 7201}. The
        // earlier save at h + 70 min gave {s + 3600, s + 4200}.
        manager.saveSportData("u", h + 120 * MIN, 5);
        // a clock behind the last slice ends at the end of that slice's hour
        manager.saveSportData("u", h + 90 * MIN, 7);

        // The last slice, saved at h + 90 min, behind the latest end, runs from s + 7201 to s +
        // 10799, the last second of that slice's hour.
        long[][] expected = {{s, s + 600}, {s + 600, s + 1800}, {s + 3600, s + 4200}, {s + 7200, s + 7201}, {s + 7201, s + 10799}};
        assertEquals(expected.length, slices("u").length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], slices("u")[i][0]);
            assertEquals(expected[i][1], slices("u")[i][1]);
        }
    }

    /**
     * Adds a pending 10-minute slice. The exercise id is uid + beginMs, so each slice's id is
     * distinct.
     */
    private static void pending(String uid, long beginMs) {
        Sport sport = new Sport();
        sport.setUser_id(uid);
        sport.setExercise_id(uid + beginMs);
        // Sport times are stored in seconds.
        sport.setBegin_time(beginMs / 1000);
        sport.setEnd_time(beginMs / 1000 + 600);
        sport.setStep(10);
        sport.setDistance(7);
        sport.setCalory(400);
        RunDbHelper.getInstance().saveSport(sport);
    }

    @Test
    public void historyIsPulledFromAMonthBackThenFromTheLatestSliceOn() throws Exception {
        Steps.freshProcess();
        UserEntity user = Steps.login();
        long now = System.currentTimeMillis();
        // This slice is 40 days old.
        pending(user.userId, now - 40 * DAY);
        pending(user.userId, now - 2 * DAY);
        Backend.Reply first = new Backend.Reply();
        SportDataManager.getInstance().postSportData(user.userId, first);
        first.await();
        assertNull(first.failure);
        List<AllSport> history = RunDbHelper.getInstance().getTodayAllSport(user.userId, 0);
        // Only the slice from 2 days ago comes back; the 40-day-old one is more than a month back.
        assertEquals(1, history.size());
        assertEquals((now - 2 * DAY) / 1000, (long) history.get(0).getBegin_time());

        // The new 3-day-old slice is earlier than the latest history row (2 days ago); the day-old
        // one is later.
        pending(user.userId, now - 3 * DAY);
        pending(user.userId, now - DAY);
        Backend.Reply second = new Backend.Reply();
        SportDataManager.getInstance().postSportData(user.userId, second);
        second.await();
        history = RunDbHelper.getInstance().getTodayAllSport(user.userId, 0);
        // Only the day-old slice is added, since pulling starts at the latest history row.
        assertEquals(2, history.size());
        assertEquals((now - DAY) / 1000, (long) history.get(1).getBegin_time());
        // Every pending slice was uploaded and cleared.
        assertEquals(0, slices(user.userId).length);

        // the next slice begins where the latest one ended
        pending(user.userId, now - DAY + 600 * 1000);
        // This slice starts exactly where the latest one ended, and it is still pulled back, which
        // makes 3 rows.
        Backend.Reply third = new Backend.Reply();
        SportDataManager.getInstance().postSportData(user.userId, third);
        third.await();
        assertEquals(3, RunDbHelper.getInstance().getTodayAllSport(user.userId, 0).size());
    }

    @Test
    public void aSliceSavedWhileTheUploadIsOnItsWayStaysPending() throws Exception {
        Steps.freshProcess();
        UserEntity user = Steps.login();
        long now = System.currentTimeMillis();
        pending(user.userId, now - 2 * DAY);
        Backend.Reply reply = new Backend.Reply();
        SportDataManager.getInstance().postSportData(user.userId, reply);
        // This slice is saved after the post has started and before its reply arrives.
        pending(user.userId, now - DAY);
        reply.await();
        assertNull(reply.failure);
        // Only the slice saved during the upload stays pending.
        assertEquals(1, slices(user.userId).length);
        assertEquals((now - DAY) / 1000, slices(user.userId)[0][0]);
    }

    /** A history row of 10 min from beginS (s). */
    private static AllSport history(String uid, long beginS) {
        // A history row 600 s long, with exercise id uid + beginS.
        return new AllSport(null, uid, uid + beginS, beginS, beginS + 600, 7, 400, 10);
    }

    @Test
    public void historyComesAfterMoreThanAMonthWithNoRecords() throws Exception {
        Steps.freshProcess();
        UserEntity user = Steps.login();
        // With is_first_load false, the only history row is 40 days old.
        SharedPreferenceUtil.addConfigInfo(BaseApplication.getAppContext(), "is_first_load", false);
        long now = System.currentTimeMillis();
        RunDbHelper.getInstance().saveAllSport(history(user.userId, (now - 40 * DAY) / 1000));
        pending(user.userId, now - DAY);
        Backend.Reply reply = new Backend.Reply();
        SportDataManager.getInstance().postSportData(user.userId, reply);
        reply.await();
        List<AllSport> records = RunDbHelper.getInstance().getTodayAllSport(user.userId, 0);
        // The day-old slice is still pulled back, after the old row.
        assertEquals(2, records.size());
        assertEquals((now - DAY) / 1000, (long) records.get(1).getBegin_time());
    }

    @Test
    public void aDaysHistoryHoldsOnlyThatDaysRecords() throws Exception {
        Steps.freshProcess();
        // The rows sit 1 h before day, 1 h after it, 25 h after it, and 2 h after it for user v.
        long day = 1700000000L;
        RunDbHelper.getInstance().saveAllSports(new AllSport[]{history("u", day - 3600), history("u", day + 3600),
                history("u", day + 90000), history("v", day + 7200)});
        // The window is [day, day + 86400] in seconds.
        List<AllSport> records = RunDbHelper.getInstance().getDaySportFromAll("u", day, day + 86400);
        assertEquals(1, records.size());
        // Only u's row from 1 h after day falls in the window.
        assertEquals(day + 3600, (long) records.get(0).getBegin_time());
    }
}
