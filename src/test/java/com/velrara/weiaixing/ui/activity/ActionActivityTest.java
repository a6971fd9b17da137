package com.velrara.weiaixing.ui.activity;

import android.os.Looper;
import android.widget.TextView;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.AppDataManager;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.ui.widget.ObservableHorizontalScrollView;
import com.velrara.weiaixing.util.PersonDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The daily target page and its ruler against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {

    @Before
    public void signIn() {
        Backend.start();
        UserEntityKeeper.writeAccessToken(Backend.newUser());
        Backend.Reply profile = new Backend.Reply();
        // Waiting for the profile ensures open() has a cached profile to write the target into.
        AppDataManager.getInstance().requestPersonInfo(profile);
        profile.await();
    }

    @After
    public void forget() {
        // Without this, the next test would start with this account's cached profile.
        PersonDataManager.clear();
    }

    private static ActionActivity open(int storedTarget) {
        // Set before the activity is built, since the page takes its starting reading from this
        // value.
        PersonDataManager.getInstance().getPersonInfo().target_distance = storedTarget;
        ActionActivity a = Robolectric.buildActivity(ActionActivity.class).setup().get();
        // The ruler's smooth scroll moves a step each frame; nothing draws frames here.
        ObservableHorizontalScrollView ruler = a.findViewById(R.id.weight_scrollview);
        // 60 frames of 16 ms give the smooth scroll about one second to arrive.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            ruler.computeScroll();
        }
        return a;
    }

    /** Drags the ruler to x (dp, the test screen is mdpi) and lets it come to rest; returns the reading. */
    private static String scrollTo(ActionActivity a, int x) {
        ObservableHorizontalScrollView ruler = a.findViewById(R.id.weight_scrollview);
        ruler.scrollTo(x, 0);
        // After the instant jump, the scroller task lets the ruler settle itself; the 300 ms idle
        // runs the work it posts.
        ruler.startScrollerTask();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return reading(a);
    }

    private static String reading(ActionActivity a) {
        return ((TextView) a.findViewById(R.id.register_action)).getText().toString();
    }

    @Test
    public void theChosenTargetIsSavedOnTheStandIn() {
        ActionActivity a = open(5000);
        // From a stored 5000, a drag to x = 300 dp reads 7.0 km.
        assertEquals("7.0", scrollTo(a, 300));
        a.findViewById(R.id.next_action).performClick();
        Backend.await(a::isFinishing);

        // The reading 7.0 is kept as 7000 in the cached profile.
        assertEquals(7000, PersonDataManager.getInstance().getPersonInfo().target_distance);
        Backend.Reply reply = new Backend.Reply();
        PersonCreator.getPersonController().getPersonInfo(reply);
        assertEquals(7000, ((PersonInfoModel) reply.await().data).target_distance);
    }

    @Test
    public void theRulerRunsFrom2To30Km() {
        // 1500 is below the range and shows 2.0, 45000 is above it and shows 30.0, and 12345 shows
        // one decimal, 12.3.
        int[] stored = {1500, 45000, 12345};
        String[] start = {"2.0", "30.0", "12.3"};
        ActionActivity a = null;
        // a keeps the last page built (stored 12345) for the range checks after the loop.
        for (int i = 0; i < stored.length; i++) {
            a = open(stored[i]);
            assertEquals(start[i], reading(a));
            // The ruler starts where its reading is.
            assertEquals(start[i], scrollTo(a, a.findViewById(R.id.weight_scrollview).getScrollX()));
        }
        // x = 0 reads the lowest value, and 100000, past the end of the ruler, reads the highest.
        assertEquals("2.0", scrollTo(a, 0));
        assertEquals("30.0", scrollTo(a, 100000));
    }
}
