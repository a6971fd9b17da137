/*
 * Tests the three-page guide pager and its way into registration. The first test marks WeChat as
 * not installed and visits each page, checking that the checked dot, the background drawable and
 * the single bottom bar follow the page index, and that only the login entry is offered. It then
 * checks which screen the login and register entries start. The second test registers a fresh
 * mobile number through the session controller, fires the register callback, and expects the guide
 * to finish, start the information wizard exactly once and clear the first-guide flag. reset
 * restores static state that the tests share.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.control.SessionController;
import com.tencent.mm.sdk.openapi.WXApp;
import com.velrara.backend.AccountApi;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.ui.adapter.GuideAdapter;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    /**
     * Indexed by page: page i must show BOTTOMS[i] and hide the other two.
     */
    private static final int[] BOTTOMS = {R.id.guide_1_bottom, R.id.guide_2_bottom, R.id.guide_3_bottom};

    @After
    public void reset() {
        // WXApp and PersonDataManager hold static state that would otherwise carry into the next
        // test.
        WXApp.reset();
        PersonDataManager.clear();
    }

    private static String nextScreen() {
        // getNextStartedActivity removes the intent it returns, so repeated calls see successive
        // starts and then null, which the second test relies on.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The short class name is relative to the app package, for example
        // ".ui.activity.RunLoginActivity".
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void eachPageHasItsPictureDotAndEntriesAndWeChatOnlyWhenInstalled() {
        WXApp.installed = false;
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        RadioGroup dots = guide.findViewById(R.id.guide_point_group);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 1 is visited again after page 2, so moving back must also update the dot and the
        // bottom bars.
        for (int page : new int[]{0, 1, 2, 1}) {
            pager.setCurrentItem(page, false);
            // The page change is handled on the main looper, so it is flushed before the views are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            View view = ((GuideAdapter) pager.getAdapter()).getItem(page).getView();
            // The checked dot and, below, the background drawable are expected at the first id
            // plus the page index, so those ids must be numbered consecutively in R.
            assertEquals(R.id.guide_point01 + page, dots.getCheckedRadioButtonId());
            // Only the last page, index 2, hides the dots.
            assertEquals("no dots on the last page", page == 2 ? View.GONE : View.VISIBLE, dots.getVisibility());
            assertEquals(R.drawable.bg_guide_01 + page, shadowOf(((ImageView) view.findViewById(R.id.guide_bg))
                    .getDrawable()).getCreatedFromResId());
            for (int i = 0; i < BOTTOMS.length; i++) {
                assertEquals(i == page ? View.VISIBLE : View.GONE, view.findViewById(BOTTOMS[i]).getVisibility());
            }
            // With installed set to false, the WeChat entry is gone on every page, while login
            // stays visible.
            assertEquals(View.GONE, view.findViewById(R.id.wall_weixin).getVisibility());
            assertTrue(view.findViewById(R.id.wall_login).isShown());
        }

        View page = ((GuideAdapter) pager.getAdapter()).getItem(1).getView();
        page.findViewById(R.id.wall_login).performClick();
        assertEquals(".ui.activity.RunLoginActivity", nextScreen());
        page.findViewById(R.id.wall_register).performClick();
        assertEquals(".ui.activity.RunMobileRegisterActivity", nextScreen());
    }

    @Test
    public void afterRegisteringTheGuideIsDoneAndANamelessProfileOpensOneWizard() {
        Backend.start();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // installed is not set in this test, so it keeps its value after reset, under which the
        // WeChat entry must be visible.
        assertTrue(((GuideAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.wall_weixin).isShown());
        // the first page's view is made again when swiped back to
        for (int page : new int[]{2, 0}) {
            // The register click below goes to the rebuilt page-0 view, so its listener must be
            // bound again when the page is recreated.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((GuideAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.wall_register).performClick();
        assertEquals(".ui.activity.RunMobileRegisterActivity", nextScreen());

        // what the register screens do: the code, the account (its success broadcast), the entry's callback
        SessionController session = SessionCreator.getSessionController();
        // The number is "136" plus eight digits from nanoTime mod 100000000. For example,
        // 12345678901234 becomes "13678901234", giving a new 11-digit number on each run.
        String mobile = "136" + String.format("%08d", System.nanoTime() % 100000000);
        Backend.Reply sent = new Backend.Reply();
        session.getRegisterVerifyCode(mobile, sent);
        // A null failure is how a Reply reports success.
        assertNull(sent.await().failure);
        Backend.Reply registered = new Backend.Reply();
        // AccountApi.verifyCode fetches the code the backend issued for this number with purpose
        // "register".
        session.register(AccountApi.verifyCode(mobile, "register"), "secret1", registered);
        assertNull(registered.await().failure);
        // Firing the callback by hand stands in for the register screens calling their entry back.
        session.fireRegisterCallback();
        Backend.await(guide::isFinishing);
        // The extra second of looper-driven waiting gives any second, delayed start time to appear
        // before the checks below.
        long settled = System.currentTimeMillis() + 1000;
        Backend.await(() -> System.currentTimeMillis() > settled);
        assertEquals(".ui.activity.InformationActivity", nextScreen());
        // null here proves the wizard was the only screen started.
        assertNull(nextScreen());
        // The default is true, so a missing key would fail the check as well as a key still set.
        assertFalse((Boolean) SharedPreferenceUtil.getValueByKey(guide, "is_first_guide", true));
    }
}
