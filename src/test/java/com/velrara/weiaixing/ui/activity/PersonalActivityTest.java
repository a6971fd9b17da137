/*
 * Tests the personal-information screen and the avatar flow for a newly created backend user.
 * Setup fetches the profile into the cache before opening the screen, and registers a local
 * receiver that counts "person_update_action" broadcasts in updates. open taps a row and returns
 * the newest dialog, and save taps its right button. The tests check each edit on the backend, on
 * screen and in the broadcast count, the nickname rules, and the avatar path through
 * ClippicActivity. That path is driven by hand through activity results: upload and download,
 * scaling to 320 on xhdpi, and cancelling. forget clears the cached profile and the static bitmap.
 */
package com.velrara.weiaixing.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.AppDataManager;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.ui.widget.timepicker.DatePicker;
import com.velrara.weiaixing.ui.widget.timepicker.NumberPicker;
import com.velrara.weiaixing.util.PersonDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal information and the avatar against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    private PersonalActivity personal;
    /**
     * A one-element array, so the anonymous receiver can count into it.
     */
    private final int[] updates = new int[1];

    @Before
    public void signInAndOpen() {
        Backend.start();
        UserEntityKeeper.writeAccessToken(Backend.newUser());
        Backend.Reply profile = new Backend.Reply();
        AppDataManager.getInstance().requestPersonInfo(profile);
        // The fetch is awaited so the rows show the profile when the screen opens.
        profile.await();
        LocalBroadcasts.registerLocalReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                updates[0]++;
            }
        }, "person_update_action");
        personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idle();
    }

    @After
    public void forget() {
        PersonDataManager.clear();
        // mBitmap is static and would otherwise carry into the next test.
        PersonalActivity.mBitmap = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row and returns the dialog it opens. */
    private Dialog open(int row) {
        personal.findViewById(row).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void save(Dialog dialog) {
        dialog.findViewById(R.id.diglog_btn_right).performClick();
        idle();
    }

    private String shown(int id) {
        return ((TextView) personal.findViewById(id)).getText().toString();
    }

    private static PersonInfoModel standInProfile() {
        Backend.Reply reply = new Backend.Reply();
        PersonCreator.getPersonController().getPersonInfo(reply);
        return (PersonInfoModel) reply.await().data;
    }

    private void awaitShown(final int id, final String text) {
        Backend.await(() -> text.equals(shown(id)));
    }

    @Test
    public void eachEditIsSavedOnTheStandInAndShown() {
        Dialog d = open(R.id.name_txt);
        ((EditText) d.findViewById(R.id.edittext)).setText("  小明  ");
        save(d);
        // The name was entered with surrounding spaces and must be shown trimmed.
        awaitShown(R.id.name_right_txt, "小明");
        assertEquals(personal.getString(R.string.change_sucess), ShadowToast.getTextOfLatestToast());

        // The sex dialog applies the change as soon as a choice is tapped, with no save button.
        open(R.id.sex_txt).findViewById(R.id.layout_female).performClick();
        awaitShown(R.id.sex_right_txt, "女");

        d = open(R.id.date_txt);
        ((DatePicker) d.findViewById(R.id.date_picker)).updateDate(1995, 4, 20);
        save(d);
        awaitShown(R.id.date_right_txt, "1995-5-20");

        d = open(R.id.height_txt);
        NumberPicker height = d.findViewById(R.id.number_picker);
        // The height range is 40 to 230 and the weight range below is 30 to 150, the same limits
        // as the wizard's rulers.
        assertEquals(40, height.getMinValue());
        assertEquals(230, height.getMaxValue());
        height.setValue(182);
        save(d);
        awaitShown(R.id.height_right_txt, "182cm");

        d = open(R.id.weight_txt);
        NumberPicker weight = d.findViewById(R.id.number_picker);
        assertEquals(30, weight.getMinValue());
        assertEquals(150, weight.getMaxValue());
        weight.setValue(64);
        save(d);
        awaitShown(R.id.weight_right_txt, "64kg");

        PersonInfoModel p = standInProfile();
        assertEquals("小明", p.user_name);
        assertEquals(2, p.gender);
        assertEquals("1995-5-20", p.birthday);
        assertEquals(182, p.height);
        assertEquals(64, p.weight);
        // Five accepted edits, so five update broadcasts.
        assertEquals(5, updates[0]);
        assertEquals("小明", PersonDataManager.getInstance().getPersonInfo().user_name);
    }

    @Test
    public void aBlankOrTooLongNicknameIsRefusedAndNotSent() {
        String before = shown(R.id.name_right_txt);
        String sent = standInProfile().user_name;
        // A name of only spaces gets the blank message; eleven characters get the length message.
        String[] names = {"   ", "一二三四五六七八九十1"};
        int[] messages = {R.string.edit_nick_name_tips, R.string.edit_nick_name_limit_length};
        for (int i = 0; i < names.length; i++) {
            Dialog d = open(R.id.name_txt);
            ((EditText) d.findViewById(R.id.edittext)).setText(names[i]);
            save(d);
            assertEquals(personal.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // A refused name is not sent, does not change the shown name and broadcasts nothing.
        assertEquals(sent, standInProfile().user_name);
        assertEquals(before, shown(R.id.name_right_txt));
        assertEquals(0, updates[0]);
        // Ten characters are still a name.
        Dialog d = open(R.id.name_txt);
        ((EditText) d.findViewById(R.id.edittext)).setText("一二三四五六七八九十");
        save(d);
        awaitShown(R.id.name_right_txt, "一二三四五六七八九十");
    }

    /** Picks the image file as the gallery would answer, and opens the clip screen on it. */
    private ClippicActivity pickAndOpenClip(int width, int height) throws Exception {
        // A blank PNG of the requested size is written to the cache directory for the picker to
        // return.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo dialog starts ClippicActivity for a result, and the clip screen in turn asks
        // for ACTION_PICK. Each step's intent is taken from the activity that started it.
        open(R.id.photo_layout).findViewById(R.id.select_photo).performClick();
        Intent toClip = shadowOf(personal).getNextStartedActivityForResult().intent;
        ClippicActivity clip = Robolectric.buildActivity(ClippicActivity.class, toClip).setup().get();
        Intent pick = shadowOf(clip).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's answer is the URI of the file written above.
        shadowOf(clip).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
        return clip;
    }

    @Test
    public void thePickedAndClippedAvatarIsUploadedAndServedBack() throws Exception {
        ClippicActivity clip = pickAndOpenClip(900, 600);
        // On the clip screen this id confirms the clip. The screen finishes and leaves the result
        // in the static mBitmap.
        clip.findViewById(R.id.select_photo).performClick();
        assertTrue(clip.isFinishing());
        Bitmap clipped = PersonalActivity.mBitmap;
        assertNotNull(clipped);

        Intent toClip = new Intent(personal, ClippicActivity.class);
        // The clip screen's result intent is delivered as if it came back from ClippicActivity,
        // and the avatar must then show exactly mBitmap.
        shadowOf(personal).receiveResult(toClip, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        ImageView avatar = personal.findViewById(R.id.image_avatar);
        assertEquals(clipped, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
        // The wait ends once the cached avatar is a URL containing "/files/", meaning the backend
        // now serves the upload.
        Backend.await(() -> PersonDataManager.getInstance().getPersonInfo().avatar != null
                && PersonDataManager.getInstance().getPersonInfo().avatar.contains("/files/"));

        try (InputStream in = new URL(PersonDataManager.getInstance().getPersonInfo().avatar).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            // Only the dimensions are compared: the served image must be as large as the clip.
            assertEquals(clipped.getWidth(), served.getWidth());
            assertEquals(clipped.getHeight(), served.getHeight());
        }

        // the next edit keeps the new avatar
        String uploaded = PersonDataManager.getInstance().getPersonInfo().avatar;
        Dialog d = open(R.id.name_txt);
        ((EditText) d.findViewById(R.id.edittext)).setText("小明");
        save(d);
        awaitShown(R.id.name_right_txt, "小明");
        assertEquals(uploaded, PersonDataManager.getInstance().getPersonInfo().avatar);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aClipLargerThan320IsScaledTo320() throws Exception {
        ClippicActivity clip = pickAndOpenClip(1600, 1200);
        clip.findViewById(R.id.select_photo).performClick();
        // At xhdpi, the 1600x1200 picture is clipped and scaled to exactly 320 by 320.
        assertEquals(320, PersonalActivity.mBitmap.getWidth());
        assertEquals(320, PersonalActivity.mBitmap.getHeight());
    }

    @Test
    public void cancellingThePickerLeavesTheAvatar() throws Exception {
        open(R.id.photo_layout).findViewById(R.id.take_photo).performClick();
        Intent toClip = shadowOf(personal).getNextStartedActivityForResult().intent;
        ClippicActivity clip = Robolectric.buildActivity(ClippicActivity.class, toClip).setup().get();
        Intent capture = shadowOf(clip).getNextStartedActivityForResult().intent;
        // A cancelled capture closes the clip screen without setting mBitmap.
        shadowOf(clip).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(clip.isFinishing());
        assertNull(PersonalActivity.mBitmap);
    }
}
