/*
 * Binds a RecyclerView list that mixes project banner rows and task rows, choosing a holder class
 * from each model's view type. Banner rows show a project image, title and join count. Task rows
 * show a title, a summary and an action button whose label and enabled state follow the task's
 * status. Taps on an open task go out through ReceiveTaskListener. Binding any in-progress or
 * completed task raises the adapter-wide hasTask flag, which callers read with isHasTask.
 */
package com.velrara.weiaixing.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.sdk.uilib.widget.support.commonadapter.BaseAdapterModel;
import com.synerel.sdk.uilib.widget.support.commonadapter.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.uilib.widget.support.commonadapter.recyclerview.RecyclerViewAdapterItem;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.model.TaskModel;
import com.velrara.weiaixing.model.TaskProjectModel;

import java.util.List;

public class TaskListAdapter extends CommonRecyclerViewAdapter<TaskListAdapterModel> {

    /**
     * TaskListAdapterModel.getDataType must return one of these view type values for
     * initAdapterItem to build a banner or task holder; any other type gets no holder.
     */
    public static int TASK_LIST_TYPE_BANNER = 0x01;
    public static int TASK_LIST_TYPE_TASK = 0x02;
    private final Context mContext;
    /**
     * Set to true whenever a row with status 1 or 2 is bound, and only setHasTask sets it back, so
     * it reflects the rows bound so far rather than the whole list.
     */
    private boolean hasTask;
    ReceiveTaskListener mReceiveTaskListener;

    public TaskListAdapter(Context context, List data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int type) {
        // Both holders are inner classes, so they read the adapter's listener and hasTask field
        // directly.
        RecyclerViewAdapterItem item = null;
        if (type == TASK_LIST_TYPE_BANNER) {
            item = new BannerHolder(mContext, R.layout.item_task_banner);
        } else if (type == TASK_LIST_TYPE_TASK) {
            item = new TaskItemHolder(mContext, R.layout.item_tasks);
        }
        return item;
    }

    public boolean isHasTask() {
        return hasTask;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    public class BannerHolder extends RecyclerViewAdapterItem {

        ImageView mImageView;
        TextView mProjectName;
        TextView mJoinCount;
        Context mContext;

        public BannerHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            mContext = context;
            mImageView = (ImageView) getView(R.id.task_banner_image);
            mProjectName = (TextView) getView(R.id.task_project_name);
            mJoinCount = (TextView) getView(R.id.task_participation);
        }

        @Override
        public void initViews(BaseAdapterModel data, int position) {
            // With no project payload, the holder keeps whatever it showed from its previous
            // binding.
            if (data.getData() != null) {
                TaskProjectModel projectModel = (TaskProjectModel) data.getData();
                String imageUrl = projectModel.image;
                mProjectName.setText(projectModel.title);
                // The join-count string resource is a format pattern filled in with joinerCount.
                mJoinCount.setText(String.format(mContext.getString(R.string.task_join_count), projectModel.joinerCount));
                // Glide shows the placeholder drawable until the project image at imageUrl has
                // loaded.
                Glide.with(mContext).load(imageUrl).placeholder(R.drawable.layer_placeholder).centerCrop().dontTransform().into(mImageView);
            }
        }
    }

    public class TaskItemHolder extends RecyclerViewAdapterItem {

        TextView mTitle;
        TextView mSummary;
        TextView mReceive;
        Context mContext;

        public TaskItemHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            mContext = context;
            mTitle = (TextView) getView(R.id.task_title);
            mSummary = (TextView) getView(R.id.task_summary);
            mReceive = (TextView) getView(R.id.task_receive);
        }

        @Override
        public void initViews(BaseAdapterModel data, int position) {
            // The row model is needed for isOddNumber, and its payload must be a TaskModel.Tasks,
            // or the cast throws ClassCastException.
            final TaskListAdapterModel model = (TaskListAdapterModel) data;
            final TaskModel.Tasks tasks = (TaskModel.Tasks) data.getData();

            mTitle.setText(tasks.title);
            mSummary.setText(tasks.summary);
            final int taskId = tasks.task_id;
            // Status 0 means open: the button is enabled, deselected and wired to report the task
            // id and status 0. Status 1 and 2 disable the button and give it a doing or complete
            // label.
            if (tasks.status == 0) {
                mReceive.setText(mContext.getString(R.string.task_receive));
                // Rows are recycled, so selection left over from an earlier binding is cleared
                // here.
                if (mReceive.isSelected()) {
                    mReceive.setSelected(false);
                }
                mReceive.setEnabled(true);
                mReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no listener has been set, taps on open tasks do nothing.
                        if (mReceiveTaskListener != null) {
                            mReceiveTaskListener.onReceive(taskId, tasks.status);
                        }
                    }
                });
            } else if (tasks.status == 1) {
                if (mReceive.isSelected()) {
                    mReceive.setSelected(false);
                }
                mReceive.setText(mContext.getString(R.string.task_receive_doing));
                mReceive.setEnabled(false);
                hasTask = true;
            } else if (tasks.status == 2) {
                mReceive.setEnabled(false);
                mReceive.setText(mContext.getString(R.string.task_receive_complete));
                hasTask = true;
            }
            // isOddNumber is set by the code that builds the model list and alternates the row
            // shade between black_30 and black_20.
            if (model.isOddNumber) {
                itemView.setBackgroundResource(R.color.black_30);
            } else {
                itemView.setBackgroundResource(R.color.black_20);
            }
        }
    }

    /**
     * The listener is read on each tap, so replacing it takes effect for rows that are already
     * bound.
     */
    public void setReceiveTaskListener(ReceiveTaskListener receiveTaskListener) {
        mReceiveTaskListener = receiveTaskListener;
    }

    public interface ReceiveTaskListener {
        void onReceive(int taskId, int status);
    }

}
