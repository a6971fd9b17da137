/*
 * Walks the first-time profile wizard as a newly created backend user. page always reads the
 * activity's current fragment, so after next it returns the new page. next taps that page's next
 * button and flushes the looper. ruler scrolls a height, weight or target ruler, starts its
 * scroller task and lets 300 ms of looper time pass before reading the page's value label. The
 * first test completes all five pages and checks both the backend profile and the cached one; the
 * second checks the ruler limits and the back steps. forget clears the cached profile.
 */
package com.velrara.weiaixing.ui.activity;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.ui.widget.timepicker.DatePicker;
import com.velrara.weiaixing.util.PersonDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-time wizard against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    private InformationActivity info;

    @Before
    public void signInAndOpen() {
        Backend.start();
        UserEntityKeeper.writeAccessToken(Backend.newUser());
        info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // Flushes pending main-looper work so the first page exists before page() is called.
        idle(Duration.ZERO);
    }

    @After
    public void forget() {
        PersonDataManager.clear();
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private View page() {
        return info.mCurrentFragment.getView();
    }

    private void next() {
        page().findViewById(R.id.next_action).performClick();
        // The page switch runs on the main looper, so it is flushed before the next page is read.
        idle(Duration.ZERO);
    }

    private void assertTitle(int title) {
        assertEquals(info.getString(title), info.getTitle().toString());
    }

    /** Drags the page's ruler to at (dp, the test screen is mdpi), lets it rest and returns the page's reading. */
    private String ruler(int rulerId, int valueId, int at) {
        View ruler = page().findViewById(rulerId);
        // A vertical ruler is scrolled on y and a horizontal one on x. startScrollerTask starts
        // the settling that sets the reading.
        if (ruler instanceof com.velrara.weiaixing.ui.widget.ObservableScrollView) {
            ruler.scrollTo(0, at);
            ((com.velrara.weiaixing.ui.widget.ObservableScrollView) ruler).startScrollerTask();
        } else {
            ruler.scrollTo(at, 0);
            ((com.velrara.weiaixing.ui.widget.ObservableHorizontalScrollView) ruler).startScrollerTask();
        }
        // This is looper time, not real time, so the settle runs without a real wait.
        idle(Duration.ofMillis(300));
        return ((TextView) page().findViewById(valueId)).getText().toString();
    }

    @Test
    public void theWizardSavesProfileAndTargetThenOpensTheMainScreen() {
        assertTitle(R.string.person_sex_title);
        page().findViewById(R.id.sex_female_icon).performClick();
        next();
        assertTitle(R.string.person_height);
        // Scrolling 300 px from the top, where the reading is 230, gives 180: 50 cm over 300 px.
        assertEquals("180", ruler(R.id.height_scrollview, R.id.register_height, 300));
        next();
        assertTitle(R.string.person_weight);
        // On the weight ruler, 0 reads 30 and 180 px reads 60.
        assertEquals("60", ruler(R.id.weight_scrollview, R.id.register_weight, 180));
        next();
        assertTitle(R.string.person_date);
        ((DatePicker) page().findViewById(R.id.datePicker)).updateDate(1992, 6, 8);
        next();
        // Index 4 is the fifth page, the target, reached only after the date page's backend work.
        Backend.await(() -> info.mCurrentFragmentIndex == 4);
        // The date page also fetched the new profile; it is kept before the walker is done here.
        Backend.await(() -> info.getString(R.string.female_name).equals(PersonDataManager.getInstance().getPersonInfo().user_name));
        assertTitle(R.string.mine_action);
        // The target page reuses the weight ruler's id. A reading of 8.0 km is saved as 8000
        // metres.
        assertEquals("8.0", ruler(R.id.weight_scrollview, R.id.register_action, 360));
        next();
        Backend.await(info::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        Backend.Reply reply = new Backend.Reply();
        PersonCreator.getPersonController().getPersonInfo(reply);
        PersonInfoModel p = (PersonInfoModel) reply.await().data;
        assertEquals(info.getString(R.string.female_name), p.user_name);
        // Tapping the female icon is saved as gender 2.
        assertEquals(2, p.gender);
        assertEquals(180, p.height);
        assertEquals(60, p.weight);
        assertEquals("1992-7-8", p.birthday);
        assertEquals(8000, p.target_distance);
        assertEquals(8000, PersonDataManager.getInstance().getPersonInfo().target_distance);
    }

    @Test
    public void theRulersStopAtTheirEndsAndBackStepsBack() {
        next();
        // Scrolling to 0 or far past the end clamps the height to 230 or 40.
        assertEquals("230", ruler(R.id.height_scrollview, R.id.register_height, 0));
        assertEquals("40", ruler(R.id.height_scrollview, R.id.register_height, 100000));
        next();
        assertEquals("30", ruler(R.id.weight_scrollview, R.id.register_weight, 0));
        assertEquals("150", ruler(R.id.weight_scrollview, R.id.register_weight, 100000));

        // One back press from the weight page returns to height. Two more leave the sex page and
        // close the wizard.
        info.onBackPressed();
        idle(Duration.ZERO);
        assertTitle(R.string.person_height);
        info.onBackPressed();
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }
}
