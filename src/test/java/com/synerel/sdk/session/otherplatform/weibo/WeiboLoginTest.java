/*
 * Drives Weibo login through OtherSessionController and WBAuthActivity, then checks the session,
 * the token kept by AccessTokenKeeper and WeiboApp's token table. Before login() runs, the tests
 * seed WeiboApp.tokens, userConsents and the kept token to choose the path it takes. login()
 * builds the authorization screen from the started intent and waits on a callback counter.
 * heldAfterLogout drives WBAuth directly: it logs out, waits for the revoke request and its reply,
 * and then starts.
 */
package com.synerel.sdk.session.otherplatform.weibo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.androidquery.callback.AjaxCallback;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.WeiboApp;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.velrara.backend.OpenPlatformApi;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login through Weibo, its kept token and its revocation, with the Weibo app and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts every call of counting; login() waits for it to grow past the value it had before the
     * screen was built.
     */
    private int callbacks;
    private final SessionCallback counting = new SessionCallback() {
        @Override
        public void callback(UserEntity userEntity) {
            callbacks++;
        }
    };

    @Before
    public void standIns() {
        // Runs before every test, since tests put tokens into WeiboApp and turn userConsents off.
        Backend.start();
        Backend.settle();
        WeiboApp.reset();
    }

    /** Starts Weibo login and opens its authorization screen; returns when the caller has heard. */
    private ActivityController<WBAuthActivity> login() {
        OtherSessionController.getInstance().startWeiBoLogin(app, counting);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WBAuthActivity.class.getName(), intent.getComponent().getClassName());
        // Taken after the start but before setup, so a callback fired while the screen is created
        // still counts.
        final int before = callbacks;
        ActivityController<WBAuthActivity> screen = Robolectric.buildActivity(WBAuthActivity.class, intent).setup();
        Backend.await(() -> callbacks > before);
        assertTrue(screen.get().isFinishing());
        return screen;
    }

    /**
     * Builds a token for the uid the tests seed into WeiboApp.tokens; expiresTime is in epoch
     * milliseconds, as the callers' currentTimeMillis offsets show.
     */
    private static Oauth2AccessToken token(String token, long expiresTime) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.setUid("5000000002");
        t.setToken(token);
        t.setExpiresTime(expiresTime);
        return t;
    }

    @Test
    public void weiboLoginKeepsTheTokenAndLogoutRevokesIt() {
        login();
        assertTrue(Session.isLogin());
        assertEquals(4000, Session.getUserEntity().type);
        final String kept = AccessTokenKeeper.readAccessToken(app).getToken();
        // The kept token is one that WeiboApp issued, recorded against its default uid.
        assertEquals(WeiboApp.DEFAULT_UID, WeiboApp.tokens.get(kept));
        Session.logout();
        assertFalse(Session.isLogin());
        assertNull(AccessTokenKeeper.readAccessToken(app));
        // Revocation reaches WeiboApp after logout returns, so the test waits for the entry to go
        // rather than checking at once.
        Backend.await(() -> !WeiboApp.tokens.containsKey(kept));
    }

    @Test
    public void aStoredValidTokenIsUsedWithoutAskingWeibo() {
        // With consent off, a login that reached Weibo would fail, so a session afterwards shows
        // the stored token was used; the single table entry shows no new token was issued.
        WeiboApp.userConsents = false;
        WeiboApp.tokens.put("earlier", "5000000002");
        AccessTokenKeeper.writeAccessToken(app, token("earlier", System.currentTimeMillis() + 3600000));
        login();
        assertTrue(Session.isLogin());
        assertEquals(1, WeiboApp.tokens.size());
        // An expired one is not: Weibo is asked, and here the user declines.
        UserEntityKeeper.clear();
        AccessTokenKeeper.writeAccessToken(app, token("earlier", System.currentTimeMillis() - 1000));
        login();
        assertFalse(Session.isLogin());
        // The declined consent shows up as the cancel toast.
        assertEquals(app.getString(R.string.session_weibo_auth_cancel_toast), ShadowToast.getTextOfLatestToast());
    }

    /** Logs out with this stored token; true if the token is still held once Weibo has answered. */
    private boolean heldAfterLogout(String token) {
        AccessTokenKeeper.writeAccessToken(app, token(token, System.currentTimeMillis() + 3600000));
        // An array slot, so the lambda can write the result.
        final boolean[] held = {false};
        WBAuth auth = new WBAuth(Robolectric.buildActivity(Activity.class).setup().get(), (ok, t) -> held[0] = ok);
        // Revoke requests seen so far; the wait below needs one more, and no request still in
        // flight, so WBAuth has handled the reply.
        final int asked = OpenPlatformApi.revokeAsked.size();
        auth.logout();
        Backend.await(() -> OpenPlatformApi.revokeAsked.size() > asked && AjaxCallback.getActiveCount() == 0);
        // Runs what the reply handling posted to the main thread before start() is called.
        shadowOf(Looper.getMainLooper()).idle();
        // A held token answers at once; without one, Weibo's sign-in starts instead.
        auth.start();
        return held[0];
    }

    @Test
    public void weiboLogoutLetsGoOfTheTokenWhenWeiboSaysItIsGone() {
        // Consent is off, so a start() that has to ask Weibo cannot report ok.
        WeiboApp.userConsents = false;
        WeiboApp.tokens.put("granted", "5000000002");
        // 'granted' is in WeiboApp's table, so its revocation succeeds and the entry goes.
        assertFalse(heldAfterLogout("granted"));
        assertFalse(WeiboApp.tokens.containsKey("granted"));
        // nor is it kept for a later sign-in
        assertNull(AccessTokenKeeper.readAccessToken(app));
        // Revoked before: error 21317.
        assertFalse(heldAfterLogout("granted"));
        assertNull(AccessTokenKeeper.readAccessToken(app));
        // Any other error keeps it.
        assertTrue(heldAfterLogout("unknown"));
    }
}
