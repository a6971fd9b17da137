package com.velrara.weiaixing.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.WelfareCreator;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Ranks;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.util.ConvertUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My donations: the total and the list; a row opens its charity, the footer the welfare tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DonationActivityTest {

    /**
     * Passing null as the old view makes the adapter inflate and bind a new row on each call.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static int type(ListView list, int position) {
        return ((WelfareItemData) list.getAdapter().getItem(position)).type;
    }

    @Test
    public void theListShowsWhatIGaveAndLeadsToTheCharities() throws Exception {
        WelfareDetailActivityTest.walker(3000);
        DonationActivity donations = Robolectric.buildActivity(DonationActivity.class).setup().get();
        // nothing given yet: the title, the charities to choose from and the footer
        Backend.await(() -> donations.findViewById(R.id.my_welfare_listview) != null
                && ((ListView) donations.findViewById(R.id.my_welfare_listview)).getCount() == 4);
        // Read only after the wait above, which first checks that the view exists.
        ListView list = donations.findViewById(R.id.my_welfare_listview);
        assertEquals(donations.getString(R.string.donation_no_title),
                ((TextView) row(list, 0).findViewById(R.id.donation_title)).getText().toString());
        // With four items, position 3 is the footer.
        row(list, 3).findViewById(R.id.donation_foot_txt).performClick();
        Intent welfareTab = shadowOf(donations).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), welfareTab.getComponent().getClassName());
        // The default 0 in getIntExtra means a missing extra fails the check unless BAR_WELFARE is
        // itself 0.
        assertEquals(MainActivity.BAR_WELFARE, welfareTab.getIntExtra(MainActivity.MAIN_ACTIVITY_BAR, 0));

        // another walker gave 6 km to the same charity: my row shows my own 3 km
        UserEntity other = Ranks.user("", 1);
        // The other account uploads 6000 m first, as Ranks.donate does, then gives all of it to
        // charity 2.
        Ranks.walk(other, System.currentTimeMillis() / 1000, 6000);
        Backend.post(other, "/v1/charity/donate", "charityId=2&donateDistance=6000");
        Backend.Reply given = new Backend.Reply();
        // This account's own gift goes through the app's controller; await runs the main looper
        // until the reply arrives.
        WelfareCreator.getWelfareController().postDonate(2, 3000, given);
        given.await();
        // Calling onRefreshBegin directly reloads the list without a pull gesture.
        donations.onRefreshBegin((PtrFrameLayout) donations.findViewById(R.id.loadmore));
        // The refreshed list has two items, with a charity row (type 5) second.
        Backend.await(() -> list.getCount() == 2 && type(list, 1) == 5);
        // The title counts only this account's 3 km, not the other account's 6 km.
        assertEquals("已捐3公里，折合1元", ((TextView) row(list, 0).findViewById(R.id.donation_title)).getText().toString());
        View charity = row(list, 1);
        assertEquals("留守老人冬衣", ((TextView) charity.findViewById(R.id.welfare_info_name)).getText().toString());
        // The expected text is the string resource filled with liToYuan of 3000 and of 1500.
        assertEquals(donations.getString(R.string.donation_money_msg, ConvertUtil.liToYuan(3000), ConvertUtil.liToYuan(1500)),
                ((TextView) charity.findViewById(R.id.welfare_info_msg)).getText().toString());
        charity.findViewById(R.id.root_view).performClick();
        Intent detail = shadowOf(donations).getNextStartedActivity();
        assertEquals(WelfareDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Default 0 means a missing charity id fails the check.
        assertEquals(2, detail.getIntExtra(WelfareDetailActivity.CHARITY_ID, 0));
    }

    @Test
    public void anEmptyRecordListOnARefreshShowsTheEmptyRowInPlaceOfTheOldRows() throws Exception {
        Steps.login();
        DonationActivity donations = Robolectric.buildActivity(DonationActivity.class).setup().get();
        ListView list = donations.findViewById(R.id.my_welfare_listview);
        // The first load must finish before the canned server takes over, or it too would get the
        // canned reply.
        Backend.await(() -> list.getCount() == 4);
        try (CannedReplies replies = new CannedReplies("/v1/charity/getDonateRecord",
                "{\"donated_distance\":0,\"donated_money\":0,\"list\":[]}")) {
            donations.onRefreshBegin((PtrFrameLayout) donations.findViewById(R.id.loadmore));
            // Inside the try, so the refresh reaches the canned server; the old rows give way to a
            // single type-4 row.
            Backend.await(() -> list.getCount() == 1 && type(list, 0) == 4);
        }
    }
}
