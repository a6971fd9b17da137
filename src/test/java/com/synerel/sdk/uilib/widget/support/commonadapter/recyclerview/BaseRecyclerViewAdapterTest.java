/*
 * Checks that BaseRecyclerViewAdapter, with a header view set, reports a tapped item by its index
 * in the data list, even after an item is inserted above it. The test builds a RecyclerView in a
 * real activity and lays it out by hand. It then inserts an item, lays the list out again and
 * clicks the bound row.
 */
package com.synerel.sdk.uilib.widget.support.commonadapter.recyclerview;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewAdapterTest {

    /**
     * Measures and lays out at a fixed 480 by 800 so the list creates and binds its rows without
     * waiting for a frame.
     */
    private static void lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void aTapReportsTheItemsIndexAfterAnInsertAbove() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> items = new ArrayList<String>(Arrays.asList("a", "b", "c"));
        BaseRecyclerViewAdapter adapter = new BaseRecyclerViewAdapter() {
            public RecyclerView.ViewHolder onCreateItemHolder(int viewType) {
                return new RecyclerView.ViewHolder(new TextView(activity)) {
                };
            }

            public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int position) {
                ((TextView) viewHolder.itemView).setText(items.get(position));
            }

            public int getAdapterItemCount() {
                return items.size();
            }

            public int getAdapterItemType(int position) {
                return 0;
            }
        };
        // The header takes adapter position 0, so list index i sits at adapter position i + 1.
        adapter.setHeaderView(new View(activity));
        final int[] tapped = {-1};
        adapter.setOnItemClickListener((parent, view, position, id) -> tapped[0] = position);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no animator, the insert is fully applied by the next layout.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        lay(list);

        items.add(0, "new");
        // List index 0 is adapter position 1, behind the header.
        adapter.notifyItemInserted(1);
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && "b".contentEquals(((TextView) child).getText())) {
                child.performClick();
            }
        }
        // 'b' moved from index 1 to 2; the listener must give 2, not its adapter position 3 and
        // not the index it had when first bound.
        assertEquals(items.indexOf("b"), tapped[0]);
    }
}
