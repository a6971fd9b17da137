/*
 * Tests the history ranking screen's week, month and total tabs. The first test records three
 * walks for one ranked user at different ages. myRow clicks each tab and waits until the top row
 * shows the distance that period should sum to. The second test answers the weekly and monthly
 * requests with CannedReplies and checks that a month with nobody ranked leaves only the footer
 * tip, not the week's rows.
 */
package com.velrara.weiaixing.ui.activity;

import android.widget.ListView;

import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Ranks;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.ui.type.WelfareItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryChartActivityTest {

    /** The start (s) of this week (from Monday) or month. */
    private static long start(boolean week) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // DAY_OF_WEEK runs from Sunday (1) to Saturday (7), so (d+5)%7 is the number of days since
        // Monday: Monday (2) gives 0, Wednesday (4) gives 2, Sunday (1) gives 6. For the month, 1
        // - day moves the 17th back 16 days to the 1st. Milliseconds are not cleared but are
        // dropped by the division.
        c.add(Calendar.DAY_OF_MONTH, week ? -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) : 1 - c.get(Calendar.DAY_OF_MONTH));
        return c.getTimeInMillis() / 1000;
    }

    /** My row once the list shows the distance, after a tab is picked. */
    private static List<String> myRow(HistoryChartActivity a, int tab, int metres) {
        a.findViewById(tab).performClick();
        final ListView list = a.findViewById(R.id.history_chart_listview);
        // For example, 3000 metres gives "3.00km".
        final String km = String.format("%.2fkm", metres / 1000.0);
        // Waiting until row 0 shows this tab's distance keeps rows left over from the previous tab
        // from being read.
        Backend.await(() -> list.isAttachedToWindow() && list.getAdapter().getCount() > 0
                && Ranks.texts(list.getAdapter().getView(0, null, list)).contains(km));
        assertTrue(a.findViewById(tab).isSelected());
        // Row 0 is taken as mine because the wait above matched my distance in that row.
        return Ranks.rows(list).get(0);
    }

    @Test
    public void theWeekMonthAndTotalTabsRankTheirPeriods() {
        long now = System.currentTimeMillis() / 1000;
        UserEntity me = Ranks.me("周月总", 2);
        // This walk is 1000 m now, the next is 2000 m a minute after the month began, and the last
        // is 4000 m forty days ago. That gives a month of 3000 and a total of 7000.
        Ranks.walk(me, now, 1000);
        Ranks.walk(me, start(false) + 60, 2000);
        Ranks.walk(me, now - 40 * 24 * 3600, 4000);
        HistoryChartActivity a = Robolectric.buildActivity(HistoryChartActivity.class).setup().get();

        // The month-start walk counts for the week only if the month began on or after this
        // Monday. On Thursday the 2nd the week is 3000; on the 20th it is 1000.
        List<String> week = myRow(a, R.id.history_week, start(false) + 60 >= start(true) ? 3000 : 1000);
        assertEquals("周月总", week.get(1));
        // The third column is the rank-change text, checked only by its pattern.
        assertTrue(week.get(2), week.get(2).matches("比上次上升\\d+名，击败了\\d+%的人"));
        myRow(a, R.id.history_month, 3000);
        List<String> total = myRow(a, R.id.history_all, 7000);
        List<List<String>> rows = Ranks.rows((ListView) a.findViewById(R.id.history_chart_listview));
        // The rank in the first column of my row must equal the position Ranks.find reports for my
        // name among all the rows.
        assertEquals(total.get(0), String.valueOf(Ranks.find(rows, "周月总")));
    }

    @Test
    public void aTabWithNobodyRankedDropsThePreviousTabsRows() throws Exception {
        Steps.login();
        // The canned answers are matched on a query fragment and are scoped to this try block.
        try (CannedReplies replies = new CannedReplies(
                "dataType=weekly", "{\"list\":[{\"rank\":1,\"user_name\":\"周榜\",\"user_id\":7,\"distance\":3000,\"gender\":1}]}",
                "dataType=monthly", "{\"list\":[]}")) {
            HistoryChartActivity a = Robolectric.buildActivity(HistoryChartActivity.class).setup().get();
            final ListView list = a.findViewById(R.id.history_chart_listview);
            // The week shows its one ranked entry plus one more row.
            Backend.await(() -> list.getAdapter().getCount() == 2);
            a.findViewById(R.id.history_month).performClick();
            final String nobody = a.getString(R.string.chart_foot_tip1);
            // The wait ends once the last row carries the nobody-ranked tip. The count check then
            // shows that the weekly entry was dropped rather than kept above the tip.
            Backend.await(() -> nobody.equals(((WelfareItemData) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).data));
            assertEquals(1, list.getAdapter().getCount());
        }
    }
}
