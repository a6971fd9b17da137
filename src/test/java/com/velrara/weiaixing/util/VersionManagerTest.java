/*
 * Tests VersionManager's update check and the UpdateActivity it starts. Before each test, the
 * VersionManager statics are cleared, the Backend is started, and the start-up info is fetched
 * through the setting controller and stored in the application; then a host Activity is built.
 * Each test edits that info's version_info to choose the update type, or the download address,
 * before calling checkUpdate. checkUpdate returns the type and may show a dialog; pressing "update
 * now" starts UpdateActivity for a result, and the test builds that activity from the recorded
 * intent.
 */
package com.velrara.weiaixing.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.SettingCreator;
import com.velrara.weiaixing.WeiAiXingApplication;
import com.velrara.weiaixing.model.StartInfoModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.ui.activity.UpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {
    private Activity host;

    @Before
    public void startUpInfoFromTheStandIn() {
        // Clearing the cached instance and info means no state from the previous test carries
        // over.
        VersionManager.instance = null;
        VersionManager.mInfo = null;
        Backend.start();
        Backend.Reply reply = new Backend.Reply();
        SettingCreator.getSettingController().startInfo(reply);
        // await returns the reply, whose data is the start-up info.
        WeiAiXingApplication.setStartUpInfo((StartInfoModel) reply.await().data);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private StartInfoModel.VersionInfo info() {
        // Tests change fields on this object before calling checkUpdate, which changes what
        // checkUpdate sees.
        return WeiAiXingApplication.getStartUpInfo().version_info;
    }

    private Dialog checkUpdate(int expectedType) {
        // checkUpdate must return the expected type; getLatestDialog returns null if no dialog was
        // shown.
        assertEquals(expectedType, VersionManager.getInstance(RuntimeEnvironment.getApplication()).checkUpdate(host));
        return ShadowDialog.getLatestDialog();
    }

    /** "Update now" opens the update screen, which downloads the package and runs the installer. */
    private UpdateActivity updateNow(Dialog dialog) {
        // The left button is "update now".
        dialog.findViewById(R.id.diglog_btn_left).performClick();
        // The update screen is started for a result, with VersionManager.REQUEST as the request
        // code.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(VersionManager.REQUEST, started.requestCode);
        // The activity is built from the recorded intent, and the test waits until it finishes,
        // whether the download worked or failed.
        final UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, started.intent).setup().get();
        Backend.await(update::isFinishing);
        return update;
    }

    @Test
    public void updateNowDownloadsThePackageWithProgressAndHandsItToTheInstaller() throws Exception {
        // The update type the server sends is 1.
        Dialog dialog = checkUpdate(1);
        UpdateActivity update = updateNow(dialog);
        // For this non-forced type, the dialog closes once "update now" is pressed.
        assertFalse(dialog.isShowing());
        // The progress bar's private fields are read by reflection: the label text and a progress
        // of 100.
        assertEquals("唯爱行v1.1", ReflectionHelpers.getField(update.progressBar, "mTopText"));
        assertEquals(100, (int) ReflectionHelpers.getField(update.progressBar, "mProgress"));
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/viprun_android/virun1.1.apk"));
        // The saved package must match stubs/static/update.apk byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/static/update.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void aFailedDownloadShowsItsToastAndInstallsNothing() {
        // This address serves no file, so the download fails.
        info().download_address = Backend.start() + "/static/missing.apk";
        UpdateActivity update = updateNow(checkUpdate(1));
        assertEquals("版本下载失败", ShadowToast.getTextOfLatestToast());
        // The last screen started is still the update screen itself: no installer.
        assertNull(shadowOf(update).getNextStartedActivity().getAction());
    }

    @Test
    public void aForcedUpdateStaysOpenAndItsExitClosesTheScreen() {
        // Type 2 is the forced update.
        info().update_type = 2;
        Dialog dialog = checkUpdate(2);
        // A forced update's dialog cannot be dismissed with back.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.diglog_btn_right)).getText().toString());
        UpdateActivity update = updateNow(dialog);
        // Unlike type 1, the dialog stays open after "update now".
        assertTrue(dialog.isShowing());
        // The update screen ends with the FORCE_FINSH result code.
        assertEquals(VersionManager.FORCE_FINSH, shadowOf(update).getResultCode());

        // The right button closes the dialog and finishes the host activity.
        dialog.findViewById(R.id.diglog_btn_right).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void noDialogWhenTheVersionIsCurrent() {
        info().update_type = 0;
        // Type 0 returns 0 and shows no dialog.
        assertNull(checkUpdate(0));
    }
}
