/*
 * Shows the user's current charity running task and its fundraising project. It draws a ring chart
 * of distance covered against the task's maximum distance, a countdown to the task's end, and the
 * project's collected-money progress. The task data comes from the welfare controller's myTask
 * request, which runs on first visibility, pull-to-refresh, reload, task-change events and
 * day-over broadcasts. setMyTaskData picks one of three states (finished, in progress, no task)
 * and sets the shared fields that later distance updates read: mStratTime, mTargetDistance,
 * mTaskId and isTaskFinsh. Distance is stored sport data since the task start plus distance
 * converted from the live pedometer step count. Once the target is reached, the receive button
 * becomes a commit button that uploads sport data and then posts the task.
 */
package com.velrara.weiaixing.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.uilib.widget.support.widget.ProgressWheel;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.alarm.AlarmUtils;
import com.velrara.weiaixing.control.PedometerObserver;
import com.velrara.weiaixing.control.WelfareCreator;
import com.velrara.weiaixing.model.MyTaskModel;
import com.velrara.weiaixing.model.TodaySportList;
import com.velrara.weiaixing.ui.activity.TaskListActivity;
import com.velrara.weiaixing.ui.eventype.TaskChangeEventType;
import com.velrara.weiaixing.ui.widget.LabelView;
import com.velrara.weiaixing.ui.widget.VipRunChart;
import com.velrara.weiaixing.ui.widget.timeticker.TimeTickerViewOfDay;
import com.velrara.weiaixing.uilib.varyview.BaseVaryViewFragment;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.util.RatioUtil;
import com.velrara.weiaixing.util.SharedPreferenceUtil;
import com.velrara.weiaixing.util.SportDataManager;
import com.velrara.weiaixing.util.TimeUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 主页面：任务
 */
public class HomeTaskFragment extends BaseVaryViewFragment implements View.OnClickListener, PtrHandler, PedometerObserver.IStepObserver {
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private PedometerObserver mPedometerObserver;
    private VipRunChart mVipRunChart;
    private TextView mTaskReceive;
    private LabelView mTaskDistance;
    private TextView mTaskJoinCount;
    private TextView mTaskProjectNameTv;
    private TextView mTaskParticipationTV;
    private TextView mTaskStateTv;
    private TextView mTaskProjectTarget;
    private View mTaskFinsh;
    private TextView mTaskProgressTv;
    ProgressWheel mProgressWheel;
    private int height;
    private int weight;
    private View mTaskContent;
    private View mChartLayout;
    private TextView mTaskProjectTitle;
    private int mTotalStep;
    private float mTotalDistance;
    private boolean myTaskIsNull = true;
    private View mTaskInfoLayout;
    private TextView mTaskDonateInfoTv;
    private TimeTickerViewOfDay mTimeTickerViewOfDay;
    private boolean isNeedShowCollectedDialog;
    private boolean isFisrtShowDialog;
    private boolean isFisrtVisible;
    private TextView mTaskRemainingTimeTv;
    /**
     * Step total read from stored sport data for the range from task start to now; the live
     * pedometer count is added on top elsewhere.
     */
    private int mStep;
    /**
     * Distance read from the same stored range; updateDataUi adds step-derived distance to it.
     */
    private int mDistance;
    /**
     * Task's max distance, in the same unit as the shown distance; 0 means no task, which pins the
     * chart angle at 0 and blocks the commit button.
     */
    private int mTargetDistance;
    /**
     * Task start time in seconds, used as the lower bound when querying stored sport data; it is 0
     * until a task has been loaded.
     */
    private long mStratTime;
    private long mEndTime;
    /**
     * True once the task's status is finished, either from the server or after a successful
     * commit; it keeps the commit button from reappearing.
     */
    private boolean isTaskFinsh;
    /**
     * Id sent to postTask when the user commits the task.
     */
    private int mTaskId;
    /**
     * Set while a current task is shown and cleared when there is none; until it is set,
     * pedometer callbacks do not touch the UI.
     */
    private boolean isHasTask;
    /**
     * The first step callback after a task is shown animates the ring; the flag is cleared after
     * that, so later callbacks set the ring directly.
     */
    private boolean isFisrtShow = true;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_home_task;
    }

    @Override
    protected void initView(View rootView) {
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.task_root);
        mPtrClassicFrameLayout.setPtrHandler(this);
        mTaskContent = rootView.findViewById(R.id.task_content);
        mTaskDistance = (LabelView) rootView.findViewById(R.id.task_current_distance);
        mTaskFinsh = rootView.findViewById(R.id.task_finsh_layout);

        mChartLayout = rootView.findViewById(R.id.task_chart_layout);
        //按比例设置图表区域的宽高
        RatioUtil.setRatioToView(mChartLayout, 484, 484);
        mVipRunChart = (VipRunChart) rootView.findViewById(R.id.sport_chart);

        mVipRunChart.setSweepColors(new int[]{Color.parseColor("#47fff0"), Color.parseColor("#4888de"), Color.parseColor
                ("#ffc90f"), Color.parseColor("#ff9600")});
        mTaskStateTv = (TextView) rootView.findViewById(R.id.task_state);
        mTaskRemainingTimeTv = (TextView) rootView.findViewById(R.id.task_remaining_time);
        // Same view id as the line above, so one view is held both as a TextView and as the
        // countdown ticker.
        mTimeTickerViewOfDay = (TimeTickerViewOfDay) rootView.findViewById(R.id.task_remaining_time);
        //使用软件层绘制
        mTimeTickerViewOfDay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mTaskDonateInfoTv = (TextView) rootView.findViewById(R.id.task_donate_info);
        mTaskProjectTitle = (TextView) rootView.findViewById(R.id.task_project_title);
        mTaskParticipationTV = (TextView) rootView.findViewById(R.id.task_participation);
        mTaskJoinCount = (TextView) rootView.findViewById(R.id.my_task_join_count);
        mTaskReceive = (TextView) rootView.findViewById(R.id.sport_task_receive);
        mTaskInfoLayout = rootView.findViewById(R.id.task_list_layout);
        mTaskProjectTarget = (TextView) rootView.findViewById(R.id.task_target);
        mTaskProjectNameTv = (TextView) rootView.findViewById(R.id.task_project_name);
        mTaskProgressTv = (TextView) mRootView.findViewById(R.id.task_progress_text);
        mProgressWheel = (ProgressWheel) mRootView.findViewById(R.id.progressbar);
        //进度条的设置
        mProgressWheel.setLinearProgress(true);

        // Views are looked up before the base class's initView runs; the loading view stays up
        // until requestMyTask answers.
        super.initView(rootView);
        mVaryViewHelper.showLoadingView();
    }

    @Override
    public View provideDataView() {
        return mRootView.findViewById(R.id.task_data_view);
    }

    @Override
    protected void initListener() {
        mChartLayout.setOnClickListener(this);

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The event bus, local broadcast and pedometer registrations made here are all undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        LocalBroadcasts.registerLocalReceiver(broadcastReceiver, "person_update_action", "sport_data_update_action", "day_over_action");
        mPedometerObserver = PedometerObserver.getInstance();
        mPedometerObserver.addStepObserver(this);
        // Height feeds the step-to-distance conversion in updateDataUi; the broadcast receiver
        // refreshes it when the person data changes.
        height = PersonDataManager.getInstance().getPersonInfo().height;
        weight = PersonDataManager.getInstance().getPersonInfo().weight;
        // isFisrtShow is still true here, so this first draw animates; mStratTime is still 0, so
        // the stored-data range starts at 0.
        updateData(isFisrtShow);
    }

    /**
     * On success it shows the data view and fills it; on failure it shows the error view; either
     * way it ends any pull-to-refresh in progress.
     */
    private void requestMyTask() {
        //得到项目和目前任务
        WelfareCreator.getWelfareController().myTask(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                mVaryViewHelper.showDataView();
                MyTaskModel model = (MyTaskModel) data;
                setMyTaskData(model);
                mPtrClassicFrameLayout.refreshComplete();

            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                mPtrClassicFrameLayout.refreshComplete();
                mVaryViewHelper.showErrorView();
            }
        });
    }


    private void setMyTaskData(MyTaskModel model) {
        MyTaskModel.Charity charity = model.charity;

        // A task is shown only when the model has one and its project is absent or not yet fully
        // funded; for example, collected 500 of 1000 shows the task, while collected 1000 of 1000
        // falls to the no-task branch and raises the completion dialog below.
        if (model.task != null && (model.charity == null || (model.charity.collected_money < charity.target_money))) {
            mTaskProjectTitle.setText(R.string.task_project_progress);
            myTaskIsNull = false;
            isHasTask = true;
            MyTaskModel.Task task = model.task;
            //任务标题
            mTaskDonateInfoTv.setText(task.title);
            //任务完成
            if (task.status == 1) {
                // A finished task needs no end-of-task alarm, so it is cancelled.
                AlarmUtils.stopAlarmTask();
                mTaskInfoLayout.setVisibility(View.GONE);
                mTaskReceive.setVisibility(View.GONE);
                mTaskFinsh.setVisibility(View.VISIBLE);
                isTaskFinsh = true;
            } else {
                isTaskFinsh = false;

                mTaskInfoLayout.setVisibility(View.VISIBLE);
                mTaskReceive.setVisibility(View.GONE);
                mTaskFinsh.setVisibility(View.GONE);
                //任务开始时间与结束时间
                mStratTime = task.start_time;
                mEndTime = task.end_time;
                //剩余时间的设置
                long remainingTime = task.end_time * 1000 - TimeUtil.getServerTime(System.currentTimeMillis());
                mTimeTickerViewOfDay.startInTimeMillis(remainingTime);
                // The alarm is stopped before it is restarted, so only the alarm for the latest
                // end time stays scheduled.
                AlarmUtils.stopAlarmTask();
                AlarmUtils.startAlarmTask(remainingTime);
                // Under 4 hours (14,400,000 ms) left reads as near the end, so the 3-hour example
                // shows that state; a negative remaining time falls to the ordinary in-progress
                // text.
                if (remainingTime > 0 && remainingTime < 4 * 60 * 60 * 1000) {
                    //剩余时间不足四小时
                    mTaskStateTv.setText(R.string.task_state_near_the_end);
                } else {
                    mTaskStateTv.setText(R.string.task_state_doing);
                }

            }
            //参与人的设置
            mTaskJoinCount.setText(String.format(getString(R.string.task_donate_actor_num), "" + task.joiner_count));
            //最大跑步公里数的设置
            mTargetDistance = task.max_distance;
            //任务的id
            mTaskId = task.task_id;
        } else {
            //没有任务
            AlarmUtils.stopAlarmTask();
            mTaskInfoLayout.setVisibility(View.GONE);
            mTaskReceive.setVisibility(View.VISIBLE);
            mTaskFinsh.setVisibility(View.GONE);
            mTaskReceive.setText(R.string.task_click_receive);
            mTaskDonateInfoTv.setText(getString(R.string.task_unreceive));
            mTaskProjectTitle.setText(R.string.task_project_recommend);
            //总的参与人
            mTaskJoinCount.setText(String.format(getString(R.string.task_donate_actor_num), "" + model
                    .total_joiner_count));
            myTaskIsNull = true;
            isHasTask = false;
            mTargetDistance = 0;
            mVipRunChart.setCurrentAngle(0);
            mChartLayout.setOnClickListener(this);
        }
        //判断是否完成弹框
        if (charity != null && charity.collected_money >= charity.target_money) {
            showCompletionDialog(charity.charity_id);
        }
        //上次失败的任务
        if (model.last_task != null && model.last_task.start_time > 0) {
            showFailureDialog(model.last_task.start_time, model.last_task.end_time);
        }

        // Resets the receive button to open the task list; updateData just below may swap in the
        // commit listener if the target is already reached.
        mTaskReceive.setOnClickListener(this);
        // Re-reads stored sport data now that mStratTime and mTargetDistance are set, and redraws
        // without animation.
        updateData(false);
        // Without a charity the project card keeps what it showed.
        if (charity == null) {
            return;
        }
        //项目的名称
        mTaskProjectNameTv.setText(charity.title);
        //项目的参与人
        mTaskParticipationTV.setText(String.format(getString(R.string.task_participation), "" + charity
                .joiner_count));
        //project的目标
        mTaskProjectTarget.setText(String.format(getString(R.string.task_target), charity.target_money / 10000000));
        // Float.valueOf forces float division. For example, 2500 collected of 10000 gives 0.25,
        // shown as "25%".
        float progress = charity.collected_money / Float.valueOf(charity.target_money);
        mProgressWheel.setProgress(progress);
        mTaskProgressTv.setText((int) (progress * 100) + "%");

        //点击项目，进入详情页面
        mRootView.findViewById(R.id.task_project_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelfareCreator.getWelfareFlow().enterWelfareDetailActivity(getActivity(), charity.charity_id);
            }
        });
    }

    /**
     * 显示完成对话框
     *
     * @param charityID
     */
    private void showCompletionDialog(int charityID) {
        // The flag is keyed per project id and written before the dialog shows, so each project's
        // completion dialog appears at most once.
        boolean isShowCollected = (Boolean) SharedPreferenceUtil.getValueByKey(getActivity(), "project_complete"
                + charityID, false);

        if (!isShowCollected) {
            SharedPreferenceUtil.addConfigInfo(getActivity(), "project_complete" + charityID, true);
            showDonateDialog(R.string.task_dialog_complete_title, R.string.task_dialog_complete);
        }
    }

    /**
     * 显示失败对话框
     *
     * @param endTime
     * @param startTime
     */
    private void showFailureDialog(long startTime, long endTime) {
        // Keyed by the last task's start time. Only a task whose end has passed gets the dialog,
        // and the key is marked when it is shown.
        boolean isShowCollected = (Boolean) SharedPreferenceUtil.getValueByKey(getActivity(), "task_failure"
                + startTime, false);
        if (!isShowCollected) {
            //结束时间已过才显示失败弹框
            if (endTime * 1000 <= TimeUtil.getServerTime(System.currentTimeMillis())) {
                SharedPreferenceUtil.addConfigInfo(getActivity(), "task_failure" + startTime, true);
                showDonateDialog(R.string.task_dialog_failure_title, R.string.task_dialog_failure);
            }
        }

    }

    /**
     * Builds a one-button notice dialog, with a confirm button that has no listener, from a title
     * string and a body string.
     */
    private void showDonateDialog(int titleStrId, int contentStrId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog_welfare, null);
        TextView textView = (TextView) view.findViewById(R.id.custom_dialog_content_text);
        textView.setText(contentStrId);
        final CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog
                .title(titleStrId)
                .rightBtn(R.string.confirm, null).content(view)
                .build().show();
        // The dialog is built with a right button only, so the left separator is hidden when the
        // dialog contains it.
        View sep = dialog.findView(R.id.diglog_verticalsep_left);
        if (sep != null) {
            sep.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onReLoad() {
        mVaryViewHelper.showLoadingView();

        requestMyTask();

    }

    @Override
    public void onClick(View v) {
        // The chart and the receive button both open the task list with the same -1 argument.
        switch (v.getId()) {
            case R.id.task_chart_layout:
                TaskListActivity.startMe(getActivity(), -1);
                break;
            case R.id.sport_task_receive:
                TaskListActivity.startMe(getActivity(), -1);
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The request is posted 100 ms later on the refresh layout. isFisrtVisible is set only
        // when that runnable runs, so later visibility changes do not reload.
        if (isVisibleToUser && !isFisrtVisible) {
            mPtrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVaryViewHelper.showLoadingView();
                    requestMyTask();
                    isFisrtVisible = true;
                }
            }, 100);

            boolean isNewUser = (Boolean) SharedPreferenceUtil.getValueByKey(getActivity(), "is_new_user",
                    false);
            // The onboarding dialog goes only to new users and is shown once; the "frist_taks"
            // flag is cleared before the dialog appears.
            if (isNewUser) {
                boolean isFirst = (Boolean) SharedPreferenceUtil.getValueByKey(getActivity(), "frist_taks", true);
                if (isFirst) {
                    isFisrtShowDialog = true;
                    SharedPreferenceUtil.addConfigInfo(getActivity(), "frist_taks", false);
                    showDonateDialog(R.string.task_diglog_title, R.string.task_diglog_content);
                    SharedPreferenceUtil.getValueByKey(getActivity(), "is_new_user", false);
                }
            }
        }

    }

    /**
     * 本地事件：任务变化
     *
     * @param event
     */
    public void onEvent(TaskChangeEventType event) {
        // A task change reloads the task and uploads sport data without committing the task.
        requestMyTask();
        uploadData(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initData so that no callbacks reach this fragment after
        // it is destroyed.
        PedometerObserver.getInstance().removeStepObserver(this);
        unregisterLocalReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when the content is scrolled to the top; a negative
        // direction checks whether it can scroll up.
        return !mTaskContent.canScrollVertically(-1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestMyTask();
    }

    @Override
    public void onStepChaged(int stepCount) {
        // Step callbacks are ignored until a task has been shown, so the ring does not move while
        // the no-task state is on screen.
        if (isHasTask) {
            updateDataUi(stepCount, isFisrtShow);
            isFisrtShow = false;
        }

    }

    /**
     * Queries stored sport data from the task start to the current server time in seconds and
     * keeps its step and distance values. It then redraws with the pedometer's current count. A
     * null result leaves the fields and the UI unchanged.
     */
    private void updateData(boolean isSmooth) {
        long currentTime = TimeUtil.getServerTime(System.currentTimeMillis()) / 1000;
        TodaySportList today = SportDataManager.getInstance().getTimeData(Session.getUserEntity().getUserId(),
                mStratTime, currentTime);
        if (today != null) {
            mStep = today.step;
            mDistance = today.distance;
            updateDataUi((int) mPedometerObserver.getStepCount(), isSmooth);

        }
    }

    /**
     * 更新数据ui
     *
     * @param stepCount
     * @param isSmooth
     */
    private void updateDataUi(int stepCount, boolean isSmooth) {
        // Stored distance plus the distance for the live step count at the current height. For
        // example, stored 3 plus converted 1.5 gives 4.5; against a target of 5 the ring angle is
        // 4.5 / 5 * 360 = 324 degrees.
        final float distance = mDistance + ConvertUtil.getDistance(height, stepCount);
        mTotalDistance = distance;
        mTaskDistance.setRightText("km");
        // When animating, the number is driven by the animator's update listener below instead of
        // being set at once.
        if (!isSmooth) {
            mTaskDistance.setText(ConvertUtil.to2Dot(distance, true));
        }

        // The commit button appears only when there is a positive target, a positive distance has
        // reached it, and the task is not already finished; otherwise the button opens the task
        // list.
        if ((distance >= mTargetDistance) && distance > 0 && mTargetDistance > 0 && !isTaskFinsh) {
            mTaskInfoLayout.setVisibility(View.GONE);
            mTaskReceive.setVisibility(View.VISIBLE);
            mTaskFinsh.setVisibility(View.GONE);
            mTaskReceive.setText(R.string.task_state_commit);
            mTaskReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadData(true);
                }
            });
        } else {
            mTaskReceive.setOnClickListener(this);
        }
        // A target of 0 means no task, and the division below needs a non-zero target, so the ring
        // is pinned at 0.
        if (mTargetDistance == 0) {
            mVipRunChart.setCurrentAngle(0);
        } else {
            if (isSmooth) {

                ObjectAnimator objectAnimator = mVipRunChart.soomthAngle(distance / mTargetDistance * 360, new
                        AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                // The text counts up with the ring by scaling the final distance by the
                // animation's progress fraction.
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = animation.getAnimatedFraction();
                        mTaskDistance.setText(ConvertUtil.to2Dot(distance * fraction, true));
                    }
                });

            } else {
                mVipRunChart.setCurrentAngle(distance / mTargetDistance * 360);
            }

        }

    }

    /**
     * Saves the pedometer's current step count locally at server time, then posts the user's sport
     * data; only after that post succeeds does isCommitTask trigger the task commit.
     */
    private void uploadData(final boolean isCommitTask) {
        SportDataManager.getInstance().saveSportData(Session.getUserEntity().getUserId(), TimeUtil.getServerTime
                (System.currentTimeMillis()), (int) mPedometerObserver.getStepCount());

        SportDataManager.getInstance().postSportData(Session.getUserEntity().getUserId(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                //是否提交任务
                if (isCommitTask) {
                    commitTask();
                }

            }

            // Posts mTaskId. On success it refetches the task and shows the finished state at
            // once; on failure it shows the server's message.
            private void commitTask() {
                WelfareCreator.getWelfareController().postTask(mTaskId, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        requestMyTask();
                        mTaskInfoLayout.setVisibility(View.GONE);
                        mTaskReceive.setVisibility(View.GONE);
                        mTaskFinsh.setVisibility(View.VISIBLE);
                        isTaskFinsh = true;
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        ToastUtils.showToast(status.getMessage());
                    }
                });
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // Failure of the sport data upload, which also skips the task commit.
                ToastUtils.showToast("提交失败");
            }
        });
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Person updates refresh the height used in the distance conversion, sport data
            // updates redraw without animation, and day over refetches the task.
            if ("person_update_action".equals(action)) {
                height = PersonDataManager.getInstance().getPersonInfo().height;
                weight = PersonDataManager.getInstance().getPersonInfo().weight;
            } else if ("sport_data_update_action".equals(action)) {
                updateData(false);
            } else if ("day_over_action".equals(action)) {
                requestMyTask();
            }
        }
    };
}
