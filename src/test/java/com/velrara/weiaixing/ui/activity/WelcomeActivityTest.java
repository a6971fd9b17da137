/*
 * Checks where the splash screen sends the user and when, running against the local server that
 * Backend.start opens. Each test builds WelcomeActivity and moves the main looper forward in step
 * with the wall clock through runUntil. It then reads the next started activity from the
 * application's shadow through nextScreen. Several pieces of static state outlive a test: the
 * start-up info on the application, BaseConfig.API_SERVER_OVERRIDE and the person data. reset
 * restores all of them after every test and closes the silent socket if one was opened.
 */
package com.velrara.weiaixing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.weiaixing.WeiAiXingApplication;
import com.velrara.weiaixing.service.StepCounterServices;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * A loopback socket that accepts connections but never answers, so a request to it neither
     * succeeds nor fails; only the fallback test opens it.
     */
    private ServerSocket silent;

    @After
    public void reset() throws Exception {
        WeiAiXingApplication.setStartUpInfo(null);
        // Takes the override back from the system property, so the next test reaches the same
        // server the run started with.
        BaseConfig.API_SERVER_OVERRIDE = System.getProperty("api.server.override");
        PersonDataManager.clear();
        if (silent != null) {
            silent.close();
        }
    }

    private static String nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a later call sees only screens
        // started after this one; the short class name is relative to the package, for example
        // ".ui.activity.GuideActivity".
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /**
     * The splash measures its wait on the wall clock and posts it on the main looper, whose clock
     * Robolectric keeps apart: both move together here, until the wall clock reaches the time.
     */
    private static void runUntil(long wallMs) throws InterruptedException {
        // Each pass sleeps 25 ms and then idles the looper by exactly the wall time that passed.
        // For start 0 and wallMs 1500, the looper has moved about 1500 ms when the loop ends; if
        // wallMs is already past, nothing runs.
        for (long last = System.currentTimeMillis(), now = last; now < wallMs; last = now) {
            Thread.sleep(25);
            now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
        }
    }

    @Test
    public void aFirstRunGetsTheStartUpInfoAndGoesToTheGuideAfterTwoSeconds() throws Exception {
        Backend.start();
        long start = System.currentTimeMillis();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The start-up request answers off the main thread, so the test waits for the value rather
        // than reading it straight away.
        Backend.await(() -> WeiAiXingApplication.getStartUpInfo() != null);
        assertNotNull(WeiAiXingApplication.getStartUpInfo().version_info);
        assertEquals("the application starts the step counter", StepCounterServices.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // At 1.5 s the two-second wait has not run out, so no screen has started; by 3.5 s it has.
        runUntil(start + 1500);
        assertNull("the splash stays two seconds", nextScreen());
        runUntil(start + 3500);
        assertEquals(".ui.activity.GuideActivity", nextScreen());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withoutStartUpInfoTheSplashStillWaitsAndMovesOn() throws Exception {
        // Appending "/missing" makes the start-up request fail, so the info stays null while the
        // timer still opens the guide.
        BaseConfig.API_SERVER_OVERRIDE = Backend.start() + "/missing";
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        runUntil(start + 1500);
        assertNull(nextScreen());
        runUntil(start + 3500);
        assertEquals(".ui.activity.GuideActivity", nextScreen());
        assertNull(WeiAiXingApplication.getStartUpInfo());
    }

    @Test
    public void whenNothingAnswersTheTenSecondFallbackOpensTheMainScreen() throws Exception {
        // Port 0 picks any free port; the backlog of 10 lets the app's connection complete even
        // though nothing reads from it.
        silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        BaseConfig.API_SERVER_OVERRIDE = "http://127.0.0.1:" + silent.getLocalPort();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        long start = System.currentTimeMillis();
        // Nothing starts at 9 s; between 9 and 11 s the ten-second fallback opens MainActivity.
        runUntil(start + 9000);
        assertNull(nextScreen());
        runUntil(start + 11000);
        assertEquals(".ui.activity.MainActivity", nextScreen());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aReturningUserGoesToLoginOrWhenLoggedInToTheProfileWizard() throws Exception {
        Backend.start();
        // Marking the guide as already seen turns the first-run path into the returning-user path,
        // which without a session leads to login.
        SharedPreferenceUtil.addConfigInfo(RuntimeEnvironment.getApplication(), "is_first_guide", false);
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        runUntil(start + 3500);
        assertEquals(".ui.activity.RunLoginActivity", nextScreen());

        // logged in: the profile is fetched, and a profile without a name opens the wizard
        UserEntityKeeper.writeAccessToken(Backend.newUser());
        start = System.currentTimeMillis();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        runUntil(start + 3500);
        // The profile fetch is asynchronous, so the test waits for the splash to finish before
        // reading which screen it started.
        Backend.await(welcome::isFinishing);
        assertEquals(".ui.activity.InformationActivity", nextScreen());

        // a stored session the server refuses: logged out, the login wall in place of the splash
        UserEntity refused = Backend.newUser();
        // The changed token no longer matches the one the server issued for this user.
        refused.userToken = "refused" + refused.userToken;
        UserEntityKeeper.writeAccessToken(refused);
        start = System.currentTimeMillis();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        runUntil(start + 3500);
        Backend.await(() -> !Session.isLogin());
        Intent wall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogWallActivity.class.getName(), wall.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK shows that the login wall replaces the whole task instead of
        // stacking on the splash.
        assertTrue((wall.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
