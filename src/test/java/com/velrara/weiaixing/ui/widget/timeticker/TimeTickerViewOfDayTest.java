/*
 * Tests TimeTickerViewOfDay, a countdown that prints the remaining time as HH:MM:SS and ticks on
 * the main looper. When a day or more remains, the day count and "天" come before the time. It is
 * checked while attached to an activity and also on a view that was never attached.
 */
package com.velrara.weiaixing.ui.widget.timeticker;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeTickerViewOfDayTest {

    @Test
    public void countsDownEverySecondAndStopsAtZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeTickerViewOfDay ticker = new TimeTickerViewOfDay(activity);
        activity.setContentView(ticker);
        // 2 h + 61 s is 7261 s, which shows as 02:01:01.
        ticker.startInTimeMillis(2 * 3600_000L + 61_000L);
        assertEquals("02:01:01", ticker.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of looper time, 7259 s remain, which shows as 02:00:59.
        assertEquals("02:00:59", ticker.getText().toString());

        // A reload restarts the countdown from the new remaining time; the old one no longer ticks.
        ticker.startInTimeMillis(1500);
        // 1500 ms shows as 00:00:02, so part of a second is rounded up.
        assertEquals("00:00:02", ticker.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds is longer than the 1.5 s countdown, and the text must stay at zero without
        // going negative. The first countdown, which still had about two hours to run, must not
        // show through either.
        assertEquals("00:00:00", ticker.getText().toString());
    }

    @Test
    public void expiredShowsZeroAndDaysArePrefixed() {
        // The view is made with the application context and never attached, yet it still sets its
        // text right away.
        TimeTickerViewOfDay ticker = new TimeTickerViewOfDay(RuntimeEnvironment.getApplication());
        // A time already past shows zero.
        ticker.startInTimeMillis(-5000);
        assertEquals("00:00:00", ticker.getText().toString());
        ticker.startInTimeMillis(2 * 86400_000L + 3600_000L);
        // 2 days + 1 h gives the day count 2, then "天", then 01:00:00.
        assertEquals("2天01:00:00", ticker.getText().toString());
    }
}
