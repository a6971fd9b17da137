/*
 * Builds a horizontal RecyclerViewPager with four TextView pages, inside a 300 by 200 activity.
 * Each page is made without layout params. The test drags the pager, flings it both ways and jumps
 * to the last page. After each move it idles the main looper, then checks that the pager rests on
 * a page boundary and that the listener heard each move as old>new, in order.
 */
package com.velrara.weiaixing.ui.widget.recyclerviewpager;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecyclerViewPagerTest {

    @Test
    public void flingMovesOnePageAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewPager pager = new RecyclerViewPager(activity);
        // The layout is horizontal and not reversed, so positions increase to the right.
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Like the app's items: inflated without a parent, so no layout params.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("page " + position);
            }

            @Override
            public int getItemCount() {
                // Four pages, 0 to 3, so scrollToPosition(3) goes to the last one.
                return 4;
            }
        });
        // Each move is stored as an "old>new" string, so a single toString check covers both the
        // order and the positions.
        final List<String> reports = new ArrayList<>();
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                reports.add(oldPosition + ">" + newPosition);
            }
        });
        // The pager's size is fixed at 300 by 200.
        activity.setContentView(pager, new ViewGroup.LayoutParams(300, 200));
        idle();
        // The page fills the pager's full 300 px width even though its view had no layout params.
        assertEquals(300, pager.getChildAt(0).getWidth());

        // A short drag, then however hard the fling, the pager moves a single page.
        pager.scrollBy(30, 0);
        // A fling of 20000 px/s is far more than one page's worth, yet the pager must end on page
        // 1.
        pager.fling(20000, 0);
        idle();
        assertEquals(1, pager.getChildAdapterPosition(pager.getChildAt(0)));
        // A left edge of 0 means the pager snapped exactly onto the page.
        assertEquals(0, pager.getChildAt(0).getLeft());
        // The same drag and fling, to the left, must bring the pager back to page 0.
        pager.scrollBy(-30, 0);
        pager.fling(-20000, 0);
        idle();
        assertEquals(0, pager.getChildAdapterPosition(pager.getChildAt(0)));

        pager.scrollToPosition(3);
        idle();
        // The three moves are the fling forward, the fling back, and the jump to page 3.
        assertEquals("[0>1, 1>0, 0>3]", reports.toString());
    }

    private static void idle() {
        // Two seconds of main-looper time are enough for a fling or a scroll to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
