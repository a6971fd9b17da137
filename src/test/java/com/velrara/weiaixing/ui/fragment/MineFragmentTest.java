/*
 * Checks the Mine tab of the main screen. A logged-in user's profile is saved and fetched from the
 * server before the screen opens. The tab must then show the name, the donated amount and the
 * avatar, follow a later local save of the profile, and open the matching screen for each entry.
 * idle moves the main looper one second so posted updates land. forget clears the person data
 * after the test, so later tests start without a profile.
 */
package com.velrara.weiaixing.ui.fragment;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.AppDataManager;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.ui.activity.ActionActivity;
import com.velrara.weiaixing.ui.activity.DonationActivity;
import com.velrara.weiaixing.ui.activity.FeedBackActivity;
import com.velrara.weiaixing.ui.activity.MainActivity;
import com.velrara.weiaixing.ui.activity.PersonalActivity;
import com.velrara.weiaixing.ui.activity.SettingActivity;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.webview.RunCommonWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and its entries against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @After
    public void forget() {
        PersonDataManager.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheProfileFollowsItsChangesAndOpensEachEntry() throws Exception {
        Steps.freshProcess();
        Steps.login();
        Backend.Reply saved = new Backend.Reply();
        PersonCreator.getPersonController().setPersonInfo("小红", 2, 165, 52, "1990-1-1", saved);
        // The save must finish before the fetch, or the fetched profile would lack the new name.
        saved.await();
        Backend.Reply profile = new Backend.Reply();
        AppDataManager.getInstance().requestPersonInfo(profile);
        profile.await();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_bar_mine).performClick();
        idle();
        assertEquals("小红", shown(main, R.id.mine_user_name));
        // Nothing has been donated, so the amount is formatted as "0.00".
        assertEquals(main.getString(R.string.mine_had_donation_txt, "0.00"), shown(main, R.id.donation_had_txt));
        assertNotNull(((android.widget.ImageView) main.findViewById(R.id.mine_user_avatar)).getDrawable());

        // A profile saved anywhere (the personal page, the wizard) shows here through its broadcast.
        PersonInfoModel p = PersonDataManager.getInstance().getPersonInfo();
        p.user_name = "小红红";
        // Only the local copy is saved here; idle then lets the tab receive the change before the
        // name is read.
        PersonDataManager.getInstance().savePersonInfo(p);
        idle();
        assertEquals("小红红", shown(main, R.id.mine_user_name));

        int[] entries = {R.id.person_txt, R.id.action_txt, R.id.donation_txt, R.id.feedback_txt, R.id.about_txt, R.id.setting_img};
        Class<?>[] screens = {PersonalActivity.class, ActionActivity.class, DonationActivity.class, FeedBackActivity.class,
                RunCommonWebActivity.class, SettingActivity.class};
        // Clears the screens the main activity started on its own, so each read below sees only
        // the intent from the click before it.
        shadowOf(main).clearNextStartedActivities();
        // entries and screens are paired by index; each click's intent is consumed before the next
        // click.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
