/*
 * Measures and lays out ClipImageLayout at fixed sizes under the mdpi qualifier, where 1 dp equals
 * 1 px. It then checks the size of the square bitmap that clip() returns.
 */
package com.velrara.weiaixing.ui.widget.clippic;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "mdpi")
public class ClipImageLayoutTest {

    @Test
    public void clipIsTheSquareUnderTheFrame() {
        ClipImageLayout layout = new ClipImageLayout(RuntimeEnvironment.getApplication(), null);
        // The 1000 by 500 bitmap is wider than either frame, so the clip size comes from the
        // frame, not from the image.
        layout.setmClipImageBitmap(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        // 20dp on each side at mdpi leaves a 440 px square.
        Bitmap clip = layout.clip();
        // With a 480 px wide frame, 480 − 2 × 20 = 440.
        assertEquals(440, clip.getWidth());
        assertEquals(440, clip.getHeight());

        // A frame wider than it is tall is limited by the height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // The frame is measured and laid out again before clip() is called, so the second clip
        // uses the new 800 by 300 bounds.
        layout.layout(0, 0, 800, 300);
        // The 300 px height, not the 800 px width, sets the side of the clip.
        assertEquals(300, layout.clip().getWidth());
    }
}
