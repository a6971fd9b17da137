/*
 * Tests the ranking tab of the main screen: the distance and donation rankings, pull to refresh,
 * the error view and replies that arrive after their page is gone. Before each test, freshProcess
 * resets the app; the test then seeds walks and donations through Ranks. open starts MainActivity,
 * switches to the chart tab and keeps the fragment. list waits until item 0 is the user's own row
 * (view type 0). serverBack runs after every test and puts the server override back, because one
 * test points it at a failing path.
 */
package com.velrara.weiaixing.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.util.AQUtility;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Ranks;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.ui.activity.HistoryChartActivity;
import com.velrara.weiaixing.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartFragmentTest {
    /**
     * Fixed once per class load, in seconds, so every test here dates its walks from the same
     * moment.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    private static int tests;
    /** Metres today above what other tests walk, and above each earlier test here (km are shown to 10 m). */
    private final int base = 50000000 + ++tests * 100000;
    private MainActivity activity;
    private ChartFragment chart;

    /** The main screen starts as in a new process (no screens of earlier tests listening). */
    @Before
    public void freshProcess() throws Exception {
        Steps.freshProcess();
    }

    @After
    public void serverBack() {
        BaseConfig.API_SERVER_OVERRIDE = Backend.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_bar_chart).performClick();
        // The tab click only queues the fragment transaction; executing it now makes the chart
        // findable by its tag at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        chart = (ChartFragment) activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(MainActivity.BAR_CHART));
    }

    /** The list once it shows my row (while loading, a loading view stands in its place). */
    private ListView list(int id) {
        Backend.await(() -> {
            ListView list = activity.findViewById(id);
            // While loading, another view stands in for the list or its first item, so the test
            // waits for a non-empty adapter whose first row is of type 0.
            return list != null && list.getAdapter().getCount() > 0 && list.getAdapter().getItemViewType(0) == 0;
        });
        return activity.findViewById(id);
    }

    /** The distance ranking's page. */
    private ViewGroup page() {
        for (Fragment f : chart.getChildFragmentManager().getFragments()) {
            if (f instanceof ChartCourseFragment) {
                // Child 0 of this page view is either the list's pull layout or the loading or
                // error view that replaces it.
                return (ViewGroup) f.getView();
            }
        }
        return null;
    }

    private static String km(int metres) {
        // Uses the default locale; 50,101,000 m gives "50101.00km".
        return String.format("%.2fkm", metres / 1000.0);
    }

    @Test
    public void todaysDistanceRankingShowsMyRowThenEveryoneInRankOrder() {
        UserEntity her = Ranks.user("", 2);
        Ranks.walk(her, NOW, base + 2000);
        Ranks.walk(Ranks.user("", 1), NOW, base);
        UserEntity me = Ranks.me("小行", 1);
        Ranks.walk(me, NOW - 60, base + 1000);
        // A billion metres yesterday puts this user first on yesterday's list, so today's row must
        // report a drop.
        Ranks.walk(me, NOW - 24 * 3600, 1000000000);
        open();

        ListView list = list(R.id.chart_course_listview);
        List<List<String>> rows = Ranks.rows(list);
        int mine = Ranks.find(rows, "小行");
        // Row 0 is the user's own row and row 1 the history header, so the ranked rows begin at
        // index 2 and the row at index mine has rank mine - 1.
        assertEquals(Arrays.asList(String.valueOf(mine - 1), "小行", rows.get(0).get(2), km(base + 1000)), rows.get(0));
        // first yesterday, with 1000 km
        assertTrue(rows.get(0).get(2), rows.get(0).get(2).matches("比上次下降" + (mine - 2) + "名，击败了\\d+%的人"));
        assertEquals(Arrays.asList("历史榜单"), rows.get(1));
        // The other user with 2000 m more sits just above the user's row in the list, and the one
        // with base metres just below.
        assertEquals(Arrays.asList("爱行女侠", km(base + 2000)), rows.get(mine - 1).subList(1, 3));
        assertEquals(Arrays.asList("爱行侠", km(base)), rows.get(mine + 1).subList(1, 3));
        assertEquals("榜单每天更新", rows.get(rows.size() - 1).get(0));

        list.getAdapter().getView(1, null, list).findViewById(R.id.chart_history_btn).performClick();
        assertEquals(HistoryChartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPeriodWithoutMyRankShowsNoRiseOrDrop() throws Exception {
        // Only a walk from yesterday exists, so today the user has no rank, shown as "--" with
        // zero distance.
        Ranks.walk(Ranks.me("", 1), NOW - 24 * 3600, 1000);
        open();
        assertEquals(Arrays.asList("--", "爱行侠", "暂未上榜", "0.00km"), Ranks.rows(list(R.id.chart_course_listview)).get(0));

        // Called by hand to start the second half from a clean process, as @Before does for each
        // test.
        freshProcess();
        Ranks.walk(Ranks.me("", 1), NOW, 1000);
        open();
        String tip = Ranks.rows(list(R.id.chart_course_listview)).get(0).get(2);
        assertTrue(tip, tip.matches("比上次上升0名，击败了\\d+%的人"));
    }

    @Test
    public void donationRankingShowsMyRowThenTheDonorsInOrder() {
        Ranks.donate(Ranks.user("大善人", 1), 30000);
        Ranks.donate(Ranks.me("", 2), 20020);
        open();

        List<List<String>> rows = Ranks.rows(list(R.id.chart_donate_listview));
        int mine = Ranks.find(rows, "7.31元");
        // The donation list has no header row, so here the rank equals the row index.
        assertEquals(Arrays.asList(String.valueOf(mine), "爱行女侠", rows.get(0).get(2), "7.31元"), rows.get(0));
        int big = Ranks.find(rows, "大善人");
        assertTrue(big < mine);
        assertEquals("10.95元", rows.get(big).get(2));
        assertEquals("榜单每天更新", rows.get(rows.size() - 1).get(0));
    }

    @Test
    public void pullToRefreshShowsNewUploads() {
        Ranks.walk(Ranks.me("", 1), NOW, base);
        open();
        ListView list = list(R.id.chart_course_listview);
        // Kept final so the lambda below can compare the count after the refresh with it.
        final int before = list.getAdapter().getCount();
        Ranks.walk(Ranks.user("新来的", 1), NOW, base + 5000);

        Ranks.pull((PtrFrameLayout) list.getParent());
        Backend.await(() -> list.getAdapter().getCount() > before);
        List<List<String>> rows = Ranks.rows(list);
        // The newcomer's base + 5000 m places their row directly above the row showing base
        // metres.
        assertEquals(Ranks.find(rows, "新来的") + 1, Ranks.find(rows, km(base)));
    }

    @Test
    public void theErrorViewReloadsAndSomeoneWhoHasNotWalkedIsNotRanked() {
        Ranks.me("", 1);
        // Requests under the "/off" path fail, so the ranking shows its error view.
        BaseConfig.API_SERVER_OVERRIDE = Backend.start() + "/off";
        open();
        Backend.await(() -> page() != null && Ranks.texts(page().getChildAt(0)).contains("加载失败，点击重试"));

        // The server must be back before the retry click, or the reload would fail again.
        serverBack();
        page().getChildAt(0).performClick();
        ListView list = list(R.id.chart_course_listview);
        assertEquals(Arrays.asList("--", "爱行侠", "暂未上榜", "0.00km"), Ranks.rows(list).get(0));
        // After the reload, the list's parent is back as child 0, in place of the error view.
        assertEquals(list.getParent(), page().getChildAt(0));
    }

    @Test
    public void aRankingClosedBeforeItsReplyIgnoresIt() {
        Ranks.me("", 1);
        Throwable[] thrown = {null};
        // Exceptions thrown in AQuery callbacks go to this handler instead of the thread, so the
        // array records any that a late reply causes.
        AQUtility.setExceptionHandler((thread, e) -> thrown[0] = e);
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        Fragment course = new ChartCourseFragment(), donate = new ChartDonateFragment();
        fm.beginTransaction().add(android.R.id.content, course).add(android.R.id.content, donate).commitNow();
        // Both pages are removed right after being added, so their requests are still running when
        // the pages are gone.
        fm.beginTransaction().remove(course).remove(donate).commitNow();
        Backend.settle();
        // The default handler is restored before asserting, so a failure cannot leave this handler
        // in place for later tests.
        AQUtility.setExceptionHandler(null);
        assertNull(thrown[0]);
    }
}
