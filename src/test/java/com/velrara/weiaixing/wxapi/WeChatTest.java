package com.velrara.weiaixing.wxapi;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApp;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.ui.activity.DonationActivity;
import com.velrara.weiaixing.ui.activity.InformationActivity;
import com.velrara.weiaixing.ui.activity.LogWallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login through WeChat and sharing to it, with the WeChat app and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * WXApp starts WXEntryActivity from the application context, so the intents it starts show up
     * on this object's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test, so this count starts at 0 in every test.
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
        Backend.start();
        WXApp.reset();
    }

    /** WeChat's reply, delivered to the screen WeChat started. */
    private WXEntryActivity reply() {
        // Fails here if the next started activity is not WXEntryActivity, and throws if nothing
        // was started. Building the activity from the intent lets handleIntent read the reply from
        // EXTRA_RESP.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void loginWallLogsInThroughWeChat() {
        // The click sends a SendAuth.Req, WXApp consents and issues a code, and the wall finishes
        // only after the login completes. The test then expects a stored session with user type
        // 3000, an empty WXApp.codes and InformationActivity started from the wall.
        final LogWallActivity wall = Robolectric.buildActivity(LogWallActivity.class).setup().get();
        wall.findViewById(R.id.wall_weixin).performClick();
        WXEntryActivity entry = reply();
        Backend.await(wall::isFinishing);
        assertTrue(entry.isFinishing());
        assertTrue(Session.isLogin());
        assertEquals(3000, Session.getUserEntity().type);
        assertTrue(WXApp.codes.isEmpty());
        assertEquals(InformationActivity.class.getName(),
                shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatEntryNeedsATimelineCapableWeChat() {
        // One step below the default level is enough to hide the wall's WeChat button. With
        // installed false, the factory's client reports level 0, and Session.startWeiXinLogin
        // shows the not-installed toast and calls back once without starting anything.
        WXApp.supportApi = WXApp.DEFAULT_SUPPORT_API - 1;
        LogWallActivity wall = Robolectric.buildActivity(LogWallActivity.class).setup().get();
        assertEquals(View.GONE, wall.findViewById(R.id.wall_weixin).getVisibility());
        // Reached anyway without WeChat: a toast, and the caller hears at once.
        WXApp.installed = false;
        Session.startWeiXinLogin(app, counting);
        assertEquals(app.getString(R.string.session_weixin_notinstall_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, callbacks);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void replyWithoutAUsableCodeLeavesTheUserLoggedOut() {
        // Without consent, WXApp replies ERR_AUTH_DENIED with no code; the entry screen finishes
        // and the callback runs once.
        WXApp.userConsents = false;
        Session.startWeiXinLogin(app, counting);
        assertTrue(reply().isFinishing());
        assertEquals(1, callbacks);
        // A code the server no longer takes.
        WXApp.userConsents = true;
        Session.startWeiXinLogin(app, counting);
        WXApp.codes.clear();
        final WXEntryActivity entry = reply();
        Backend.await(entry::isFinishing);
        assertEquals(app.getString(R.string.session_weixin_login_fail_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(2, callbacks);
        assertFalse(Session.isLogin());
    }

    @Test
    public void donationRecordsShareToMoments() {
        DonationActivity a = Robolectric.buildActivity(DonationActivity.class).setup().get();
        // The share icon is found by its drawable resource. The weixin_friend choice is expected
        // to close the dialog and record a timeline-scene request titled share_description.
        find(a.getWindow().getDecorView()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SendMessageToWX.Req req = WXApp.shared.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(a.getString(R.string.share_description), req.message.title);
        assertEquals("http://h5.example/share/index.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // WeChat's answer to a share (ShareHelper keeps the first test application's context, so
        // it is handed over here) just closes the reply screen.
        Intent answer = new Intent().putExtra(WXApp.EXTRA_RESP, new SendMessageToWX.Resp());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    /**
     * Depth-first search that checks a view before its children. It returns the first ImageView
     * whose drawable was created from share_black, or null if there is none.
     */
    private static View find(View v) {
        if (v instanceof ImageView) {
            Drawable d = ((ImageView) v).getDrawable();
            if (d != null && shadowOf(d).getCreatedFromResId() == R.drawable.share_black) {
                return v;
            }
        }
        // The instanceof test sits in the loop condition, so a leaf view never enters the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
