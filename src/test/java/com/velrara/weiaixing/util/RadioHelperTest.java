/*
 * RadioHelper turns the children of a group that carry a given tag into one set of radio choices.
 * Each tagged child gets a click listener. A tap selects that child, clears the others and reports
 * its index among the tagged children. Children with another tag or with no tag are left out.
 */
package com.velrara.weiaixing.util;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RadioHelperTest {

    @Test
    public void tappedTabBecomesTheOnlySelectedOne() {
        LinearLayout group = new LinearLayout(RuntimeEnvironment.getApplication());
        View[] tabs = new View[3];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new View(group.getContext());
            tabs[i].setTag("tab");
            group.addView(tabs[i]);
        }
        // This child has a different tag, so the helper must leave it alone.
        View other = new View(group.getContext());
        other.setTag("other");
        group.addView(other);
        // The value is held in a one-element array so the anonymous listener can write to it.
        final int[] checked = {-1};
        RadioHelper helper = new RadioHelper(group, "tab");
        helper.setOnCheckedChangeListener(new RadioHelper.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, View view) {
                checked[0] = index;
            }
        });
        tabs[2].performClick();
        assertTrue(tabs[2].isSelected());
        assertEquals(2, checked[0]);
        // Tapping the tab that is already selected must not fire the listener again.
        tabs[2].performClick();
        assertEquals("a tap on the current tab does nothing", 2, checked[0]);
        // Selecting in code fires the listener, just as a tap does.
        helper.selectItem(0);
        assertEquals(0, checked[0]);
        assertTrue(tabs[0].isSelected());
        assertFalse(tabs[2].isSelected());
        // The child with a different tag never got a click listener.
        assertFalse(other.hasOnClickListeners());
    }

    @Test
    public void aChildWithNoTagIsLeftOutOfATaggedSet() {
        LinearLayout group = new LinearLayout(RuntimeEnvironment.getApplication());
        // The first child has no tag, so index 0 means the second view, the first tagged one.
        group.addView(new View(group.getContext()));
        View tab = new View(group.getContext());
        tab.setTag("tab");
        group.addView(tab);
        new RadioHelper(group, "tab").selectItem(0);
        assertTrue(tab.isSelected());
    }
}
