/*
 * Shows today's walking totals, a distance ring against the user's daily target, a two-person
 * ranking strip and the remaining donation distance. Totals come from today's stored record plus
 * the pedometer's live step count, converted to distance and calories with the user's height and
 * weight. Pedometer callbacks post this fragment as a Runnable, and run() redraws the numbers and
 * ring without animation. Until the first animated sweep of the ring finishes, firstSmooth stays
 * false and those live redraws are held back. Pull-to-refresh and local broadcasts save and upload
 * steps, then re-request rank and donation data.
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
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.PedometerObserver;
import com.velrara.weiaixing.control.SportCreator;
import com.velrara.weiaixing.model.MyRankModel;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.model.RankModel;
import com.velrara.weiaixing.model.RemainDistanceModel;
import com.velrara.weiaixing.model.TodaySportList;
import com.velrara.weiaixing.ui.activity.SportTrendAcitivty;
import com.velrara.weiaixing.ui.widget.CustomTextSwitcher;
import com.velrara.weiaixing.ui.widget.LabelView;
import com.velrara.weiaixing.ui.widget.VipRunChart;
import com.velrara.weiaixing.uilib.varyview.BaseVaryViewFragment;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.DateUtil;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.util.RatioUtil;
import com.velrara.weiaixing.util.ShareHelper;
import com.velrara.weiaixing.util.SharedPreferenceUtil;
import com.velrara.weiaixing.util.SloganUtil;
import com.velrara.weiaixing.util.SportDataManager;
import com.velrara.weiaixing.util.TimeUtil;
import com.velrara.weiaixing.util.ToastCustomUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Acts as its own pull handler, step observer and Runnable, so onDestroy must detach it from the
 * pedometer and remove it from the handler queue.
 */
public class HomeSportFragment extends BaseVaryViewFragment implements View.OnClickListener, PtrHandler, PedometerObserver.IStepObserver, Runnable {
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private CustomTextSwitcher mInfoTv;
    private VipRunChart mVipRunChart;
    private LabelView mStepCounTv, mConsumptionTv, mDonateTv, mSportDistance;
    private NestedScrollView mNestedScrollView;
    private TextView mRankDistanceTv, mDistanceLeftTv, mRankLeftTv, mNameLeftTv, mDistanceRightTv, mRankRightTv, mNameRightTv, mTarget,mTargetHini;
    private ImageView mAvatarLeft, mAvatarRight;
    private View mChartLayout, mContentView;
    protected PedometerObserver mPedometerObserver;
    private Handler mHandler;
    private PersonInfoModel mPersonInfoModel;
    /**
     * Daily target distance from the person info; the ring angle and the finished-target hint
     * divide or compare by it.
     */
    private float mTargetDistance;
    /**
     * Displayed totals, stored record plus live steps; onClick reads them for slogans. Calories
     * are kept at 1000 times the kcal shown.
     */
    private int mTotalCalory,mTotalDistance,mTotalStep;
    /**
     * Today's stored record values, without the live pedometer steps, plus the last known
     * remaining donation distance.
     */
    private int mStepCount, mDistance, mCalory, mDonate;
    /**
     * Becomes true only when the first animated ring sweep ends; before that, run() skips redraws
     * and updateData(false) changes no views.
     */
    private boolean firstSmooth;
    /**
     * Defaults used for distance and calorie conversion until person info supplies real values.
     */
    private int height = 170, weight = 60;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_home_sport;
    }

    @Override
    protected void initView(View rootView) {
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.sport_root);
        mPtrClassicFrameLayout.setPtrHandler(this);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mChartLayout = rootView.findViewById(R.id.sport_chart_layout);
        // Sizes the chart container from a 484 by 484 ratio so the ring chart keeps equal sides.
        RatioUtil.setRatioToView(mChartLayout, 484, 484);
        mInfoTv = (CustomTextSwitcher) rootView.findViewById(R.id.sport_energy_info);
        mTargetHini = (TextView) rootView.findViewById(R.id.traget_hini);
        mVipRunChart = (VipRunChart) rootView.findViewById(R.id.sport_chart);
        // Four sweep colors are handed to the chart for drawing the progress ring.
        mVipRunChart.setSweepColors(new int[]{
                Color.parseColor("#47fff0"),
                Color.parseColor("#4888de"),
                Color.parseColor("#ffc90f"),
                Color.parseColor("#ff9600")
        });
        mContentView = rootView.findViewById(R.id.sport_content);
        mStepCounTv = (LabelView) rootView.findViewById(R.id.sport_step_value);
        mConsumptionTv = (LabelView) rootView.findViewById(R.id.sport_consumption_value);
        mDonateTv = (LabelView) rootView.findViewById(R.id.sport_donate_value);
        mSportDistance = (LabelView) rootView.findViewById(R.id.sport_distance);
        mNestedScrollView = (NestedScrollView) rootView.findViewById(R.id.sport_content_nested);

        mRankDistanceTv = (TextView) rootView.findViewById(R.id.sport_ranking_distance);
        mDistanceLeftTv = (TextView) rootView.findViewById(R.id.sport_ranking_dis_left);
        mRankLeftTv = (TextView) rootView.findViewById(R.id.sport_ranking_value_left);
        mNameLeftTv = (TextView) rootView.findViewById(R.id.sport_ranking_nickname_left);
        mAvatarLeft = (ImageView) rootView.findViewById(R.id.sport_ranking_avatar_left);

        mDistanceRightTv = (TextView) rootView.findViewById(R.id.sport_ranking_dis_right);
        mRankRightTv = (TextView) rootView.findViewById(R.id.sport_ranking_value_right);
        mNameRightTv = (TextView) rootView.findViewById(R.id.sport_ranking_nickname_right);
        mAvatarRight = (ImageView) rootView.findViewById(R.id.sport_ranking_avatar_right);

        mTarget = (TextView) rootView.findViewById(R.id.sport_target);
    }

    @Override
    public View provideDataView() {
        return mContentView;
    }

    @Override
    protected void initListener() {
        mRootView.findViewById(R.id.sport_today_value_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.sport_share).setOnClickListener(this);
        mRootView.findViewById(R.id.sport_step_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.sport_donate_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.sport_consumption_layout).setOnClickListener(this);

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mHandler = BaseApplication.getHandler();
        mPedometerObserver = PedometerObserver.getInstance();
        mPedometerObserver.addStepObserver(this);

        // Listens for person updates, new sport data and the day rolling over; onDestroy
        // unregisters the same receiver.
        LocalBroadcasts.registerLocalReceiver(broadcastReceiver, "person_update_action", "sport_data_update_action", "day_over_action");
        super.initView(rootView);
        mPersonInfoModel = PersonDataManager.getInstance().getPersonInfo();
        // Without person info, height and weight keep their defaults and no first animated draw
        // starts here; the person_update_action broadcast can start it later.
        if (mPersonInfoModel != null) {
            mTargetDistance = mPersonInfoModel.target_distance;
            mTarget.setText("目标 " + ConvertUtil.disToUnit(getActivity(), mTargetDistance));
            height = mPersonInfoModel.height;
            weight = mPersonInfoModel.weight;
            mDonateTv.setRightText("km");
            mDonate = mPersonInfoModel.remain_distance;
            mDonateTv.setText(ConvertUtil.to2Dot(mPersonInfoModel.remain_distance, true));
            // A positive target is needed before the animated draw, since the ring angle divides
            // by the target.
            if (mTargetDistance > 0) {
                updateData(true);
                // Simulates a tap on the step layout so the switcher starts with the distance
                // slogan.
                mRootView.findViewById(R.id.sport_step_layout).performClick();
            }
        }
        // Auto-refresh is delayed 100 ms, so the first upload and rank request run through the
        // same path as a manual pull.
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.autoRefresh();
            }
        }, 100);

        // The welcome toast appears only for a new user whose "frist_sport" flag is still unset,
        // or true; the flag is then stored as false so it shows once.
        if ((Boolean) SharedPreferenceUtil.getValueByKey(getActivity(), "is_new_user", false) &&
                (Boolean) SharedPreferenceUtil.getValueByKey(getActivity(), "frist_sport", true)) {
            ToastCustomUtil.showCustom(R.drawable.ic_welcome,getResources().getString(R.string.main_welcome));
            SharedPreferenceUtil.addConfigInfo(getActivity(),"frist_sport",false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sport_today_value_layout) {
            SportTrendAcitivty.startMe(getActivity());
        } else if (id == R.id.sport_share) {
            ShareHelper.getInstance().showShareDialog(getActivity());
        } else if (id == R.id.sport_consumption_layout) {
            // Each of the three layouts puts its own icon and a slogan built from the cached total
            // into the same text switcher.
            mInfoTv.setText(R.drawable.ic_consumption, SloganUtil.getCalorySlogan(getActivity(), mTotalCalory));
        } else if (id == R.id.sport_step_layout) {
            mInfoTv.setText(R.drawable.ic_step, SloganUtil.getDisSlogan(getActivity(), mTotalDistance));
        } else if (id == R.id.sport_donate_layout) {
            mInfoTv.setText(R.drawable.ic_donate, SloganUtil.getDonationSlogan(getActivity(), mDonate));
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the scroll view is at its top, that is, when it can no
        // longer scroll upward.
        return !mNestedScrollView.canScrollVertically(-1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onReLoad();
    }

    @Override
    protected void onReLoad() {

        // Saves the pedometer's current count under the current server time before uploading, so
        // the upload includes live steps.
        SportDataManager.getInstance().saveSportData(Session.getUserEntity().getUserId(),
                TimeUtil.getServerTime(System.currentTimeMillis()), (int) mPedometerObserver.getStepCount());
        // Success and failure do the same work: rank and donation are re-fetched and the refresh
        // header is closed, so a failed upload never leaves the spinner running.
        SportDataManager.getInstance().postSportData(Session.getUserEntity().getUserId(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                requestRank();
                requestDonate();
                mPtrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                requestRank();
                requestDonate();
                mPtrClassicFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * Fetches the user's rank with neighbours and fills the ranking strip; a failure leaves the
     * strip unchanged.
     */
    private void requestRank() {
        SportCreator.getSportController().getMyRank(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                MyRankModel model = (MyRankModel) data;
                setMyRankData(model);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);

            }
        });
    }


    /**
     * Fetches the remaining donation distance; the cached value feeds the donation slogan in
     * onClick.
     */
    private void requestDonate(){
        SportCreator.getSportController().getRemainDistance(new VipAPICallback(){
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                RemainDistanceModel model = (RemainDistanceModel) data;
                mDonate = model.remain_distance;
                mDonateTv.setRightText("km");
                mDonateTv.setText(ConvertUtil.to2Dot(model.remain_distance, true));
            }
        });

    }
    /**
     * Picks two entries for the strip, left and right, fills their distance, name, rank and
     * avatar, then shows the gap between them. With no neighbour ranks, the user sits opposite a
     * placeholder entry with distance 0 and gender 2.
     */
    public void setMyRankData(MyRankModel myRankModel) {

        RankModel leftRank = null;
        RankModel rightRank = null;

        // A next rank puts that neighbour on the left and the user on the right; otherwise a
        // previous rank puts the user on the left.
        if (myRankModel.next_rank != null) {
            leftRank = myRankModel.next_rank;
            rightRank = myRankModel.my_rank;
        } else if (myRankModel.pre_rank != null) {
            leftRank = myRankModel.my_rank;
            rightRank = myRankModel.pre_rank;
        } else if (myRankModel.my_rank.getDistance() <= 0) {
            leftRank = myRankModel.my_rank;
            rightRank = new RankModel();
            rightRank.setDistance(0);
            rightRank.setGender(2);
        } else {
            rightRank = myRankModel.my_rank;
            leftRank = new RankModel();
            leftRank.setDistance(0);
            leftRank.setGender(2);
        }

        String name;
        if (leftRank != null) {
            mDistanceLeftTv.setText(ConvertUtil.disToUnit(getActivity(), leftRank.getDistance()));
            name = leftRank.getName();
            if (TextUtils.isEmpty(name)) {
                // An empty name falls back to a default string chosen by gender; only gender 1
                // picks the male text.
                int defaultName = leftRank.getGender() == 1 ? R.string.male_name : R.string.female_name;
                mNameLeftTv.setText(defaultName);
            } else mNameLeftTv.setText(name);

            int avaterLeftDefaul;
            // Gender 1 picks the male placeholder avatar; any other value, including the
            // placeholder's 2, picks the female one.
            if (leftRank.getGender() == 1)
                avaterLeftDefaul = R.drawable.male_default_icon;
            else avaterLeftDefaul = R.drawable.female_default_icon;

            // A rank of zero or below is shown as "--" instead of a number.
            String rank = String.format(getString(R.string.rank), leftRank.getRank() > 0 ? "" + leftRank.getRank() : "--");
            mRankLeftTv.setText(rank);
            Glide.with(getActivity())
                    .load(leftRank.getAvatar())
                    .placeholder(avaterLeftDefaul)
                    .dontAnimate()
                    .centerCrop()
                    .into(mAvatarLeft);
        }

        if (rightRank != null) {
            name = rightRank.getName();
            if (TextUtils.isEmpty(name)) {
                int defaultName = rightRank.getGender() == 1 ? R.string.male_name : R.string.female_name;
                mNameRightTv.setText(defaultName);
            } else mNameRightTv.setText(name);

            int avaterRightDefaul;
            if (rightRank.getGender() == 1)
                avaterRightDefaul = R.drawable.male_default_icon;
            else avaterRightDefaul = R.drawable.female_default_icon;

            mDistanceRightTv.setText(ConvertUtil.disToUnit(getActivity(), rightRank.getDistance()));
            String rank = String.format(getString(R.string.rank), rightRank.getRank() > 0 ? "" + rightRank.getRank() : "--");
            mRankRightTv.setText(rank);
            Glide.with(getActivity())
                    .load(rightRank.getAvatar())
                    .placeholder(avaterRightDefaul)
                    .dontAnimate()
                    .centerCrop()
                    .into(mAvatarRight);
        }

        if (leftRank != null && rightRank != null) {
            // Gap is right distance minus left distance, in the same units the rank models carry,
            // formatted with to2Dot and a "km" suffix.
            int dis = rightRank.getDistance() - leftRank.getDistance();
            mRankDistanceTv.setText(ConvertUtil.to2Dot(dis, true) + "km");
        }

    }

    @Override
    public void onStepChaged(int stepCount) {
        // stepCount is the pedometer's live count, added on top of the stored record. With 4000
        // stored steps and 250 live ones, the total step count becomes 4250.
        mTotalDistance = mDistance + ConvertUtil.getDistance(height, stepCount);
        // Heat is scaled by 1000 to match the stored calorie units; updateDataUi divides by 1000
        // again for the kcal text.
        mTotalCalory = (int) (mCalory + ConvertUtil.getHeat(height, weight, stepCount) * 1000);
        Log.d("MyStep","onStepChaged->mStepCount:"+mStepCount+",stepCount"+stepCount);
        mTotalStep = mStepCount+stepCount;
        // The view update is posted to the application handler; run() applies it only after the
        // first sweep and with a positive target.
        mHandler.post(this);
    }

    @Override
    public void onDestroy() {
        PedometerObserver.getInstance().removeStepObserver(this);
        unregisterLocalReceiver(broadcastReceiver);
        // Drops any pending run() posted by step callbacks, so no redraw reaches views of a
        // destroyed fragment.
        mHandler.removeCallbacks(this);
        super.onDestroy();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("person_update_action".equals(action)) {
                mPersonInfoModel = PersonDataManager.getInstance().getPersonInfo();
                mTargetDistance = mPersonInfoModel.target_distance;
                mTarget.setText("目标 " + ConvertUtil.disToUnit(getActivity(), mTargetDistance));
                height = mPersonInfoModel.height;
                weight = mPersonInfoModel.weight;
                // A target that comes after opening starts the first animated draw.
                updateData(!firstSmooth && mTargetDistance > 0);
                onReLoad();
            } else if ("sport_data_update_action".equals(action)) {
                // Before the first animated sweep has finished, the redraw waits 3000 ms;
                // afterwards it runs at once. While firstSmooth is still false when this runs,
                // updateData(false) leaves the views unchanged.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateData(false);
                    }
                }, firstSmooth ? 0 : 3000);// 第一次快慢同步
            }else if("day_over_action".equals(action)){
                updateData(false);
                requestRank();
                requestDonate();
            }

        }
    };

    private void updateData(boolean isSmooth) {
        // The day value from DateUtil is treated as milliseconds and divided by 1000 before the
        // record lookup.
        long today = DateUtil.tonextday2(TimeUtil.getServerTime(System.currentTimeMillis()), 0);
        TodaySportList sport = SportDataManager.getInstance().getTodayData(Session.getUserEntity().getUserId(), today / 1000);
        if (sport != null) {
            mStepCount = sport.step;
            mDistance = sport.distance;
            mCalory = sport.calory;
            // Calories are recomputed from the stored record plus live steps even when no views
            // change, so slogans use current numbers.
            mTotalCalory = (int) (mCalory + ConvertUtil.getHeat(height, weight, (int) mPedometerObserver.getStepCount()) * 1000);
            int current = 0;
            if(mPedometerObserver != null)
                current = (int)mPedometerObserver.getStepCount();

            // Views change only for an animated request or after the first animation has run;
            // otherwise only the cached fields are updated.
            if (firstSmooth || isSmooth){
                Log.d("MyStep","onStepChaged->updateData:"+mStepCount+",stepCount"+current);
                updateDataUi(mStepCount+current, mDistance + ConvertUtil.getDistance(height, current), mTotalCalory, isSmooth);
            }
        }
    }

    private void updateDataUi(int step, int distance, int carlory, boolean isSmooth) {
        mStepCounTv.setText("" + step);
        mConsumptionTv.setRightText("kcal");
        // Calories are shown as whole kcal by integer division. A stored value of 123456 is shown
        // as 123.
        mConsumptionTv.setText("" + (carlory / 1000));
        mTotalCalory = carlory;
        mTotalStep = step;
        mTotalDistance = distance;


        mSportDistance.setRightText("km");
        // For an animated update the distance text is left to the animator, which counts it up
        // from zero.
        if (!isSmooth){
            String dis = ConvertUtil.to2Dot(distance, true);
            mSportDistance.setText(dis);
        }

        if (isSmooth) {
            // Ring angle is the share of the target times 360. A distance of 2500 against a target
            // of 5000 gives 180 degrees.
            ObjectAnimator objectAnimator = mVipRunChart.soomthAngle(distance / mTargetDistance * 360f, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Setting the flag here, at the end of the animation, is what lets later step
                    // and broadcast updates redraw the views.
                    firstSmooth = true;
                }
            });
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    // Each frame shows distance times the animated fraction, so the number grows
                    // with the ring and ends at the full distance.
                    mSportDistance.setText(ConvertUtil.to2Dot(distance * fraction, true));
                }
            });
        } else {
            mVipRunChart.setCurrentAngle(distance / mTargetDistance * 360f);
        }

        // The finished hint needs a positive target and a distance above it; reaching the target
        // exactly still shows today's hint.
        if(distance > mTargetDistance && mTargetDistance > 0){
            mTargetHini.setText(R.string.target_hini_finsh);
        }else{
            mTargetHini.setText(R.string.target_hini_today);
        }
    }

    @Override
    public void run() {
        // Runs on the handler after each step callback and redraws from the cached totals without
        // animation.
        if (mTargetDistance > 0 && firstSmooth) updateDataUi(mTotalStep, mTotalDistance, mTotalCalory, false);
    }


}
