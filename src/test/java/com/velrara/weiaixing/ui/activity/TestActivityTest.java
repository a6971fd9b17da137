/*
 * Fills in the test screen's fields for one slice that starts an hour ago and lasts 600 s. Upload
 * must be refused while one field is still empty. Once every field is filled, the upload must
 * succeed, and the sport controller's history for that window must hold exactly this slice with
 * the values entered.
 */
package com.velrara.weiaixing.ui.activity;

import android.widget.EditText;

import com.synerel.sdk.base.BaseApplication;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.SportCreator;
import com.velrara.weiaixing.model.SportDataModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The test screen's manual upload of one slice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TestActivityTest {

    @Test
    public void uploadsOneSliceOnlyWhenEveryFieldIsFilled() {
        Steps.login();
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Begin is an hour before now, in seconds, and the slice ends 600 s later.
        long begin = System.currentTimeMillis() / 1000 - 3600;
        int[] ids = {R.id.start_edit, R.id.end_edit, R.id.juli_edit, R.id.ka_edit, R.id.count_edit};
        String[] values = {"" + begin, "" + (begin + 600), "800", "50000", "1200"};
        // The loop stops one field early, so count_edit stays empty for the first upload.
        for (int i = 0; i < ids.length - 1; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.upload).performClick();
        assertEquals("请完整填写数据", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.count_edit)).setText(values[4]);
        activity.findViewById(R.id.upload).performClick();
        // Upload replies asynchronously, so the test waits for the success toast.
        Backend.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        Backend.Reply history = new Backend.Reply();
        // The history query covers exactly the uploaded window, so a single slice is expected,
        // holding the entered steps, distance and calories.
        SportCreator.getSportController().getHistoryData(begin, begin + 600, history);
        List<?> slices = (List<?>) history.await().data;
        assertEquals(1, slices.size());
        SportDataModel slice = (SportDataModel) slices.get(0);
        assertEquals(1200, slice.step);
        assertEquals(800, slice.distance);
        assertEquals(50000, slice.calory);
    }
}
