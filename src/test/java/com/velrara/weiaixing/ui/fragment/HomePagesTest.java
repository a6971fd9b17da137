/*
 * Checks the Home tab's sport and task pages, each hosted alone in a bare FragmentActivity rather
 * than in the main screen. Tests set the profile target through PersonDataManager, store history
 * and pending walks in RunDbHelper, and add live steps with Steps.walk. Task data goes in through
 * reflection, as its reply would: show parses JSON with Gson, switches the vary-view helper to its
 * data view and calls the private setMyTaskData. idle moves the main looper so delayed work runs.
 * walker gives each test a fresh logged-in user, its id and the current time in seconds.
 */
package com.velrara.weiaixing.ui.fragment;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.synerel.sdk.uilib.widget.support.helper.VaryViewHelper;
import com.synerel.virun.AllSport;
import com.synerel.virun.Sport;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.db.RunDbHelper;
import com.velrara.weiaixing.model.MyTaskModel;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.ui.widget.VipRunChart;
import com.velrara.weiaixing.uilib.varyview.BaseVaryViewFragment;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.DateUtil;
import com.velrara.weiaixing.util.PersonDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import static com.velrara.weiaixing.ui.activity.MainActivityTest.await;
import static com.velrara.weiaixing.ui.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab's rules: today's sum, the ring without a target, the task's near end, when commit shows. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    private String uid;
    private long now;

    @Before
    public void walker() throws Exception {
        Steps.freshProcess();
        uid = Steps.login().userId;
        now = System.currentTimeMillis() / 1000;
    }

    private void target(int distance) {
        PersonInfoModel profile = new PersonInfoModel();
        // The height of 170 here is the one the tests pass to ConvertUtil.getDistance when they
        // turn steps into metres.
        profile.height = 170;
        profile.weight = 60;
        profile.target_distance = distance;
        PersonDataManager.getInstance().savePersonInfo(profile);
    }

    private void history(long time, int step, int distance) {
        // The exercise id carries the time, so history rows at different times never clash.
        RunDbHelper.getInstance().saveAllSport(new AllSport(null, uid, "h" + time, time, time, distance, distance * 60, step));
    }

    private static <F extends Fragment> F open(F page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow builds the page's view before returning, so callers can read it straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static float ring(Fragment page) {
        return ((VipRunChart) page.getView().findViewById(R.id.sport_chart)).getCurrentAngle();
    }

    /** Shows the task as the reply of myTask would: start an hour ago, the end and the state given. */
    private static void task(HomeTaskFragment page, long end, int maxDistance, int status) throws Exception {
        // Gson reads this compact form with unquoted keys and single-quoted strings.
        show(page, "{task:" + task(end, maxDistance, status) + ",charity:{charity_id:1,title:'c',target_money:5000000}}");
    }

    private static String task(long end, int maxDistance, int status) {
        long now = System.currentTimeMillis() / 1000;
        return "{task_id:1,title:'t',start_time:" + (now - 3600) + ",end_time:" + end + ",max_distance:" + maxDistance + ",status:" + status + "}";
    }

    /** Shows the reply of myTask. */
    private static void show(HomeTaskFragment page, String reply) throws Exception {
        MyTaskModel model = new Gson().fromJson(reply, MyTaskModel.class);
        // The helper is private in BaseVaryViewFragment, so it is reached by reflection; without
        // showDataView the page would still show its loading view.
        Field helper = BaseVaryViewFragment.class.getDeclaredField("mVaryViewHelper");
        helper.setAccessible(true);
        ((VaryViewHelper) helper.get(page)).showDataView();
        Method set = HomeTaskFragment.class.getDeclaredMethod("setMyTaskData", MyTaskModel.class);
        set.setAccessible(true);
        set.invoke(page, model);
    }

    @Test
    public void todaysNumbersSumTheDaysPendingAndPulledSlicesAndLiveSteps() {
        target(5000);
        long today = DateUtil.tonextday2(System.currentTimeMillis(), 0) / 1000;
        // This row lies one second before today's start, so its 5000 steps are left out: 3000 +
        // 1500 gives the expected 4500.
        history(today - 1, 5000, 4000);
        history(today, 3000, 2000);
        Sport pending = new Sport();
        pending.setUser_id(uid);
        pending.setExercise_id("p" + today);
        pending.setBegin_time(today);
        pending.setEnd_time(today);
        pending.setDistance(1000);
        pending.setCalory(60000);
        pending.setStep(1500);
        RunDbHelper.getInstance().saveSport(pending);

        HomeSportFragment page = open(new HomeSportFragment());
        View root = page.getView();
        assertEquals("4500", text(root, R.id.sport_step_value));
        idle(2000);
        // 2000 m from history plus 1000 m pending gives 3.00 km, and 3000 / 5000 × 360 gives the
        // 216° ring.
        assertEquals("3.00", text(root, R.id.sport_distance));
        assertEquals(216f, ring(page), 0.01f);

        // the refresh on opening sends the pending slice and pulls it back; then live steps add on
        await(() -> RunDbHelper.getInstance().getSports(uid).isEmpty() && RunDbHelper.getInstance().getTodayAllSport(uid, today).size() == 2);
        idle(4000);
        // Still 3.00 after the pull, so the slice now counted as history is not also counted as
        // pending.
        assertEquals("3.00", text(root, R.id.sport_distance));
        Steps.walk(200);
        idle(100);
        assertEquals("4700", text(root, R.id.sport_step_value));
        int distance = 3000 + ConvertUtil.getDistance(170, 200);
        assertEquals(ConvertUtil.to2Dot(distance, true), text(root, R.id.sport_distance));
        // The ring follows the same rule with live steps: total metres / target × 360.
        assertEquals(distance / 5000f * 360, ring(page), 0.01f);
    }

    @Test
    public void withoutATargetNoRingIsDrawn() throws Exception {
        target(0);
        history(now - 60, 3000, 2000);
        HomeSportFragment sport = open(new HomeSportFragment());
        idle(2000);
        Steps.walk(100);
        idle(100);
        // With a target of 0 the ring stays at 0 even after new steps.
        assertEquals(0f, ring(sport), 0f);

        HomeTaskFragment task = open(new HomeTaskFragment());
        // A task with max_distance 0 draws no ring and offers no commit.
        task(task, now + 20 * 3600, 0, 0);
        Steps.walk(100);
        assertEquals(0f, ring(task), 0f);
        assertFalse(task.getView().findViewById(R.id.sport_task_receive).isShown());
    }

    @Test
    public void theLastFourHoursAreTheNearEndAndOpenTheTaskPage() throws Exception {
        target(5000);
        HomeTaskFragment task = open(new HomeTaskFragment());
        task(task, now + 5 * 3600, 5000, 0);
        assertEquals("任务进行中", text(task.getView(), R.id.task_state));
        assertEquals(0, openedPage());

        task(task, now + 3 * 3600, 5000, 0);
        assertEquals("任务即将结束", text(task.getView(), R.id.task_state));
        // The pattern allows 02:50–02:59 or 03:00–03:09, room for the seconds between building the
        // task and reading the countdown.
        assertTrue(text(task.getView(), R.id.task_remaining_time).matches("0[23]:[05]\\d:\\d\\d"));
        assertEquals(1, openedPage());
    }

    /** The Home tab's page once it has been laid out. */
    private static int openedPage() {
        // A new Home fragment picks its page from the task state the last task call left behind: 0
        // while in progress, 1 near the end.
        View home = open(new HomeFragment()).getView();
        idle(100);
        return ((ViewPager) home.findViewById(R.id.home_viewpager)).getCurrentItem();
    }

    @Test
    public void commitShowsOnlyOnceTheTasksDistanceIsReached() throws Exception {
        target(5000);
        // 4000 m already walked against a 5000 m task leaves 1000 m to walk.
        history(now - 1800, 6000, 4000);
        HomeTaskFragment task = open(new HomeTaskFragment());
        View root = task.getView();
        task(task, now + 20 * 3600, 5000, 0);
        assertFalse(root.findViewById(R.id.sport_task_receive).isShown());
        assertTrue(root.findViewById(R.id.task_list_layout).isShown());

        int steps = 0;
        // Finds the smallest multiple of 50 steps whose distance at height 170 reaches the missing
        // 1000 m. Walking 50 fewer stays short, and the last 50 cross the line.
        while (ConvertUtil.getDistance(170, steps) < 1000) {
            steps += 50;
        }
        Steps.walk(steps - 50);
        assertFalse(root.findViewById(R.id.sport_task_receive).isShown());
        Steps.walk(50);
        assertTrue(root.findViewById(R.id.sport_task_receive).isShown());
        assertEquals("提交任务", text(root, R.id.sport_task_receive));

        // a task already done shows as done, whatever was walked, and sends no reminder
        AlarmManager alarms = (AlarmManager) task.getActivity().getSystemService(Context.ALARM_SERVICE);
        // An unfinished task has a reminder alarm scheduled; the finished task must remove it.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        task(task, now + 20 * 3600, 5000, 1);
        Steps.walk(50);
        assertFalse(root.findViewById(R.id.sport_task_receive).isShown());
        assertTrue(root.findViewById(R.id.task_finsh_layout).isShown());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void aTargetThatComesAfterOpeningStartsTheRingAndCounters() {
        history(now - 60, 3000, 2000);
        HomeSportFragment page = open(new HomeSportFragment());
        idle(2000);
        target(5000);
        idle(3000);
        // The 2000 m from history against the target that arrived later gives 2000 / 5000 × 360 =
        // 144°.
        assertEquals(144f, ring(page), 0.01f);
        Steps.walk(100);
        idle(100);
        // 3000 steps from history plus 100 live steps give 3100.
        assertEquals("3100", text(page.getView(), R.id.sport_step_value));
    }

    @Test
    public void aTaskWithoutItsCharityIsShown() throws Exception {
        HomeTaskFragment task = open(new HomeTaskFragment());
        // The reply has no charity, yet the task's title still fills the donate info.
        show(task, "{task:" + task(now + 3600, 5000, 0) + "}");
        assertEquals("t", text(task.getView(), R.id.task_donate_info));
    }

    @Test
    public void noCurrentTaskLeavesNoTargetAndNoCommit() throws Exception {
        target(5000);
        // 6000 m walked already exceeds the 5000 m task, so the page first offers the commit.
        history(now - 1800, 8000, 6000);
        HomeTaskFragment task = open(new HomeTaskFragment());
        View root = task.getView();
        task(task, now + 20 * 3600, 5000, 0);
        assertEquals("提交任务", text(root, R.id.sport_task_receive));

        // A reply without a task clears the task target, so the ring falls to 0 and the button
        // turns back to taking a task.
        show(task, "{total_joiner_count:3,charity:{charity_id:1,title:'c',target_money:5000000}}");
        Steps.walk(50);
        assertEquals(0f, ring(task), 0f);
        assertEquals("领取任务", text(root, R.id.sport_task_receive));
    }
}
