/*
 * Drives the feedback screen as a newly created backend user, checking the remaining-character
 * counter, the send button and what reaches the backend's shared feedback list. Text goes in
 * through type, and the counter and button are read right after. sendAndConfirm taps send and then
 * the right button of the newest dialog, so it only works once send has opened a confirmation.
 * received scans MiscApi.FEEDBACK for an entry that carries this user's id, so entries from other
 * users or tests do not count.
 */
package com.velrara.weiaixing.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.backend.MiscApi;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private UserEntity user;
    private FeedBackActivity activity;
    private TextView count;
    private TextView send;

    @Before
    public void openAsANewUser() {
        // The backend must be running before newUser, and the token must be written before the
        // activity is built, so the screen starts signed in.
        Backend.start();
        user = Backend.newUser();
        UserEntityKeeper.writeAccessToken(user);
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        count = activity.findViewById(R.id.count_text);
        send = activity.findViewById(R.id.feedback_btn);
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.fd_content)).setText(text);
    }

    private void sendAndConfirm() {
        send.performClick();
        // getLatestDialog is whichever dialog opened last, so this clicks the confirmation that
        // send just opened; if send opened none, the call fails here.
        ShadowDialog.getLatestDialog().findViewById(R.id.diglog_btn_right).performClick();
    }

    private boolean received() {
        // The scan holds the list's own monitor, so it is ordered with any writer that locks the
        // same list.
        synchronized (MiscApi.FEEDBACK) {
            for (String feedback : MiscApi.FEEDBACK) {
                // The prefix includes ": ", so a user with id 12 does not match an entry from user
                // 123.
                if (feedback.startsWith(user.getUserId() + ": ")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void typedFeedbackIsConfirmedSentAndTheScreenClosesWithItsToast() {
        assertFalse(send.isEnabled());
        type("计步很准，希望加个夜间模式😀");
        // The text is 13 characters plus one emoji that takes two UTF-16 units: 500 - 15 = 485.
        // The counter therefore counts code units against a limit of 500.
        assertEquals("485", count.getText().toString());
        assertTrue(send.isEnabled());

        sendAndConfirm();
        Backend.await(activity::isFinishing);
        assertEquals("提交成功，谢谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The stored entry is the text without its emoji, after the user id and ": ".
        assertTrue(MiscApi.FEEDBACK.contains(user.getUserId() + ": 计步很准，希望加个夜间模式"));
    }

    @Test
    public void overTheLimitTheCounterGoesNegativeAndSendIsOff() {
        // 500 characters leave exactly 0 and send stays enabled, so the limit is inclusive. All
        // 510 give -10, mark the counter activated and disable send.
        char[] text = new char[510];
        Arrays.fill(text, '好');
        type(new String(text, 0, 500));
        assertEquals("0", count.getText().toString());
        assertTrue(send.isEnabled());

        type(new String(text));
        assertEquals("-10", count.getText().toString());
        assertTrue(count.isActivated());
        assertFalse(send.isEnabled());
    }

    @Test
    public void onlyEmojiShowsTheTipAndSendsNothing() {
        // With the emoji removed nothing is left, so the tip toast shows, the screen stays open
        // and no entry is stored.
        type("😀👍");
        sendAndConfirm();
        assertEquals("请输入反馈内容（表情不会上传）", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(received());
    }
}
