/*
 * Drives the sport trend screen with step slices saved to the local run database, and checks the
 * day, week and month pages against figures worked out here from the same slices. Setup logs in
 * and saves a profile created at 8:00 two days ago, which gives three day pages. walk both saves a
 * slice and records it in walked, and bars and steps then recompute the expected chart and totals
 * from that list. Replies arrive asynchronously, so open, until, settle and swipeBack alternate
 * real sleeps with idling the main looper. Swiping back makes the pager grow by one page at its
 * front.
 */
package com.velrara.weiaixing.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.virun.DaySport;
import com.synerel.virun.Sport;
import com.tencent.mm.sdk.openapi.WXApp;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.db.RunDbHelper;
import com.velrara.weiaixing.model.DayDataModel;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.ui.adapter.TrendAdapter;
import com.velrara.weiaixing.ui.adapter.TrendAdapterModel;
import com.velrara.weiaixing.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.velrara.weiaixing.util.DateUtil;
import com.velrara.weiaixing.util.PersonDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sport trend: day, week and month pages of bars from the uploaded slices, back to the registration day. */
@RunWith(RobolectricTestRunner.class)
public class SportTrendAcitivtyTest {
    /**
     * One day in seconds. Every time in this test is in Unix seconds, apart from the millisecond
     * values passed to DateUtil.
     */
    private static final long DAY = 24 * 3600;
    private final long now = System.currentTimeMillis() / 1000;
    /**
     * The current day's start in seconds: the tests bucket today's hours from it and step whole
     * days back from it.
     */
    private final long today = DateUtil.tonextday2(now * 1000, 0) / 1000;
    /** Begin (s) and steps of each slice walked; 1 step is 0.7 m and 40 cal. */
    private final List<long[]> walked = new ArrayList<>();
    /**
     * The logged-in user, whose userId is put on every saved slice.
     */
    private UserEntity user;

    @Before
    public void registeredTwoDaysAgo() throws Exception {
        Steps.freshProcess();
        user = Steps.login();
        PersonInfoModel profile = new PersonInfoModel();
        // The registration time falls at 8:00 on the day two days back, so that day becomes the
        // first day page.
        profile.create_time = today - 2 * DAY + 8 * 3600;
        PersonDataManager.getInstance().savePersonInfo(profile);
    }

    @After
    public void restore() {
        // The API server is pointed back at a freshly started Backend, because one test redirects
        // it to a failing path. The saved profile is also cleared, so neither change reaches the
        // next test.
        BaseConfig.API_SERVER_OVERRIDE = Backend.start();
        PersonDataManager.clear();
    }

    /** A slice saved here, not uploaded yet: the trend uploads it as it opens. */
    private void walk(long begin, int steps) {
        Sport s = new Sport();
        s.setUser_id(user.userId);
        // The exercise id is built from the user and the begin time, so two walks with the same
        // begin would share one id.
        s.setExercise_id(user.userId + "-" + begin);
        s.setBegin_time(begin);
        // End equals begin, so a slice is an instant and lands in the bucket of its begin time.
        s.setEnd_time(begin);
        s.setStep(steps);
        // Integer arithmetic, the same as in bars: 1000 steps give 700 m and 500 steps give 350 m.
        s.setDistance(steps * 7 / 10);
        // The screen shows calories divided by 1000 as kcal: 1500 steps give 60000, shown as
        // 60kcal.
        s.setCalory(steps * 40);
        RunDbHelper.getInstance().saveSport(s);
        walked.add(new long[]{begin, steps});
    }

    /** Bars (km) of the slices walked in count spans of the given length (s) from start on. */
    private float[] bars(long start, int count, long span) {
        float[] km = new float[count];
        for (long[] w : walked) {
            // floorDiv sends a slice before start to a negative index, which is then skipped. For
            // example, today - 1 with start today and a span of 3600 gives -1, whereas plain
            // division would give 0 and wrongly count it in the first hour.
            int i = (int) Math.floorDiv(w[0] - start, span);
            if (i >= 0 && i < count) {
                // Metres are truncated per slice, as walk does, and then turned into km: 500 steps
                // give 350 m, which is 0.35.
                km[i] += w[1] * 7 / 10 / 1000f;
            }
        }
        return km;
    }

    /**
     * Sums the steps of the slices that begin at or after from. There is no upper bound, so later
     * slices are also counted.
     */
    private int steps(long from) {
        int steps = 0;
        for (long[] w : walked) {
            steps += w[0] >= from ? w[1] : 0;
        }
        return steps;
    }

    private static String km(int metres) {
        // Locale.US keeps a dot as the decimal mark whatever the default locale is: 1050 becomes
        // "1.05km".
        return String.format(Locale.US, "%.2fkm", metres / 1000f);
    }

    private static SportTrendAcitivty open() {
        SportTrendAcitivty a = Robolectric.buildActivity(SportTrendAcitivty.class).setup().get();
        // Waits until the activity has its trend data manager and the step total is filled in, and
        // only then lets later replies settle.
        until(() -> a.mTrendDataManager != null && !text(a, R.id.trend_step_value).isEmpty());
        settle();
        return a;
    }

    /** Lets replies on their way arrive, and the screen follow them, until the condition holds (10 s at most). */
    private static void until(BooleanSupplier condition) {
        // Each round sleeps 25 ms of real time, so background replies can come in, and then runs
        // the main looper 100 ms ahead so posted work reaches the screen. After 10 s the loop just
        // returns, and the caller's assertion reports the failure.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void settle() {
        int[] n = {0};
        // The condition is first true on its ninth check, because the value is compared before it
        // is incremented. That makes exactly eight rounds of sleep and idle.
        until(() -> n[0]++ == 8);
    }

    private static String text(SportTrendAcitivty a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Title, totals and daily averages, once the page has come to show the expected ones. */
    private static String[] shown(SportTrendAcitivty a, String... expected) {
        // After waiting, the screen is read again, so that a timed-out wait fails the assertion
        // showing what is actually displayed.
        until(() -> Arrays.equals(expected, shown(a)));
        return shown(a);
    }

    private static String[] shown(SportTrendAcitivty a) {
        // The order is title, total distance, steps, consumption, then the daily distance, steps
        // and consumption. The expected arrays in the tests follow this order.
        return new String[]{text(a, R.id.trend_time_title), text(a, R.id.trend_distance_value), text(a, R.id.trend_step_value),
                text(a, R.id.trend_consume_value), text(a, R.id.sport_trend_daily_distance), text(a, R.id.sport_trend_daily_step),
                text(a, R.id.sport_trend_daily_consume)};
    }

    /** The bars of the page in view. */
    private static float[] chart(SportTrendAcitivty a) {
        RecyclerViewPager pager = a.findViewById(R.id.trend_chart_rc);
        // The first laid-out child is taken as the page in view, and its adapter position picks
        // that page's data.
        int page = pager.getChildAdapterPosition(pager.getChildAt(0));
        return ((DayDataModel) ((TrendAdapter) pager.getAdapter()).getData().get(page).getData()).value;
    }

    /** A finger drags the page before into view, holds it until the pager has the given number of pages, then flicks it in. */
    private static void swipeBack(SportTrendAcitivty a, int pages) {
        RecyclerViewPager pager = a.findViewById(R.id.trend_chart_rc);
        long t = SystemClock.uptimeMillis();
        // Rising x values drag the finger rightwards, which pulls the earlier page in from the
        // left.
        int[] x = {100, 120, 140, 200, 260};
        for (int i = 0; i < x.length; i++) {
            // The first event goes down, the last goes up, and the ones between are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == x.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x[i], 100, 0));
            // After the third event the finger is still down. The test waits there until the pager
            // holds the expected number of pages, so the page before has loaded before the
            // remaining moves and the up flick it in.
            if (i == 2) {
                until(() -> pager.getAdapter().getItemCount() == pages);
                settle();
            }
        }
        settle();
    }

    @Test
    public void daysWeeksAndMonthsBackToTheRegistrationDay() {
        // Today has 1000 + 500 steps, which is 700 + 350 = 1050 m, 60kcal and 1500 steps.
        // Yesterday has 2000 steps, which gives 1.40km and 80kcal. Two days back has 3000 steps,
        // which gives 2.10km and 120kcal.
        walk(today, 1000);
        walk(today + 120, 500);
        walk(today - DAY + 9 * 3600, 2000);
        walk(today - 2 * DAY + 14 * 3600, 3000);
        SportTrendAcitivty a = open();
        String[] day = {"今天", "1.05km", "1500", "60kcal", "--", "--", "--"};
        assertArrayEquals(day, shown(a, day));
        // Registration two days back allows three day pages, so both swipes wait for a count of
        // three.
        swipeBack(a, 3);
        day = new String[]{DateUtil.getDay((today - DAY) * 1000), "1.40km", "2000", "80kcal", "--", "--", "--"};
        assertArrayEquals(day, shown(a, day));
        // the registration day is the first page
        swipeBack(a, 3);
        day = new String[]{DateUtil.getDay((today - 2 * DAY) * 1000), "2.10km", "3000", "120kcal", "--", "--", "--"};
        assertArrayEquals(day, shown(a, day));
        RecyclerViewPager pager = a.findViewById(R.id.trend_chart_rc);
        // The left arrow is hidden on the registration day's page, because there is no earlier
        // page to move to.
        assertEquals(View.INVISIBLE, pager.getChildAt(0).findViewById(R.id.arrow_left).getVisibility());

        a.findViewById(R.id.trend_weeks_but).performClick();
        int steps = steps(DateUtil.previousWeekByDate(now * 1000, 0) / 1000);
        // The week's averages divide the summed steps by 7. With 3500 steps, this gives 2.45km,
        // 140kcal and averages of 0.35km, 500 steps and 20 kcal.
        String[] week = {"本周", km(steps * 7 / 10), "" + steps, steps * 40 / 1000 + "kcal", km(steps * 7 / 10 / 7), "" + steps / 7, "" + steps * 40 / 7000};
        assertArrayEquals(week, shown(a, week));
        a.findViewById(R.id.trend_month_but).performClick();
        steps = steps(DateUtil.firstMonthByDate(now * 1000, 0) / 1000);
        // The month's averages divide by the number of days in the current month, for example 30.
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] month = {"本月", km(steps * 7 / 10), "" + steps, steps * 40 / 1000 + "kcal", km(steps * 7 / 10 / days), "" + steps / days, "" + steps * 40 / days / 1000};
        assertArrayEquals(month, shown(a, month));

        // WXApp's share record is cleared, the share icon is found in the window, and the WeChat
        // choice is clicked. Exactly one share must be recorded.
        WXApp.reset();
        findShare(a.getWindow().getDecorView()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        assertEquals(1, WXApp.shared.size());
    }

    @Test
    public void barsSumTheSlicesHourByHourAndDayByDay() {
        // Slices at today and today + 3599 both fall in hour 0, and today + 3600 falls in hour 1.
        // today - 1 falls in yesterday's last hour. Today's total is therefore 3500 and
        // yesterday's is 3000.
        walk(today, 1000);
        walk(today + 3599, 500);
        walk(today + 3600, 2000);
        walk(today - 1, 3000);
        walk(today - 2 * DAY, 400);
        SportTrendAcitivty a = open();
        // The bars come in with the totals, so the test waits for the expected step total before
        // reading the chart.
        until(() -> text(a, R.id.trend_step_value).equals("3500"));
        assertArrayEquals(bars(today, 24, 3600), chart(a), 0.001f);
        swipeBack(a, 3);
        until(() -> text(a, R.id.trend_step_value).equals("3000"));
        assertArrayEquals(bars(today - DAY, 24, 3600), chart(a), 0.001f);

        long week = DateUtil.previousWeekByDate(now * 1000, 0) / 1000;
        a.findViewById(R.id.trend_weeks_but).performClick();
        until(() -> text(a, R.id.trend_step_value).equals("" + steps(week)));
        // Week pages have seven daily bars starting at the week's first day, and month pages have
        // one bar for each day of the month.
        assertArrayEquals(bars(week, 7, DAY), chart(a), 0.001f);
        long month = DateUtil.firstMonthByDate(now * 1000, 0) / 1000;
        a.findViewById(R.id.trend_month_but).performClick();
        until(() -> text(a, R.id.trend_step_value).equals("" + steps(month)));
        assertArrayEquals(bars(month, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), DAY), chart(a), 0.001f);
    }

    @Test
    public void pastPagesComeFromTheCacheAndAFailedRequestFallsBackToIt() {
        walk(today - DAY + 9 * 3600, 2000);
        walk(today, 1000);
        // This first screen visits yesterday and the week, and the test records the week's figures
        // and bars for comparison later on.
        SportTrendAcitivty first = open();
        swipeBack(first, 3);
        first.findViewById(R.id.trend_weeks_but).performClick();
        int steps = steps(DateUtil.previousWeekByDate(now * 1000, 0) / 1000);
        until(() -> text(first, R.id.trend_step_value).equals("" + steps));
        String[] week = shown(first);
        float[] weekBars = chart(first);

        // the cache says otherwise than the stand-in about yesterday 9:00
        RunDbHelper.getInstance().saveDaySports(new DaySport[]{new DaySport(null, user.userId, today - DAY + 9 * 3600, 5000, 1000, 9999)});
        SportTrendAcitivty a = open();
        swipeBack(a, 3);
        String[] day = {DateUtil.getDay((today - DAY) * 1000), "5.00km", "9999", "1kcal", "--", "--", "--"};
        assertArrayEquals(day, shown(a, day));
        // Index 9 is the 9:00 hour, and the cached 5000 m appears there as 5 km.
        assertEquals(5f, chart(a)[9], 0f);

        // Requests now go to a path that fails, so every page below must come from the cache.
        // Today shows its 1000 steps as 0.70km and 40kcal.
        BaseConfig.API_SERVER_OVERRIDE = Backend.start() + "/missing";
        a = open();
        day = new String[]{"今天", "0.70km", "1000", "40kcal", "--", "--", "--"};
        assertArrayEquals(day, shown(a, day));
        assertArrayEquals(bars(today, 24, 3600), chart(a), 0f);
        a.findViewById(R.id.trend_weeks_but).performClick();
        // The week page matches exactly what the first screen showed before requests started
        // failing.
        assertArrayEquals(week, shown(a, week));
        assertArrayEquals(weekBars, chart(a), 0f);
    }

    @Test
    public void aPageThatLoadsWhileAnotherTabIsChosenAddsThePeriodBeforeIt() {
        walk(today, 3100);
        SportTrendAcitivty a = open();
        RecyclerViewPager pager = a.findViewById(R.id.trend_chart_rc);
        // The adapter's live data list: its size is polled below, while pages are added in the
        // background.
        List<TrendAdapterModel> days = ((TrendAdapter) pager.getAdapter()).getData();
        // yesterday comes into view, and the week tab is chosen before its hours arrive
        long t = SystemClock.uptimeMillis();
        // The finger goes down and drags towards yesterday, and the week tab is chosen before the
        // finger lifts, so yesterday's hours are still on their way.
        int[] x = {100, 120, 140};
        for (int i = 0; i < x.length; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x[i], 100, 0));
        }
        a.findViewById(R.id.trend_weeks_but).performClick();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 140, 100, 0));
        // Three day pages must still appear, with the day two days back at the front, even though
        // another tab was chosen meanwhile.
        until(() -> days.size() == 3);
        assertEquals(DateUtil.tonextday2(now * 1000, -2), ((DayDataModel) days.get(0).getData()).day);

        PersonInfoModel profile = new PersonInfoModel();
        // Registration 70 days ago makes the month before this one available in the month view.
        profile.create_time = today - 70 * DAY;
        PersonDataManager.getInstance().savePersonInfo(profile);
        SportTrendAcitivty b = open();
        b.findViewById(R.id.trend_month_but).performClick();
        RecyclerViewPager monthPager = b.findViewById(R.id.trend_chart_rc);
        List<TrendAdapterModel> months = ((TrendAdapter) monthPager.getAdapter()).getData();
        // this month's figures show, and the day tab is chosen before the month before is added
        String daily = "" + 3100 / Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        until(() -> text(b, R.id.sport_trend_daily_step).equals(daily));
        b.findViewById(R.id.trend_day_but).performClick();
        // The month list still gains the month before, even though the day tab has been chosen in
        // the meantime.
        until(() -> months.size() == 2);
        assertEquals(DateUtil.firstMonthByDate(now * 1000, -1), ((DayDataModel) months.get(0).getData()).day);
    }

    /**
     * Searches the view tree depth first for an ImageView whose drawable was made from icon_share.
     * It returns the first match, or null when there is none.
     */
    private static View findShare(View v) {
        if (v instanceof ImageView) {
            Drawable d = ((ImageView) v).getDrawable();
            if (d != null && shadowOf(d).getCreatedFromResId() == R.drawable.icon_share) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findShare(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
