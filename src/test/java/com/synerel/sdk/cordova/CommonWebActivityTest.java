package com.synerel.sdk.cordova;

import android.app.Activity;
import android.os.Looper;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.ui.WebScreens;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.testsupport.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void taskRulesPageComesFromTheStandInAndBackWalksItsHistory() throws Exception {
        String server = Backend.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Cordova.startCommonWebActivity(host, AppConfig.REGULAR_LINK, "任务规则");
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWebView page = WebScreens.page(web);
        assertEquals(server + "/pages/regular.html", page.getLastLoadedUrl());
        assertTrue(new Scanner(new URL(page.getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next()
                .contains("任务规则"));

        page.pushEntryToHistory(page.getLastLoadedUrl());
        page.pushEntryToHistory(server + "/pages/welfare.html");
        web.findViewById(R.id.sdk_titlebar_left).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
