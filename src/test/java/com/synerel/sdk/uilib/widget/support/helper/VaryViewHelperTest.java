/*
 * Checks that VaryViewHelper swaps case views into the data view's slot in its parent, at the same
 * index, with the same LayoutParams object and one view at a time. It also checks that showing the
 * data view puts it back between its neighbours.
 */
package com.synerel.sdk.uilib.widget.support.helper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class VaryViewHelperTest {

    @Test
    public void eachCaseTakesTheDataViewsPlaceAndTheDataViewComesBack() {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        View before = new View(parent.getContext());
        View data = new View(parent.getContext());
        View after = new View(parent.getContext());
        // Weighted params on the data view, so the test can see the case views take the very same
        // object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 20, 1f);
        parent.addView(before);
        parent.addView(data, params);
        parent.addView(after);
        View loading = new View(parent.getContext());
        View error = new View(parent.getContext());
        // a case view that still sits in another parent is moved over
        new FrameLayout(parent.getContext()).addView(error);
        VaryViewHelper helper = new VaryViewHelper.Builder().setDataView(data)
                .setLoadingView(loading).setErrorView(error).build();

        helper.showLoadingView();
        // Shown twice on purpose: the second call must not add a second copy, so the count stays
        // 3.
        helper.showLoadingView();
        assertEquals(3, parent.getChildCount());
        assertSame(loading, parent.getChildAt(1));
        assertSame(params, loading.getLayoutParams());
        assertNull(data.getParent());

        // Error replaces loading at index 1, and loading is detached.
        helper.showErrorView();
        assertSame(error, parent.getChildAt(1));
        assertNull(loading.getParent());

        helper.showDataView();
        assertEquals(3, parent.getChildCount());
        // The original order of before, data, after is restored.
        assertSame(before, parent.getChildAt(0));
        assertSame(data, parent.getChildAt(1));
        assertSame(after, parent.getChildAt(2));
        assertNull(error.getParent());
    }
}
