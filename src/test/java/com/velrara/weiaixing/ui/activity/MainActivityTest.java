/*
 * Tests the main screen's tabs and the Home tab's sport and task pages against the backend. Setup
 * starts a fresh process, signs in, saves a profile of 170 cm and 60 kg with a 5000 m target,
 * refreshes the cached profile and receives task 1. It then uploads two slices that end before the
 * task's start time, so they count for the day but not for the task. call wraps a request that
 * must succeed, and await drives the main looper with an advancing clock until a condition holds.
 * Other tests reuse text and await.
 */
package com.velrara.weiaixing.ui.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.sdk.api.VipAPICallback;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.alarm.AlarmUtils;
import com.velrara.weiaixing.control.AppDataManager;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.control.SportCreator;
import com.velrara.weiaixing.control.WelfareCreator;
import com.velrara.weiaixing.model.MyTaskModel;
import com.velrara.weiaixing.model.SportDataModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Ranks;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.ui.fragment.ChartFragment;
import com.velrara.weiaixing.ui.fragment.HomeFragment;
import com.velrara.weiaixing.util.ConvertUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen and its Home tab, today's sport and my task, against the
 * stand-in: a walker with a 5 km target who uploaded two slices just before receiving a task.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void walkerWithTaskAndSlices() throws Exception {
        Steps.freshProcess();
        Steps.login();
        // Every step must succeed before the next one, because later requests depend on the
        // profile and the task that are saved here.
        call(r -> PersonCreator.getPersonController().setPersonInfo("", 1, 170, 60, "1990-1-1", r));
        call(r -> PersonCreator.getPersonController().setAction(5000, r));
        call(r -> AppDataManager.getInstance().requestPersonInfo(r));
        call(r -> WelfareCreator.getWelfareController().receiveTask(1, r));
        long start = ((MyTaskModel) call(r -> WelfareCreator.getWelfareController().myTask(r))).task.start_time;
        // Slice a runs from start-120 to start-60 with 1500 steps and 1000 m; slice b has 7000
        // steps and 5000 m. Together that is 8500 steps and 6000 m, and 0 m for the task.
        call(r -> SportCreator.getSportController().postSportData(new Gson().toJson(Arrays.asList(
                slice("a" + start, start - 120, start - 60, 1500, 1000), slice("b" + start, start - 60, start - 60, 7000, 5000))), r));
    }

    /** A request to the stand-in that must succeed; returns its data. */
    static Object call(Consumer<VipAPICallback> request) {
        Backend.Reply reply = new Backend.Reply();
        request.accept(reply);
        // The failure's text is the assertion message, so a failing request reports its reason.
        assertNull(String.valueOf(reply.await().failure), reply.failure);
        return reply.data;
    }

    private static SportDataModel slice(String id, long begin, long end, int step, int distance) {
        SportDataModel m = new SportDataModel();
        m.exercise_id = id;
        m.begin_time = begin;
        m.end_time = end;
        m.step = step;
        m.distance = distance;
        // 60 per metre: the two slices sum to 360000, which the sport page shows as 360.
        m.calory = distance * 60;
        return m;
    }

    /** Runs the main looper, its clock moving on (animations, delays), until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is 20 s of wall time. Each round sleeps 20 ms so background threads can
        // post results, then advances the looper clock 100 ms so delays and animations run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static String text(View root, int id) {
        // NO_ID means the root itself is the TextView, as with the switcher's children below.
        View v = id == View.NO_ID ? root : root.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        // isShown also requires every ancestor to be visible, not just the view itself.
        return v != null && v.isShown();
    }

    @Test
    public void theTabsSwitchAndATapOnTheCurrentTabDoesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        View home = activity.findViewById(R.id.main_bar_home);
        View chart = activity.findViewById(R.id.main_bar_chart);
        assertTrue(home.isSelected());
        // Tab fragments are tagged by tab index, "0" for Home and "1" for charts.
        assertTrue(fm.findFragmentByTag("0") instanceof HomeFragment);
        assertTrue(fm.findFragmentByTag("0").isVisible());

        chart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment charts = fm.findFragmentByTag("1");
        assertTrue(charts instanceof ChartFragment);
        assertTrue(charts.isVisible());
        assertTrue(fm.findFragmentByTag("0").isHidden());
        assertTrue(chart.isSelected());
        assertFalse(home.isSelected());

        // The fragment count is taken so the re-tap can be shown to add no fragment.
        int fragments = fm.getFragments().size();
        chart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(charts, fm.findFragmentByTag("1"));
        assertTrue(charts.isVisible());
        assertTrue(chart.isSelected());
        assertEquals(fragments, fm.getFragments().size());

        home.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag("0").isVisible());
        assertTrue(charts.isHidden());
    }

    @Test
    public void todaysSportAddsTheDaysSlicesAndLiveSteps() {
        // One user walks 9000 m and one walks 300 m, so my 6000 m has a walker on each side for
        // the rank card.
        Ranks.walk(Ranks.user("", 1), System.currentTimeMillis() / 1000, 9000);
        Ranks.walk(Ranks.user("", 2), System.currentTimeMillis() / 1000, 300);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = activity.findViewById(R.id.sport_root);
        // the refresh on opening uploads, pulls the day's slices, then my rank and what I can donate
        await(() -> "8500".equals(text(page, R.id.sport_step_value)) && "6.00".equals(text(page, R.id.sport_donate_value))
                && "6.00km".equals(text(page, R.id.sport_ranking_dis_right)));
        // 6000 m from the two setup slices shows as 6.00.
        assertEquals("6.00", text(page, R.id.sport_distance));
        assertEquals("360", text(page, R.id.sport_consumption_value));
        assertEquals("目标 5.00km", text(page, R.id.sport_target));
        // my rank card: the walker just behind on the left, me on the right, the gap between
        assertTrue(Float.parseFloat(text(page, R.id.sport_ranking_distance).replace("km", "")) > 0);

        Steps.walk(300);
        await(() -> "8800".equals(text(page, R.id.sport_step_value)));
        // The live 300 steps add 8500 + 300 = 8800 to the step count, and add the distance
        // ConvertUtil derives for height 170 to the 6000 m.
        assertEquals(ConvertUtil.to2Dot(6000 + ConvertUtil.getDistance(170, 300), true), text(page, R.id.sport_distance));

        page.findViewById(R.id.sport_consumption_layout).performClick();
        TextSwitcher slogan = page.findViewById(R.id.sport_energy_info);
        // the test host's switcher keeps its own index, so the slogan is looked for in both views
        assertTrue(text(slogan.getChildAt(0), View.NO_ID).startsWith("今天消耗的热量相当于")
                || text(slogan.getChildAt(1), View.NO_ID).startsWith("今天消耗的热量相当于"));

        page.findViewById(R.id.sport_share).performClick();
        // Share opens a dialog with the WeChat option.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin));
    }

    @Test
    public void inTheTasksLastFourHoursTheAppOpensOnTheTaskPage() {
        // The task alarm is set three hours ahead before opening; the screen must then open on
        // Home pager index 1, the task page.
        AlarmUtils.startAlarmTask(3 * 3600 * 1000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = activity.findViewById(R.id.task_root);
        await(() -> "山区儿童午餐".equals(text(page, R.id.task_project_name)));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.home_viewpager)).getCurrentItem());
    }

    @Test
    public void myTaskCountsDownAndIsCommittedOnceItsDistanceIsWalked() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.home_viewpager)).setCurrentItem(1);
        View page = activity.findViewById(R.id.task_root);
        await(() -> "山区儿童午餐".equals(text(page, R.id.task_project_name)));
        // The commit button stays hidden until the task's distance is reached.
        assertFalse(shown(page, R.id.sport_task_receive));
        // The setup slices predate the task's start, so the task starts at 0.00.
        assertEquals("0.00", text(page, R.id.task_current_distance));
        assertEquals("一天走五公里", text(page, R.id.task_donate_info));
        assertEquals("山区儿童午餐", text(page, R.id.task_project_name));
        assertEquals("任务进行中", text(page, R.id.task_state));
        // The task was just received, so between 23 and 24 hours remain.
        assertTrue(text(page, R.id.task_remaining_time).matches("2[34]:\\d\\d:\\d\\d"));

        // the steps since the last save, before the task was received, reach its 5 km
        Steps.walk(7200);
        await(() -> shown(page, R.id.sport_task_receive));
        assertEquals("提交任务", text(page, R.id.sport_task_receive));
        // The 7200 live steps convert to 5.08 km at this height, above the 5 km needed, which
        // shows the commit button.
        assertEquals("5.08", text(page, R.id.task_current_distance));

        page.findViewById(R.id.sport_task_receive).performClick();
        await(() -> shown(page, R.id.task_finsh_layout));
        // After the commit the backend reports the task with status 1.
        assertEquals(1, ((MyTaskModel) call(r -> WelfareCreator.getWelfareController().myTask(r))).task.status);
    }
}
