/*
 * Sport trend screen showing distance, step and calorie totals for a day, week or month in a
 * horizontally paged chart. On start it shows the loading view, saves the current pedometer count,
 * and posts sport data. Whether the post succeeds or fails, it switches to the data view and
 * builds the TrendDataManager on the pager in day mode. The radio buttons change the period type
 * on that manager, and its page-changed callback fills the totals, the title and the per-day
 * averages from the model of the page shown. A toolbar share icon opens the share dialog.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.PedometerObserver;
import com.velrara.weiaixing.model.DayDataModel;
import com.velrara.weiaixing.ui.adapter.TrendAdapterModel;
import com.velrara.weiaixing.ui.adapter.TrendDataManager;
import com.velrara.weiaixing.ui.type.TrendType;
import com.velrara.weiaixing.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.velrara.weiaixing.uilib.varyview.BaseToolBarVaryViewActivity;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.DateUtil;
import com.velrara.weiaixing.util.RadioHelper;
import com.velrara.weiaixing.util.ShareHelper;
import com.velrara.weiaixing.util.SportDataManager;
import com.velrara.weiaixing.util.TimeUtil;

/**
 * 运动趋势页面
 */

public class SportTrendAcitivty extends BaseToolBarVaryViewActivity implements View.OnClickListener, RadioHelper.OnCheckedChangeListener, TrendDataManager.OnPageChangedListener {

    private ViewGroup mTimeSelLayout;
    private RadioHelper mRadioHelper;

    private RecyclerViewPager mRecyclerViewPager;
    private TextView mDistanceTv;
    private TextView mStepTv;
    private TextView mConsumeTv;
    private TextView mTimeTitle;

    private TextView mDailyDistanceTv;
    private TextView mDailyStepTv;
    private TextView mDailyConsumeTv;



    /**
     * Stays null until the post returns and loadData runs, so code that can run earlier, such as
     * onCheckedChanged, checks it for null.
     */
    TrendDataManager mTrendDataManager;
    private ImageView mShare;

    /**
     * Starts this screen from any context and passes no extras.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, SportTrendAcitivty.class);
        context.startActivity(intent);
    }

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_trend;
    }

    @Override
    protected void  onInitView() {
        mTimeSelLayout = (ViewGroup) findViewById(R.id.trend_time_sel);
        mRecyclerViewPager = (RecyclerViewPager) findViewById(R.id.trend_chart_rc);
        // A horizontal, non-reversed layout so the chart pages scroll sideways.
        LinearLayoutManager layout = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewPager.setLayoutManager(layout);

        mTimeTitle = (TextView) findViewById(R.id.trend_time_title);
        mDistanceTv = (TextView) findViewById(R.id.trend_distance_value);
        mStepTv = (TextView) findViewById(R.id.trend_step_value);
        mConsumeTv = (TextView) findViewById(R.id.trend_consume_value);

        mDailyDistanceTv = (TextView) findViewById(R.id.sport_trend_daily_distance);
        mDailyStepTv = (TextView) findViewById(R.id.sport_trend_daily_step);
        mDailyConsumeTv = (TextView) findViewById(R.id.sport_trend_daily_consume);
        super.onInitView();
    }

    /**
     * Returns the trend_content view as the data view for the base vary-view activity.
     */
    @Override
    public View provideDataView() {
        return findViewById(R.id.trend_content);
    }

    @Override
    protected void  onInitListener() {
        mRadioHelper = new RadioHelper(mTimeSelLayout,getString(R.string.radio_tag));
        mRadioHelper.setOnCheckedChangeListener(this);
        mRadioHelper.selectItem(0);
    }

    @Override
    protected void  onInitData() {
        uploadData();
    }

    private void uploadData() {
        // The loading view stays up until one of the post callbacks replaces it.
        mVaryViewHelper.showLoadingView();
        int stepCount = (int) PedometerObserver.getInstance().getStepCount();
        SportDataManager.getInstance().saveSportData(Session.getUserEntity().getUserId(), TimeUtil.getServerTime(System.currentTimeMillis()), stepCount);
        // Both callbacks do the same thing: a failed upload still shows the data view and loads
        // the trend, with no error message.
        SportDataManager.getInstance().postSportData(Session.getUserEntity().getUserId(), new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                mVaryViewHelper.showDataView();
                loadData();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                mVaryViewHelper.showDataView();
                loadData();
            }
        });
    }

    private void loadData() {
        // Each call creates a new manager on the same pager, starts it in day mode, and then
        // registers this activity as its page listener.
        mTrendDataManager = new TrendDataManager(mRecyclerViewPager);
        mTrendDataManager.setSeletType(TrendType.TREND_TYPE_DAY);
        mTrendDataManager.setOnPageChangedListener(this);
    }

    @Override
    protected void  onResumeInit() {

    }

    @Override
    protected View[] initRightViews() {
        mShare = new ImageView(this);
        mShare.setImageResource(R.drawable.icon_share);
        int padding = ConvertUtil.dip2px(this, 12);
        // 12dp padding left and right only, so the icon keeps the toolbar's full height.
        mShare.setPadding(padding, 0, padding,0);
        mShare.setOnClickListener(this);
        return new View[]{mShare};
    }

    @Override
    public void onClick(View v) {
        if(v.equals(mShare)) {
            ShareHelper.getInstance().showShareDialog(this);
        }
    }

    @Override
    public void onCheckedChanged(int index, View v) {
        // Chooses the period by view id rather than index; an unknown id changes nothing. The
        // title is updated even while the manager is still null.
        int resId = v.getId();
        if (resId == R.id.trend_day_but) {
            mTimeTitle.setText(R.string.sport_trend_day);
            if(mTrendDataManager!=null){
                mTrendDataManager.setSeletType(TrendType.TREND_TYPE_DAY);
            }
        } else if (resId == R.id.trend_month_but) {
            mTimeTitle.setText(R.string.sport_trend_mouth);
            if(mTrendDataManager!=null){
                mTrendDataManager.setSeletType(TrendType.TREND_TYPE_MOUTH);
            }
        } else if (resId == R.id.trend_weeks_but) {
            mTimeTitle.setText(R.string.sport_trend_week);
            if(mTrendDataManager!=null){
                mTrendDataManager.setSeletType(TrendType.TREND_TYPE_WEEK);
            }
        }
    }

    @Override
    public void OnPageChanged(int newPosition, TrendAdapterModel model, boolean isCurrent) {
        // A null model is ignored and the previous values stay on screen.
        if (model != null) {
            DayDataModel dayModel,dayModelSum;
            switch (model.getType()) {
                case TrendType.TREND_TYPE_DAY:
                    dayModel = (DayDataModel) model.getData();
                    // Distance is formatted with two decimals plus km, and calory is divided by
                    // 1000 before the kcal suffix is added.
                    mDistanceTv.setText(ConvertUtil.to2Dot(dayModel.distance, true) + "km");
                    mStepTv.setText(dayModel.step+ "");
                    mConsumeTv.setText(dayModel.calory / 1000 + "kcal");
                    // The current page shows the fixed day title; earlier pages show that day's
                    // date from DateUtil.getDay.
                    if (isCurrent) {
                        mTimeTitle.setText(R.string.sport_trend_day);
                    } else {
                        mTimeTitle.setText(DateUtil.getDay(dayModel.day));
                    }
                    // A single day has no daily average, so the three average fields show the
                    // default string.
                    mDailyDistanceTv.setText(R.string.sport_trend_value_default);
                    mDailyStepTv.setText(R.string.sport_trend_value_default);
                    mDailyConsumeTv.setText(R.string.sport_trend_value_default);
                    break;
                // Week, month and any other non-day type share this branch; the data is still a
                // DayDataModel, holding totals for the whole range.
                default:
                    dayModelSum = (DayDataModel) model.getData();
                    mDistanceTv.setText(ConvertUtil.to2Dot(dayModelSum.distance, true) + "km");
                    mStepTv.setText(dayModelSum.step+ "");
                    mConsumeTv.setText(dayModelSum.calory / 1000 + "kcal");
                    if (isCurrent) {
                        // Any type other than week in this branch is titled as a month.
                        if(model.getType() == TrendType.TREND_TYPE_WEEK) {
                            mTimeTitle.setText(R.string.sport_trend_week);
                        } else {
                            mTimeTitle.setText(R.string.sport_trend_mouth);
                        }
                    } else {
                        // Earlier ranges are titled start-end, built from day and dayEnd.
                        mTimeTitle.setText(DateUtil.getDay(dayModelSum.day) + "-" + DateUtil.getDay(dayModelSum.dayEnd));
                    }
                    // Averages divide range totals by value.length, the number of entries in the
                    // range; for example 14000 steps over 7 entries gives 2000. value.length must
                    // not be zero here.
                    mDailyDistanceTv.setText(ConvertUtil.to2Dot(dayModelSum.distance/dayModelSum.value.length, true) + "km");
                    mDailyStepTv.setText(dayModelSum.step/dayModelSum.value.length+ "");
                    // The calorie average divides by length times 1000 in one step and, unlike the
                    // totals, gets no kcal suffix.
                    mDailyConsumeTv.setText(dayModelSum.calory/(dayModelSum.value.length* 1000) + "");
                    break;
            }
        }
    }

    @Override
    public boolean isNeedLargeBg() {
        return true;
    }
}
