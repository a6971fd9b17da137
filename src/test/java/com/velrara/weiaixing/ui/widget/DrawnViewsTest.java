/*
 * Draws two custom views onto a real 300 by 300 bitmap, with Robolectric's native graphics mode
 * turned on. Neither test asserts anything, so each passes only if laying out and drawing throw no
 * exception.
 */
package com.velrara.weiaixing.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Views that draw themselves: the height scale and the run chart's ring. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawnViewsTest {
    /**
     * A fresh activity is built for each test, because JUnit creates a new instance of the class
     * for every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * All drawing goes to this one 300 by 300 ARGB bitmap.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));

    @Test
    public void theHeightScaleDrawsAgainAfterItsScreenComesBack() {
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        HeightScaleView scale = new HeightScaleView(activity);
        // The scale is given a value of 170 and a listener that does nothing, which is all it
        // needs before it can draw.
        scale.setScale(170, position -> { });
        screen.addView(scale, 300, 300);
        scale.layout(0, 0, 300, 300);
        scale.draw(canvas);

        // Removing the view and adding it back detaches it from the window and attaches it again;
        // it is then laid out and drawn a second time.
        screen.removeView(scale);
        screen.addView(scale, 300, 300);
        scale.layout(0, 0, 300, 300);
        scale.draw(canvas);
    }

    @Test
    public void aFullRingDrawsBeforeItsColorsAreSet() {
        VipRunChart chart = new VipRunChart(activity);
        // The chart is laid out but no colors are set, so drawing a full 360-degree ring has to
        // cope without them.
        chart.layout(0, 0, 300, 300);
        chart.setCurrentAngle(360);
        chart.draw(canvas);
    }
}
