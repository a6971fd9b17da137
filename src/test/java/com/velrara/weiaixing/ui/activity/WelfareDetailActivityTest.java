/*
 * Tests the charity detail screen and its donate dialog against the local server. walker prepares
 * a fresh logged-in user with an uploaded walk, then reloads the profile so PersonDataManager
 * knows the remaining distance. open launches the screen for a charity id and waits until the name
 * is filled in. donate drives the dialog and returns its preview texts. The tests read the charity
 * through WelfareController before and after a donation and compare the collected money; a further
 * test feeds a fixed detail reply through CannedReplies.
 */
package com.velrara.weiaixing.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.tencent.smtt.sdk.WebView;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.AppDataManager;
import com.velrara.weiaixing.control.SportCreator;
import com.velrara.weiaixing.control.WelfareCreator;
import com.velrara.weiaixing.model.CharityDetailModel;
import com.velrara.weiaixing.model.RecordModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.util.PersonDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A charity's detail and donating distance, and the donate dialog's limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WelfareDetailActivityTest {

    /** A logged-in walker who walked (and uploaded) metres today, with the profile the app keeps. */
    static void walker(int metres) throws Exception {
        Steps.freshProcess();
        Steps.login();
        // The walk begins an hour ago, in seconds, and ends ten minutes later; the exercise id
        // carries the begin time, so each call uploads a new record.
        long begin = System.currentTimeMillis() / 1000 - 3600;
        Backend.Reply upload = new Backend.Reply();
        SportCreator.getSportManager().postSportData("[{\"exercise_id\":\"w" + begin + "\",\"begin_time\":" + begin
                + ",\"end_time\":" + (begin + 600) + ",\"distance\":" + metres + ",\"step\":1000,\"calory\":1}]", upload);
        // The upload has to finish before the profile request, or the fetched profile would not
        // yet include the walked distance.
        upload.await();
        Backend.Reply profile = new Backend.Reply();
        AppDataManager.getInstance().requestPersonInfo(profile);
        profile.await();
    }

    static WelfareDetailActivity open(int charityId) {
        Intent intent = new Intent(BaseApplication.getAppContext(), WelfareDetailActivity.class)
                .putExtra(WelfareDetailActivity.CHARITY_ID, charityId);
        WelfareDetailActivity detail = Robolectric.buildActivity(WelfareDetailActivity.class, intent).setup().get();
        // The detail loads asynchronously, and text gives "" until the name view exists and is
        // filled.
        Backend.await(() -> text(detail, R.id.welfare_detail_name).length() > 0);
        return detail;
    }

    /** The view's text; "" while the screen shows its loading view in place of the data. */
    static String text(android.app.Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static CharityDetailModel charity(int id) {
        Backend.Reply reply = new Backend.Reply();
        WelfareCreator.getWelfareController().getCharityDetail(id, reply);
        // await returns the finished reply, whose data is the parsed detail model.
        return (CharityDetailModel) reply.await().data;
    }

    /** Opens the donate dialog, enters km and confirms; returns the dialog's preview texts. */
    private static String[] donate(WelfareDetailActivity detail, String km) {
        detail.findViewById(R.id.send_donate_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(km);
        // The preview is read after the km are typed but before confirming, so it shows what the
        // dialog computed for that entry.
        String[] preview = {((TextView) dialog.findViewById(R.id.dialog_per_msg)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.dialog_per_title)).getText().toString()};
        dialog.findViewById(R.id.diglog_btn_right).performClick();
        return preview;
    }

    @Test
    public void theDetailShowsTheCharityAndADonationMovesDistanceIntoItsMoney() throws Exception {
        walker(5000);
        CharityDetailModel before = charity(2);
        WelfareDetailActivity detail = open(2);
        assertEquals("留守老人冬衣", text(detail, R.id.welfare_detail_name));
        assertEquals("2000元", text(detail, R.id.action_money));
        // Integer division drops the remainder, so the shown figure is whole units of
        // collected_money divided by 1000.
        assertEquals(before.collected_money / 1000 + "元", text(detail, R.id.had_money));
        WebView web = detail.findViewById(R.id.welfare_detail_web);
        assertTrue(shadowOf((android.webkit.WebView) web.getView()).getLastLoadDataWithBaseURL().data.contains("留守老人"));

        String[] preview = donate(detail, "2");
        // 5000 m walked shows as 5.00 km, worth 2.50 in total; 2 km is then 1.00, two fifths of
        // the whole.
        assertEquals("你有5.00公里可捐，可折合2.50元", preview[0]);
        assertEquals("本次捐赠1.00元", preview[1]);
        // 5000 m minus the 2000 m donated leaves 3000 m once the profile is updated.
        Backend.await(() -> PersonDataManager.getInstance().getPersonInfo().remain_distance == 3000);
        CharityDetailModel after = charity(2);
        // The server adds donate_per_km for each donated km: 2 km add twice that amount.
        assertEquals(before.collected_money + 2 * before.donate_per_km, after.collected_money);
        Backend.await(() -> text(detail, R.id.had_money).equals(after.collected_money / 1000 + "元"));

        detail.findViewById(R.id.get_task_btn).performClick();
        Intent tasks = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(2, tasks.getIntExtra(TaskListActivity.TASK_ID, 0));
    }

    @Test
    public void theDialogRefusesNothingOrMoreKmThanRemainAndSendsNothing() throws Exception {
        walker(1500);
        WelfareDetailActivity detail = open(1);
        String toast = detail.getString(R.string.welfare_dialog_toast);
        // The three entries are empty input, 2 km with only 1.5 km walked, and a number beyond the
        // int range; each must end in the same toast.
        for (String km : new String[]{"", "2", "99999999999"}) {
            // Clearing toasts first means the assertion sees this round's toast, not one left from
            // the round before.
            ShadowToast.reset();
            donate(detail, km);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        Backend.Reply records = new Backend.Reply();
        WelfareCreator.getWelfareController().getDonateRecord(records);
        // A donated distance of 0 on the server shows that no refused entry was sent.
        assertEquals(0, ((RecordModel) records.await().data).donated_distance);
    }

    @Test
    public void aTargetBelowOneYuanStillShowsTheProgress() throws Exception {
        Steps.login();
        try (CannedReplies replies = new CannedReplies("/v1/charity/getDetail", "{\"title\":\"小目标\",\"tag\":\"\","
                + "\"image\":\"\",\"content\":\"\",\"donate_per_km\":365,\"target_money\":500,\"collected_money\":250,\"joiner_count\":1}")) {
            WelfareDetailActivity detail = open(3);
            // 250 collected of a 500 target gives 50%.
            assertEquals("50%", text(detail, R.id.progressbar_txt));
        }
    }
}
