/*
 * Builds CustomDialogBuilder dialogs on a Robolectric activity and checks which parts show, which
 * button codes reach listeners, when a click dismisses, and that content and cancel listeners set
 * on the builder reach the dialog. The views are looked up through builder.findView after show.
 */
package com.synerel.sdk.customui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.customui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogBuilderTest {
    /**
     * JUnit makes a fresh test instance per test, so each test gets its own activity and an empty
     * clicks list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicks = new ArrayList<>();

    @Test
    public void onlyTheSetPartsShowAndAButtonClickCallsBackThenDismisses() {
        // Only a title and a right button are set, so the text and the left button are expected to
        // be hidden.
        CustomDialogBuilder builder = new CustomDialogBuilder(activity).title(R.string.app_name)
                .rightBtn("好", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicks.add(which);
                    }
                });
        Dialog dialog = builder.build();
        dialog.show();
        assertEquals(View.VISIBLE, builder.findView(R.id.custom_dialog_title).getVisibility());
        assertEquals(View.GONE, builder.findView(R.id.custom_dialog_text).getVisibility());
        assertEquals(View.GONE, builder.findView(R.id.diglog_btn_left).getVisibility());
        assertEquals("好", ((TextView) builder.findView(R.id.diglog_btn_right)).getText().toString());

        builder.findView(R.id.diglog_btn_right).performClick();
        // The right button reports BUTTON_POSITIVE, and a plain OnClickListener click also
        // dismisses the dialog.
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aListenerThatRefusesDismissKeepsTheDialogAndANullOneOnlyDismisses() {
        CustomDialogBuilder builder = new CustomDialogBuilder(activity)
                .leftBtn("更新", new CustomDialogOnClickListener() {
                    @Override
                    public boolean triggerDismiss(DialogInterface dialog) {
                        return false;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicks.add(which);
                    }
                })
                .rightBtn("退出", null);
        Dialog dialog = builder.build();
        dialog.show();
        builder.findView(R.id.diglog_btn_left).performClick();
        builder.findView(R.id.diglog_btn_left).performClick();
        assertEquals(2, clicks.size());
        // The left button reports BUTTON_NEGATIVE.
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(0));
        assertTrue(dialog.isShowing());

        builder.findView(R.id.diglog_btn_right).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contentReplacesTheTextAndACancelListenerSetAfterShowStillHears() {
        TextView content = new TextView(activity);
        final boolean[] cancelled = {false};
        // Both text and content are set; the content view wins, the text view goes hidden and
        // content is placed inside custom_dialog_content.
        CustomDialogBuilder builder = new CustomDialogBuilder(activity).text("说明").content(content);
        builder.build().show();
        // Set after the dialog is built and shown, yet it must still reach that dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled[0] = true;
            }
        });
        assertEquals(View.GONE, builder.findView(R.id.custom_dialog_text).getVisibility());
        assertEquals(builder.findView(R.id.custom_dialog_content), content.getParent());
        // The second build call is how the test reaches the dialog to cancel it; the listener must
        // fire.
        builder.build().cancel();
        // Dialog.cancel delivers the cancel through a message, so the main looper must run before
        // the flag can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
    }
}
