/*
 * Shows a pull-to-refresh list of task groups for the task id passed in the intent, and lets the
 * user receive one of the tasks. requestTask fetches a List of TaskModel, and rebuildAdpaterData
 * flattens it into banner rows and task rows in mAdapterModels. That list is the one instance the
 * adapter was built with, so it is cleared and refilled in place. A receive tap from the adapter
 * comes back through onReceive, which either confirms a change first or calls receiveTasl
 * directly. A successful receive posts TaskChangeEventType and reloads the list.
 */
package com.velrara.weiaixing.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.control.WelfareCreator;
import com.velrara.weiaixing.model.ReceiveTask;
import com.velrara.weiaixing.model.TaskModel;
import com.velrara.weiaixing.model.TaskProjectModel;
import com.velrara.weiaixing.ui.adapter.TaskListAdapter;
import com.velrara.weiaixing.ui.adapter.TaskListAdapterModel;
import com.velrara.weiaixing.ui.eventype.TaskChangeEventType;
import com.velrara.weiaixing.uilib.varyview.BaseToolBarVaryViewActivity;
import com.velrara.weiaixing.util.ConvertUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends BaseToolBarVaryViewActivity implements TaskListAdapter.ReceiveTaskListener, View.OnClickListener, PtrHandler {

    public static final String TASK_ID = "task_id";
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private TaskListAdapter mTaskListAdapter;
    private int mTaskId;

    private ImageView mInstructions;

    private List<TaskListAdapterModel> mAdapterModels;

    /**
     * Callers from a non-Activity context, such as a service or the application, get
     * FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity outside an activity
     * task; an Activity context adds flag 0, so nothing changes.
     */
    public static void startMe(Context context, int taskId){
        Intent intent = new Intent(context, TaskListActivity.class);
        intent.putExtra(TASK_ID, taskId);
        intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void onInitView() {

        // This frame layout is the pull-to-refresh container, and this activity is its handler, so
        // checkCanDoRefresh and onRefreshBegin below drive every pull.
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.task_list_root);
        mPtrClassicFrameLayout.setPtrHandler(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        mAdapterModels = new ArrayList<>();
        // The adapter keeps a reference to mAdapterModels, so later rebuilds must mutate this same
        // list rather than assign a new one.
        mTaskListAdapter = new TaskListAdapter(this, mAdapterModels);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mTaskListAdapter);
        mTaskListAdapter.setReceiveTaskListener(this);

        // provideDataView returns mPtrClassicFrameLayout, so that field is assigned before the
        // base initialisation runs here.
        super.onInitView();
    }

    @Override
    public View provideDataView() {
        return mPtrClassicFrameLayout;
    }

    @Override
    protected void onInitListener() {
        // mInstructions is assigned only in initRightViews, so that method must have run before
        // this line or the call throws NullPointerException.
        mInstructions.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        // A missing extra yields -1, which is passed unchanged to getTasks.
        mTaskId = intent.getIntExtra(TASK_ID, -1);
        requestTask();
    }

    private void requestTask(){
        // Both callbacks call refreshComplete, so a pull-to-refresh that started this request
        // always has its header released, whether the request succeeds or fails.
        mVaryViewHelper.showLoadingView();
        WelfareCreator.getWelfareController().getTasks(mTaskId,
                new VipAPICallback(){

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        mVaryViewHelper.showDataView();
                        mPtrClassicFrameLayout.refreshComplete();
                        // The unchecked cast assumes getTasks delivers a List of TaskModel on
                        // success.
                        rebuildAdpaterData((List<TaskModel>)data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        mVaryViewHelper.showErrorView();
                        mPtrClassicFrameLayout.refreshComplete();
                        SimpleProgressDialog.dismiss();
                    }
                });
    }

    @Override
    protected View[] initRightViews() {
        // The icon is created here rather than in onInitView; onClick later matches clicks against
        // this instance.
        mInstructions = new ImageView(this);
        mInstructions.setImageResource(R.drawable.ic_instructions);
        int padding = ConvertUtil.dip2px(this, 12);
        mInstructions.setPadding(padding, 0, padding, 0);
        return new View[]{mInstructions};
    }

    /**
     * Each TaskModel becomes one banner row followed by one row per entry in its tasks list. For
     * example, groups with 3 and 1 tasks give 6 rows: banner, task 0, task 1, task 2, banner, task
     * 0. The tasks field must be non-null, because size() is called on it.
     */
    private void rebuildAdpaterData(List<TaskModel> taskModels){
        mAdapterModels.clear();
        for(int index = 0; index < taskModels.size(); index++){

            TaskModel taskModel = taskModels.get(index);

            TaskListAdapterModel adapterModel = new TaskListAdapterModel();
            adapterModel.setType(TaskListAdapter.TASK_LIST_TYPE_BANNER);
            TaskProjectModel taskProjectModel = new TaskProjectModel();
            taskProjectModel.image = taskModel.image;
            taskProjectModel.joinerCount = taskModel.joiner_count;
            taskProjectModel.title = taskModel.title;
            taskProjectModel.summary = taskModel.summary;
            adapterModel.setData(taskProjectModel);
            mAdapterModels.add(adapterModel);

            int taskSize = taskModel.tasks.size();

            for(int i = 0; i < taskSize; i++){

                TaskModel.Tasks tasks = taskModel.tasks.get(i);

                TaskListAdapterModel adapterModelChlid = new TaskListAdapterModel();
                adapterModelChlid.setType(TaskListAdapter.TASK_LIST_TYPE_TASK);
                adapterModelChlid.setData(tasks);

                // The parity restarts at 0 for each group, so in a group of 3 only the middle
                // task, i = 1, is flagged as odd.
                adapterModelChlid.isOddNumber = (i % 2) != 0;

                mAdapterModels.add(adapterModelChlid);
            }

        }
        // One full notifyDataSetChanged is issued after the whole list is rebuilt, not per row.
        mTaskListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onReLoad() {
        mVaryViewHelper.showLoadingView();
        requestTask();
    }

    @Override
    protected void onResumeInit() {

    }

    @Override
    public void onReceive(int taskId, int state) {
        // If the adapter already reports a task, the user must confirm a change, which receives
        // with isChange true. Otherwise the task is received at once with isChange false. The
        // state argument is not used.
        if(mTaskListAdapter.isHasTask()){
            showChangeDialog(taskId);
        }else{
            receiveTasl(taskId, false);
        }
    }

    private void receiveTasl(int taskId, final boolean isChange){
        WelfareCreator.getWelfareController().receiveTask(taskId,
                new VipAPICallback(){
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        ReceiveTask receiveTask = (ReceiveTask) data;
                        // A change gets only a toast, while a first receive shows the distance and
                        // rate returned in receiveTask.task.
                        if(isChange){
                            ToastUtils.showToast(R.string.task_success_change);
                        }else{
                            showSuccessDialog(receiveTask.task.distance, receiveTask.task.rate);
                        }
                        // Other EventBus subscribers are told the task changed, and then this
                        // screen refetches its own list, showing the loading view again.
                        EventBus.getDefault().post(new TaskChangeEventType());
                        requestTask();
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        // On failure the list is left as it is and only the server message is
                        // shown.
                        ToastUtils.showToast(status.getMessage());
                    }
                });
    }

    private void showSuccessDialog(int dis, int rate){
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_welfare, null);
        TextView tx = (TextView) view.findViewById(R.id.custom_dialog_content_text);
        // rate is passed as a string and dis through ConvertUtil.to2Dot, in that order, to fill
        // the format resource. Html.fromHtml then renders any markup the resource contains.
        String str = String.format(getString(R.string.task_diglog_receive), rate + "", ConvertUtil.to2Dot(dis, true));
        tx.setText(Html.fromHtml(str));

        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder
                .title(R.string.task_diglog_receive_title)
                .rightBtn(R.string.confirm, null)
                .content(view)
                .build()
                .show();

        // Only a right button is set, so the left vertical separator is hidden. The null check
        // skips this if the builder cannot find that view.
        View sep = builder.findView(R.id.diglog_verticalsep_left);
        if(sep != null) {
            sep.setVisibility(View.GONE);
        }
    }

    private void showGiveUpDialog(final int taskId){
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_welfare, null);
        TextView tx = (TextView) view.findViewById(R.id.custom_dialog_content_text);
        tx.setText(getString(R.string.task_diglog_give_up));

        // Confirming calls giveUpTask with the same task id.
        new CustomDialogBuilder(this)
                .title(R.string.task_diglog_give_up_title)
                .leftBtn(R.string.cancel, null)
                .rightBtn(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        giveUpTask(taskId);
                    }
                }).content(view)
                .build()
                .show();
    }

    private void showChangeDialog(final int taskId){
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_welfare, null);
        TextView tx = (TextView) view.findViewById(R.id.custom_dialog_content_text);
        tx.setText(getString(R.string.task_diglog_change));

        // Confirming calls receiveTasl with isChange true, so success shows the change toast
        // instead of the detail dialog.
        new CustomDialogBuilder(this)
                .title(R.string.task_diglog_change_title)
                .leftBtn(R.string.cancel, null)
                .rightBtn(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        receiveTasl(taskId, true);
                    }
                }).content(view)
                .build()
                .show();
    }


    private void giveUpTask(final int taskId){
        //放弃Task原型中未给出接口
        ToastUtils.showToast("呵呵，我没找到放弃的接口");
    }

    @Override
    public void onClick(View v) {
        // The instructions icon is the only view this activity registers itself on. It opens
        // AppConfig.REGULAR_LINK in the common web activity, titled with the task_info string.
        if(v.equals(mInstructions)){
            Cordova.startCommonWebActivity(this, AppConfig.REGULAR_LINK, getResources().getString(R.string.task_info));
        }
    }

    @Override
    public boolean isNeedLargeBg() {
        return true;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is false only when the list cannot scroll further up, so a pull
        // starts a refresh only when the list is at its top.
        return !mRecyclerView.canScrollVertically(- 1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull reuses the same request path as the first load, and its callbacks end the
        // refresh.
        requestTask();
    }
}
