/*
 * Robolectric tests for the welfare tab and the views it shows. The first test resets the process,
 * logs in and adds WelfareFragment to a bare FragmentActivity. It waits until the list has loaded,
 * then works through the banner, a charity row, a refresh and the about button in that order,
 * because each step reads the loaded list. The other tests build WelfareBannerView and
 * WelfareAdapter directly. They check that a banner made from an attribute set loads its ads, that
 * a recycled charity row keeps no text from the row before, and that the participant number stops
 * changing once its activity is destroyed.
 */
package com.velrara.weiaixing.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.control.WelfareCreator;
import com.velrara.weiaixing.model.RecordList;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.ui.activity.WelfareDetailActivity;
import com.velrara.weiaixing.ui.adapter.WelfareAdapter;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.ui.type.WelfareType;
import com.velrara.weiaixing.ui.widget.WelfareBannerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welfare tab: participants, the charity list, the ad banner, a row's detail, refreshing, the about page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WelfareFragmentTest {

    @Test
    public void theTabListsTheCharitiesUnderTheBannerAndOpensTheirPages() throws Exception {
        // The reset and the login come before the fragment is added, so everything the tab loads
        // afterwards belongs to this logged-in user.
        Steps.freshProcess();
        Steps.login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WelfareFragment tab = new WelfareFragment();
        // commitNow runs the transaction at once, but the list can still be missing, so the wait
        // below checks for null before it counts rows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // the banner header, the participants, the title and the two charities of the data file
        Backend.await(() -> host.findViewById(R.id.welfare_listview) != null
                && ((ListView) host.findViewById(R.id.welfare_listview)).getCount() == 5);
        // The five rows are laid out as follows: the banner at 0, the participant count at 1, the
        // title at 2, and the charities at 3 and 4.
        ListView list = host.findViewById(R.id.welfare_listview);
        // The cast checks that the header at position 0 is a WelfareBannerView; passing null as
        // convertView makes the adapter hand back the view itself.
        WelfareBannerView banner = (WelfareBannerView) list.getAdapter().getView(0, null, list);
        Backend.await(() -> banner.getVisibility() == View.VISIBLE);
        // Two pages in the banner's pager means both ads arrived.
        assertEquals(2, ((ViewPager) banner.findViewById(R.id.cb_pager)).getAdapter().getCount());

        // Position 3 is the first charity, after the banner, the participant count and the title.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("山区儿童午餐", ((TextView) row.findViewById(R.id.welfare_info_name)).getText().toString());
        // The click goes to root_view inside the row, because that view holds the listener that
        // opens the detail page.
        row.findViewById(R.id.root_view).performClick();
        // Robolectric records activity starts instead of running them, so the intent can be read
        // straight back here.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(WelfareDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of passing by chance as
        // charity 1.
        assertEquals(1, detail.getIntExtra(WelfareDetailActivity.CHARITY_ID, 0));

        // a task makes this walker a participant; pulling the list down shows it
        int before = (Integer) ((WelfareItemData) list.getAdapter().getItem(1)).data;
        Backend.Reply task = new Backend.Reply();
        WelfareCreator.getWelfareController().receiveTask(1, task);
        // The task's reply must arrive before the refresh starts, or the refreshed count could
        // miss this walker.
        task.await();
        PtrFrameLayout frame = host.findViewById(R.id.loadmore);
        // onRefreshBegin is called directly instead of through a pull gesture, so this line first
        // checks that a pull is allowed while the list sits at its top.
        assertTrue(tab.checkCanDoRefresh(frame, list, null));
        tab.onRefreshBegin(frame);
        // data is an Integer, and before + 1 is boxed the same way, so equals compares the two
        // counts by value.
        Backend.await(() -> ((WelfareItemData) list.getAdapter().getItem(1)).data.equals(before + 1));

        host.findViewById(R.id.welfare_about).performClick();
        // The about button starts a page whose "url" extra must be AppConfig.WELFARE_LINK.
        assertEquals(AppConfig.WELFARE_LINK, shadowOf(host).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aBannerInflatedFromALayoutShowsTheAds() throws Exception {
        Steps.freshProcess();
        Steps.login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The AttributeSet constructor is the one layout inflation uses; refresh() then starts
        // loading the ads.
        WelfareBannerView banner = new WelfareBannerView(host, Robolectric.buildAttributeSet().build());
        banner.refresh();
        ViewPager pager = banner.findViewById(R.id.cb_pager);
        // The adapter is null until the ads arrive, so waiting for it is waiting for the load.
        Backend.await(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void aRecycledCharityRowShowsNoTagOrTitleOfTheRowBefore() {
        // No reset or login here, because the rows are built locally and the adapter needs only a
        // context.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = new ListView(host);
        List<WelfareItemData> rows = new ArrayList<>();
        // The second row's tag and title are empty, so any text it shows can only be left over
        // from the first row.
        for (String text : new String[]{"山区儿童午餐", ""}) {
            WelfareItemData row = new WelfareItemData();
            row.type = WelfareType.WELFARE_TYPE_INFO;
            RecordList charity = new RecordList();
            charity.tag = text;
            charity.title = text;
            row.data = charity;
            rows.add(row);
        }
        WelfareAdapter adapter = new WelfareAdapter(host);
        adapter.setData(rows);
        // Passing position 0's view as convertView for position 1 does what ListView does when it
        // recycles a row.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        // The tag, the name and welfare_over_name must all be empty after the row is rebound.
        for (int id : new int[]{R.id.welfare_info_tag, R.id.welfare_info_name, R.id.welfare_over_name}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void theParticipantCountStopsWhenItsScreenGoesAway() {
        // The controller is kept so the activity can be paused, stopped and destroyed later in the
        // test.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        WelfareItemData participants = new WelfareItemData();
        participants.type = WelfareType.WELFARE_TYPE_NUMBER;
        participants.data = 500;
        WelfareAdapter adapter = new WelfareAdapter(screen.get());
        adapter.setData(Collections.singletonList(participants));
        ListView list = new ListView(screen.get());
        list.setAdapter(adapter);
        screen.get().setContentView(list);
        // Six seconds of main-looper time let the list lay out and the number start changing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TextView number = list.findViewById(R.id.number_view);
        // The view must be attached here, so that any change in how it behaves later comes from
        // the destroy.
        assertTrue(number.isAttachedToWindow());

        // The lifecycle calls follow Android's order: pause, then stop, then destroy.
        screen.pause().stop().destroy();
        // Two seconds let anything already queued finish before the shown text is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String shown = number.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Twenty more seconds must leave the text exactly as it was.
        assertEquals(shown, number.getText().toString());
    }
}
