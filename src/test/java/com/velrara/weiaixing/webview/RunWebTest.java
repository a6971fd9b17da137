package com.velrara.weiaixing.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.ui.WebScreens;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunWebTest {
    private String server;
    private Activity host;

    @Before
    public void setUp() {
        server = Backend.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RunCommonWebActivity open(String url) {
        RunCommonWebActivity.startCommonWebActivity(host, url, "关于");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RunCommonWebActivity.class.getName(), started.getComponent().getClassName());
        RunCommonWebActivity web = Robolectric.buildActivity(RunCommonWebActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void aboutPageOpensInTheAppsScreenAndBackWalksItsHistory() {
        RunCommonWebActivity web = open(AppConfig.SERVER_LINK);
        ShadowWebView page = WebScreens.page(web);
        assertEquals(server + "/pages/server.html", page.getLastLoadedUrl());

        page.pushEntryToHistory(page.getLastLoadedUrl());
        page.pushEntryToHistory(server + "/pages/user.html");
        web.findViewById(R.id.sdk_titlebar_left).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void isLoginTellsWhetherAUserIsStored() {
        RunCommonWebActivity web = open(AppConfig.USER_LINK);
        assertEquals("{\"code\":1,\"data\":{\"login\":false}}", WebScreens.call(web, "app:isLogin", "{}"));
        UserEntityKeeper.writeAccessToken(Backend.newUser());
        assertEquals("{\"code\":1,\"data\":{\"login\":true}}", WebScreens.call(web, "app:isLogin", "{}"));
    }

    @Test
    public void webOpenStartsTheAppsScreenAndAMalformedOneAnswersCode0() {
        RunCommonWebActivity web = open(AppConfig.WELFARE_LINK);
        assertEquals("{\"code\":1}", WebScreens.call(web, "web:open", "{\"url\":\"http://h5.example/pages/user.html\"}"));
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(RunCommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://h5.example/pages/user.html", next.getStringExtra("url"));

        assertEquals("{\"code\":0}", WebScreens.call(web, "web:open", "{\"link\":1}"));
        assertEquals("{\"code\":0}", WebScreens.call(web, "web:open", "not json"));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void dataRequestIsAnsweredThroughTheNetworkLayer() {
        CordovaWebConfig.setDoMain("http://app-api.example"); // as WebViewConfig does
        RunCommonWebActivity web = open(AppConfig.WELFARE_LINK);
        assertEquals("", WebScreens.call(web, "service:request", "{\"service\":\"/v1/ads/getAds\",\"params\":{\"zoneId\":694}}"));
        final ShadowWebView page = WebScreens.page(web);
        Backend.await(() -> page.getLastLoadedUrl().startsWith("javascript:"));
        String answer = page.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:cordovaCallback(\"7\",{code:1,data:{\"code\":1,\"data\":[{"));
        assertTrue(answer, answer.contains("一起走路做公益") && answer.endsWith(",service:\"/v1/ads/getAds\"})"));
    }
}
