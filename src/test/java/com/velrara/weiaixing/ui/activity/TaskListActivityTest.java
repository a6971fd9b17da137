/*
 * Exercises the task list: loading projects and tasks from the Backend, receiving a task, swapping
 * the running task through a confirmation dialog, and opening the rules link from the toolbar. A
 * HomeTaskPage is registered on the default EventBus in setUp and unregistered in tearDown, and it
 * counts the task-change events posted. myTask asks the welfare controller which task is current,
 * independently of the screen. The tall h1000dp screen lets all five rows be bound at once.
 */
package com.velrara.weiaixing.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.control.WelfareCreator;
import com.velrara.weiaixing.model.MyTaskModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.testsupport.Steps;
import com.velrara.weiaixing.ui.eventype.TaskChangeEventType;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task list: projects and their tasks, receiving and changing a task, the rules page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "h1000dp")
public class TaskListActivityTest {
    /** Stands for the home task page, which listens for task changes. */
    public static class HomeTaskPage {
        /**
         * The number of TaskChangeEventType events received. EventBus finds the onEvent handler by
         * its name.
         */
        public int changes;

        public void onEvent(TaskChangeEventType event) {
            changes++;
        }
    }

    private final HomeTaskPage home = new HomeTaskPage();
    private TaskListActivity list;

    @Before
    public void setUp() throws Exception {
        Steps.freshProcess();
        Steps.login();
        EventBus.getDefault().register(home);
        // The intent that startMe fires is captured and used to build the activity, so the
        // activity gets exactly the extras that startMe puts in.
        TaskListActivity.startMe(BaseApplication.getAppContext(), -1);
        Intent started = shadowOf(BaseApplication.getAppContext()).getNextStartedActivity();
        list = Robolectric.buildActivity(TaskListActivity.class, started).setup().get();
        // both projects of the data file, each followed by its tasks (a tall screen shows them all)
        Backend.await(() -> row(4) != null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(home);
    }

    /** The row on screen; null while the list reloads (the loading view stands in its place). */
    private View row(int position) {
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        // Rows that are not bound have no view holder, so both a missing recycler and an unbound
        // row give null.
        RecyclerView.ViewHolder holder = recycler == null ? null : recycler.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String button(int position) {
        View row = row(position);
        return row == null ? null : ((TextView) row.findViewById(R.id.task_receive)).getText().toString();
    }

    private static int myTask() {
        Backend.Reply reply = new Backend.Reply();
        WelfareCreator.getWelfareController().myTask(reply);
        MyTaskModel model = (MyTaskModel) reply.await().data;
        // Gives 0 when there is no current task, otherwise that task's id. The tests expect 1 or
        // 2.
        return model.task == null ? 0 : model.task.task_id;
    }

    private static Dialog dialogTitled(int title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's title must equal the given string resource, which tells the receive dialog
        // and the change dialog apart.
        assertEquals(BaseApplication.getAppContext().getString(title),
                ((TextView) dialog.findViewById(R.id.custom_dialog_title)).getText().toString());
        return dialog;
    }

    @Test
    public void receivingATaskShowsItsDistanceMarksItRunningAndTellsTheHomePage() {
        assertEquals("山区儿童午餐", ((TextView) row(0).findViewById(R.id.task_project_name)).getText().toString());
        assertEquals("一天走五公里", ((TextView) row(1).findViewById(R.id.task_title)).getText().toString());
        assertEquals("领取", button(1));

        row(1).findViewById(R.id.task_receive).performClick();
        // The event is awaited before the dialog is checked, so the reply has been handled by
        // then.
        Backend.await(() -> home.changes == 1);
        Dialog success = dialogTitled(R.string.task_diglog_receive_title);
        // The success text must contain the task's distance, written as 5.00.
        assertTrue(((TextView) success.findViewById(R.id.custom_dialog_content_text)).getText().toString().contains("5.00"));
        Backend.await(() -> "进行中".equals(button(1)));
        assertEquals(1, myTask());

        for (View v : children((ViewGroup) list.findViewById(R.id.my_toolbar))) {
            // An exact class match means that subclasses of ImageView in the toolbar are not
            // clicked.
            if (v.getClass() == ImageView.class) {
                v.performClick();
            }
        }
        // The rules page is started with AppConfig.REGULAR_LINK in its "url" extra.
        assertEquals(AppConfig.REGULAR_LINK, shadowOf(list).getNextStartedActivity().getStringExtra("url"));
    }

    private static View[] children(ViewGroup group) {
        View[] views = new View[group.getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = group.getChildAt(i);
        }
        return views;
    }

    @Test
    public void receivingWhileATaskRunsAsksFirstAndCancelKeepsTheTask() {
        row(1).findViewById(R.id.task_receive).performClick();
        Backend.await(() -> "进行中".equals(button(1)));

        row(2).findViewById(R.id.task_receive).performClick();
        // The left button cancels the change: task 1 stays current and no further event is posted.
        dialogTitled(R.string.task_diglog_change_title).findViewById(R.id.diglog_btn_left).performClick();
        assertEquals(1, myTask());
        assertEquals(1, home.changes);

        row(2).findViewById(R.id.task_receive).performClick();
        // The right button confirms the change. Task 2 runs, a second event arrives, a toast
        // reports the change, and row 1 goes back to the receive label.
        dialogTitled(R.string.task_diglog_change_title).findViewById(R.id.diglog_btn_right).performClick();
        Backend.await(() -> "进行中".equals(button(2)));
        assertEquals(list.getString(R.string.task_success_change), ShadowToast.getTextOfLatestToast());
        assertEquals(2, home.changes);
        assertEquals(2, myTask());
        assertEquals("领取", button(1));
    }
}
