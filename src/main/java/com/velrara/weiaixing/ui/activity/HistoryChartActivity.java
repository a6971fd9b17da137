/*
 * Shows a ranking chart for a weekly, monthly or total period in a pull-to-refresh list, with the
 * period chosen from a row of radio buttons. Selecting a tab or pulling down calls requestData,
 * which asks the setting controller for that period's chart and turns the reply into rows held in
 * WelfareItemData objects. updateData then rebuilds the adapter's list from those rows. mType
 * holds the selected period and is read both when a reply arrives and when a refresh begins, while
 * the vary-view helper switches between the loading, data and error views.
 */
package com.velrara.weiaixing.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.SettingCreator;
import com.velrara.weiaixing.model.ChartCourseModel;
import com.velrara.weiaixing.model.ChartList;
import com.velrara.weiaixing.model.ChartMyRank;
import com.velrara.weiaixing.ui.adapter.HistoryChartAdapter;
import com.velrara.weiaixing.ui.type.ChartType;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.ui.type.WelfareType;
import com.velrara.weiaixing.uilib.varyview.BaseToolBarVaryViewActivity;
import com.velrara.weiaixing.util.RadioHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class HistoryChartActivity extends BaseToolBarVaryViewActivity implements PtrHandler ,RadioHelper.OnCheckedChangeListener {
    /**
     * These period strings are sent to the server, and mType always holds one of them.
     */
    private static final String WEEK_TYPE = "weekly";
    private static final String MONTH_TYPE = "monthly";
    private static final String TOTAL_TYPE = "total";

    private HistoryChartAdapter mAdapter;
    private LoadMoreListViewContainer mRefreshLayout;
    private ListView mListView;

    private int mCurrentLoadType = WelfareType.LOAD_DATA;
    private String mType = WEEK_TYPE;
    /**
     * The adapter gets this same list instance in onInitData, so the list is cleared and refilled
     * in place rather than replaced.
     */
    private List<WelfareItemData> mWelfareItemDatas;
    private WelfareItemData mInfoData;
    private WelfareItemData mMineData;
    private List<WelfareItemData> mInfoItemDatas;
    private WelfareItemData mFootData;
    private ViewGroup mSelLayout;
    private RadioHelper mRadioHelper;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_history_chart;
    }


    @Override
    protected void onInitView() {
        mSelLayout = (ViewGroup)findViewById(R.id.time_sel);

        mRefreshLayout = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mRefreshLayout.setPtrHandler(this);
        // A minimum loading time of 0 lets the refresh header close as soon as a reply ends the
        // refresh.
        mRefreshLayout.setLoadingMinTime(0);
        mListView = (ListView) findViewById(R.id.history_chart_listview);
        mAdapter = new HistoryChartAdapter(this);
        mListView.setAdapter(mAdapter);
        super.onInitView();
    }

    @Override
    public View provideDataView() {
        return mRefreshLayout;
    }

    @Override
    protected void onInitListener() {
        mRadioHelper = new RadioHelper(mSelLayout, getString(R.string.radio_tag));
        mRadioHelper.setOnCheckedChangeListener(this);
        mRadioHelper.selectItem(0);
    }

    @Override
    protected void onInitData() {
        mWelfareItemDatas = new ArrayList<WelfareItemData>();
        mFootData = new WelfareItemData();
        mMineData = new WelfareItemData();
        mInfoItemDatas = new ArrayList<WelfareItemData>();
        mAdapter.setData(mWelfareItemDatas);
        // The loading view stays up until a reply switches to the data view or the error view.
        mVaryViewHelper.showLoadingView();
        // Before any reply the mine row has no data and the rank list is empty, so this fills the
        // list with just the footer holder.
        updateData(mCurrentLoadType);
    }

    @Override
    protected void onResumeInit() {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull to refresh starts only when the list is at its top, because canScrollVertically(-1)
        // stays true while rows remain above.
        return !mListView.canScrollVertically(-1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestData(mType);
    }

    /**
     * Rebuilds the rows in order: own rank if present, then one row per ranked entry, then the
     * footer. For example, my_rank plus 3 entries gives 5 rows. A type other than LOAD_DATA leaves
     * the list empty.
     */
    private void updateData(int type) {
        mCurrentLoadType = type;
        mWelfareItemDatas.clear();
        if (type == WelfareType.LOAD_DATA) {
            if (mMineData.data != null) {
                mWelfareItemDatas.add(mMineData);
            }
            if (mInfoItemDatas != null && mInfoItemDatas.size() > 0) {
                mWelfareItemDatas.addAll(mInfoItemDatas);
            }
            mWelfareItemDatas.add(mFootData);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * type is captured per request, so a late reply can be compared with the tab that is selected
     * now.
     */
    private void requestData(final String type) {
        SettingCreator.getSettingController().getChartCourceInfo(type, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A null response, or one for a tab that is no longer selected, skips the rebuild
                // but still ends the refresh and shows the data view.
                if (data != null && type.equals(mType)) {
                    ChartCourseModel info = (ChartCourseModel) data;

                    ChartMyRank myRank = info.my_rank;
                    // Without my_rank, no own-rank entry is shown.
                    if (myRank != null) {
                        mMineData.data = myRank;
                        mMineData.type = ChartType.CHART_TYPE_MINE;
                    } else {
                        mMineData.data = null;
                    }
                    List<ChartList> rankList = info.list;
                    // An empty list clears the earlier rows and switches the footer text.
                    mInfoItemDatas.clear();
                    if (rankList != null && rankList.size() > 0) {
                        int size = rankList.size();
                        for (int i = 0; i < size; i++) {
                            // Each entry gets a new holder; only the mine and footer holders are
                            // reused across replies.
                            mInfoData = new WelfareItemData();
                            mInfoData.type = ChartType.CHART_TYPE_INFO;
                            mInfoData.data = rankList.get(i);
                            mInfoItemDatas.add(mInfoData);
                        }
                        mFootData.type = ChartType.CHART_TYPE_FOOT;
                        // The footer text depends on the reply: tip2 when the list had entries,
                        // tip1 when it had none.
                        mFootData.data = getString(R.string.chart_foot_tip2);
                    } else {
                        mFootData.type = ChartType.CHART_TYPE_FOOT;
                        mFootData.data = getString(R.string.chart_foot_tip1);
                    }
                    updateData(WelfareType.LOAD_DATA);
                }
                mRefreshLayout.refreshComplete();
                mVaryViewHelper.showDataView();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                mRefreshLayout.refreshComplete();
                // Failure shows the error view but keeps the earlier rows in the adapter.
                mVaryViewHelper.showErrorView();
            }
        });
    }

    @Override
    public boolean isNeedLargeBg() {
        return true;
    }

    @Override
    public void onCheckedChanged(int position, View checkedView) {
        // An id that matches none of the three tabs keeps the previous period and requests it
        // again.
        int id = checkedView.getId();
        if(id == R.id.history_week){
            mType = WEEK_TYPE;
        }else if(id == R.id.history_month){
            mType = MONTH_TYPE;
        }else if(id == R.id.history_all){
            mType = TOTAL_TYPE;
        }
        requestData(mType);
    }
}
