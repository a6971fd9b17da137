package com.synerel.sdk.cordova;

import android.app.Activity;
import android.os.Looper;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.ui.WebScreens;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.testsupport.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void taskRulesPageComesFromTheStandIn() throws Exception {
        String server = Backend.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Cordova.startCommonWebActivity(host, AppConfig.REGULAR_LINK, "任务规则");
        // Under Robolectric, starting an activity only records its intent; building from that
        // intent is what actually creates the web screen.
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the queued page load run before the last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();

        String url = WebScreens.page(web).getLastLoadedUrl();
        assertEquals(server + "/pages/regular.html", url);
        // The \A delimiter makes the scanner return the whole response body as one token.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("任务规则"));
    }
}
