/*
 * Checks the settings screen's version row, its update button and logout when there is no network.
 * Before each test, the start-up info is fetched from the Backend through the settings controller
 * and stored on the application. The activity reads that stored info, so a test can change a field
 * on it before building the screen.
 */
package com.velrara.weiaixing.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.SettingCreator;
import com.velrara.weiaixing.WeiAiXingApplication;
import com.velrara.weiaixing.model.StartInfoModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.util.VersionManager;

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

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void startUpInfoFromTheStandIn() {
        // Both static VersionManager fields are cleared so that version state built by an earlier
        // test cannot decide what this test's screen shows.
        VersionManager.instance = null;
        VersionManager.mInfo = null;
        Backend.start();
        Backend.Reply reply = new Backend.Reply();
        // startInfo delivers its result into reply, and await blocks until it arrives. The info is
        // therefore stored before any test builds an activity.
        SettingCreator.getSettingController().startInfo(reply);
        WeiAiXingApplication.setStartUpInfo((StartInfoModel) reply.await().data);
    }

    private String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsShownAndUpdateOpensTheUpdateDialog() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be read and clicked.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("有新版本可更新", text(activity, R.id.update_version_txt));

        activity.findViewById(R.id.update_txt).performClick();
        // The update click is expected to show a dialog whose left button carries the
        // immediate-update label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.diglog_btn_left)).getText().toString());
    }

    @Test
    public void theCurrentVersionIsShownAndUpdateOnlySaysSo() {
        // The shared start-up info is changed before the activity is built, because the screen
        // reads it when it is created. With update_type 0, the row shows the current version and
        // the button only shows a toast.
        WeiAiXingApplication.getStartUpInfo().version_info.update_type = 0;
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("当前版本 v1.0", text(activity, R.id.update_version_txt));

        activity.findViewById(R.id.update_txt).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // No dialog at all has been shown in this test, since the update click only raised the
        // toast.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutWithNoNetworkSaysSoAndKeepsTheSession() {
        Steps.login();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline to anything that asks the
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.logout_txt).performClick();
        // The logout click opens a confirmation dialog, and its right button goes ahead with
        // logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.diglog_btn_right).performClick();
        assertEquals(activity.getString(R.string.network_connection_msg), ShadowToast.getTextOfLatestToast());
        // The session stays logged in and the screen stays open, because the offline check stops
        // logout before anything is torn down.
        assertTrue(Session.isLogin());
        assertFalse(activity.isFinishing());
    }
}
