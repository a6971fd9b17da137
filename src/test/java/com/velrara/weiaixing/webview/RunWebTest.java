/*
 * Robolectric tests of RunCommonWebActivity, the app's web screen, each opened from a bare host
 * Activity through startCommonWebActivity. The tests then reach the screen's WebView through
 * WebScreens helpers: page gives its shadow, view gives the WebView, and call runs a bridge action
 * and returns the synchronous answer. Some actions answer at once. Others answer later by loading
 * a javascript:cordovaCallback URL into the page, so those tests wait for that URL. Every test
 * gets a fresh Backend and host from setUp.
 */
package com.velrara.weiaixing.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.cordova.ui.WebScreens;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApp;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.ui.activity.RunFindPasswordViewActivity;
import com.velrara.weiaixing.ui.activity.RunLoginActivity;
import com.velrara.weiaixing.ui.activity.RunMobileRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunWebTest {
    /**
     * Base address returned by Backend.start; the page loaded for SERVER_LINK is expected to be
     * under it.
     */
    private String server;
    /**
     * Launches the web screen and receives router calls; the intents it starts are read through
     * its shadow.
     */
    private Activity host;

    @Before
    public void setUp() {
        server = Backend.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts the screen the way the app does and checks that the intent targets
     * RunCommonWebActivity. It builds the activity from that same intent so its extras reach the
     * screen, then idles the main looper so work posted during setup, such as the first page load,
     * has run before the test reads the WebView.
     */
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

        // Pushing two entries makes the title-bar back button call goBack exactly once and leave
        // the screen open; the system back press that follows is expected to finish it.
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
        // The answer is synchronous JSON: login is false while no token is stored, and true once
        // UserEntityKeeper holds one for a Backend user.
        assertEquals("{\"code\":1,\"data\":{\"login\":false}}", WebScreens.call(web, "app:isLogin", "{}"));
        UserEntityKeeper.writeAccessToken(Backend.newUser());
        assertEquals("{\"code\":1,\"data\":{\"login\":true}}", WebScreens.call(web, "app:isLogin", "{}"));
    }

    @Test
    public void webOpenStartsTheAppsScreenAndAMalformedOneAnswersCode0() {
        RunCommonWebActivity web = open(AppConfig.WELFARE_LINK);
        // With a url key, web:open answers code 1 at once and starts another RunCommonWebActivity
        // with that url in the "url" extra.
        assertEquals("{\"code\":1}", WebScreens.call(web, "web:open", "{\"url\":\"http://h5.example/pages/user.html\"}"));
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(RunCommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://h5.example/pages/user.html", next.getStringExtra("url"));

        // A body without url and a body that is not JSON both answer code 0 and start nothing, as
        // the final null check confirms.
        assertEquals("{\"code\":0}", WebScreens.call(web, "web:open", "{\"link\":1}"));
        assertEquals("{\"code\":0}", WebScreens.call(web, "web:open", "not json"));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void dataRequestIsAnsweredThroughTheNetworkLayer() {
        RunCommonWebActivity web = open(AppConfig.WELFARE_LINK);
        // The empty synchronous answer means the reply comes later through the page: a
        // cordovaCallback carrying code 1, the backend's reply under data and the requested
        // service path.
        assertEquals("", WebScreens.call(web, "service:request", "{\"service\":\"/v1/ads/getAds\",\"params\":{\"zoneId\":694}}"));
        final ShadowWebView page = WebScreens.page(web);
        // The callback is loaded asynchronously, so the test waits for a javascript: URL before
        // reading it.
        Backend.await(() -> page.getLastLoadedUrl().startsWith("javascript:"));
        String answer = page.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:cordovaCallback(\"7\",{code:1,data:{\"code\":1,\"data\":[{"));
        assertTrue(answer, answer.contains("一起走路做公益") && answer.endsWith(",service:\"/v1/ads/getAds\"})"));
    }

    @Test
    public void shareGoesToWeChatAndIsAnsweredLater() {
        // WXApp's fields are static, so reset clears earlier shares and restores installed and
        // consent before this test.
        WXApp.reset();
        RunCommonWebActivity web = open(AppConfig.WELFARE_LINK);
        assertEquals("{\"code\":1,\"data\":{\"qq\":\"1\",\"weibo\":\"1\",\"weixin\":\"1\"}}",
                WebScreens.call(web, "share:isAppInstalled", "{}"));

        // With a sign, share:share answers empty at once. WXApp then records the request and
        // replies, and the page receives a callback typed weixinFriend; the recorded request keeps
        // the shared url.
        assertEquals("", WebScreens.call(web, "share:share", "{\"img\":\"" + server + "/static/banner1.png\","
                + "\"url\":\"http://h5.example/pages/welfare.html\",\"title\":\"一起走路\",\"sign\":\"s1\"}"));
        final ShadowWebView page = WebScreens.page(web);
        Backend.await(() -> page.getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:cordovaCallback(\"7\",{\"code\":1,\"data\":{\"type\":\"weixinFriend\"}})",
                page.getLastLoadedUrl());
        assertEquals("http://h5.example/pages/welfare.html",
                ((WXWebpageObject) WXApp.shared.get(0).message.mediaObject).webpageUrl);
    }

    @Test
    public void shareWithoutItsSignOnlyShowsItsToast() {
        WXApp.reset();
        RunCommonWebActivity web = open(AppConfig.WELFARE_LINK);
        // Without sign the share never reaches WXApp; after idling, only the
        // share_not_support_for_ads toast appears.
        WebScreens.call(web, "share:share", "{\"img\":\"" + server + "/static/banner1.png\",\"url\":\"u\",\"title\":\"t\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getString(R.string.share_not_support_for_ads), ShadowToast.getTextOfLatestToast());
        assertTrue(WXApp.shared.isEmpty());
    }

    @Test
    public void routerLinksOfAPageOpenTheAccountScreens() {
        RunCommonWebActivity web = open(AppConfig.SERVER_LINK);
        Class<?>[] screens = {RunLoginActivity.class, RunMobileRegisterActivity.class, RunFindPasswordViewActivity.class};
        String[] links = {"stunner://user/login", "stunner://user/register", "stunner://user/resetpw"};
        for (int i = 0; i < links.length; i++) {
            assertTrue(WebScreens.view(web).getWebViewClient().shouldOverrideUrlLoading(WebScreens.view(web), links[i]));
            assertEquals(screens[i].getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void routerMatchesTheSchemeTheUserPathsAndTheProductQuery() {
        // Each of these rejected links (an unknown user path, another host, another scheme, a
        // product query lacking product_id) returns false and starts nothing. A link with
        // product_id returns true.
        assertFalse(Cordova.handleSchemeUrl(host, "stunner://user/logout"));
        assertFalse(Cordova.handleSchemeUrl(host, "stunner://shop/login"));
        assertFalse(Cordova.handleSchemeUrl(host, "http://user/login"));
        assertFalse(Cordova.handleSchemeUrl(host, "stunner://goods?m=product"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(Cordova.handleSchemeUrl(host, "stunner://goods?m=product&product_id=12"));
        assertTrue(Cordova.handleSchemeUrl(host, "stunner://goods?m=produc&product_id=12"));
    }
}
