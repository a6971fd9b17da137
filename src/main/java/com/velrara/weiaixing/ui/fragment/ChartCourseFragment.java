/*
 * Shows the daily chart as a pull-to-refresh list whose rows are WelfareItemData wrappers given to
 * ChartCourseAdapter. Each reply from getChartCourceInfo("daily") updates three pieces: the user's
 * own rank, one row per chart entry and a footer tip. updateData then rebuilds the adapter's list
 * from them in a fixed order: own rank when known, title, entries, footer. The loading, data and
 * error views are switched through mVaryViewHelper around each request, and every reply ends the
 * refresh.
 */
package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.SettingCreator;
import com.velrara.weiaixing.model.ChartCourseModel;
import com.velrara.weiaixing.model.ChartList;
import com.velrara.weiaixing.model.ChartMyRank;
import com.velrara.weiaixing.ui.adapter.ChartCourseAdapter;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.uilib.varyview.BaseVaryViewFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱心榜-每日
 */
public class ChartCourseFragment extends BaseVaryViewFragment implements PtrHandler {

    private LoadMoreListViewContainer mRefreshLayout;
    private ListView mListView;
    private ChartCourseAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in initData, so updateData clears and refills
     * it in place instead of replacing it.
     */
    private List<WelfareItemData> mWelfareItemDatas;
    private WelfareItemData mFootData;
    /**
     * Reused as the loop variable while building entry rows; each pass assigns it a new object.
     */
    private WelfareItemData mInfoData;
    private List<WelfareItemData>mInfoItemDatas;
    private WelfareItemData mMineData;
    private WelfareItemData mTitleData;
    /**
     * Only 0 builds rows in updateData; any other value leaves the list empty.
     */
    private int mCurrentLoadType = 0;

    @Override
    public View provideDataView() {
        return mRefreshLayout;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_chart_course;
    }

    @Override
    protected void initView(View rootView) {
        mRefreshLayout = (LoadMoreListViewContainer) rootView.findViewById(R.id.loadmore);
        mRefreshLayout.setPtrHandler(this);
        mRefreshLayout.setLoadingMinTime(0);
        mListView = (ListView) rootView.findViewById(R.id.chart_course_listview);
        mAdapter = new ChartCourseAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        super.initView(rootView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mWelfareItemDatas = new ArrayList<WelfareItemData>();
        mTitleData = new WelfareItemData();
        mTitleData.type = 1;
        mFootData = new WelfareItemData();
        mMineData = new WelfareItemData();
        mInfoItemDatas = new ArrayList<>();
        mAdapter.setData(mWelfareItemDatas);
        // Runs before any data has arrived, so the list holds only the title and the footer until
        // the first reply.
        updateData(mCurrentLoadType);
        mVaryViewHelper.showLoadingView();
        requestData();
    }

    @Override
    protected void onReLoad() {
        super.onReLoad();
        mVaryViewHelper.showLoadingView();
        requestData();
    }

    private void updateData(int type) {
        mCurrentLoadType = type;
        mWelfareItemDatas.clear();
        if (type == 0) {
            // The own-rank row is left out until a reply has carried my_rank.
            if (mMineData.data != null) {
                mWelfareItemDatas.add(mMineData);
            }
            mWelfareItemDatas.add(mTitleData);
            if (mInfoItemDatas != null && mInfoItemDatas.size() > 0) {
                mWelfareItemDatas.addAll(mInfoItemDatas);
            }
            mWelfareItemDatas.add(mFootData);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void requestData(){
        // Also called by onReLoad and onRefreshBegin; each reply rebuilds the rows through
        // updateData(0).
        SettingCreator.getSettingController().getChartCourceInfo("daily", new VipAPICallback(){
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A reply that comes after the screen was closed is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A null reply skips updating and does not switch away from the current view, but
                // still ends the refresh below.
                if (data != null){
                    mVaryViewHelper.showDataView();
                    ChartCourseModel info = (ChartCourseModel)data;
                    ChartMyRank myRank = info.my_rank;
                    // A missing my_rank keeps the rank from an earlier reply.
                    if (myRank != null){
                        mMineData.data = myRank;
                        mMineData.type = 0;
                    }
                    List<ChartList> lists = info.list;
                    // An empty or missing list leaves earlier entry rows in place and only sets
                    // the footer to the first tip; a non-empty list replaces all rows and uses the
                    // second tip.
                    if (lists != null && lists.size() > 0 ){
                        mInfoItemDatas.clear();
                        int size = lists.size();
                        for (int i = 0 ; i < size ; i++){
                            mInfoData = new WelfareItemData();
                            mInfoData.type = 2;
                            mInfoData.data = lists.get(i);
                            mInfoItemDatas.add(mInfoData);
                        }
                        mFootData.type = 3;
                        mFootData.data = getActivity().getString(R.string.chart_foot_tip2);
                    } else {
                        mFootData.type = 3;
                        mFootData.data = getActivity().getString(R.string.chart_foot_tip1);
                    }
                    updateData(0);
                }
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                mRefreshLayout.refreshComplete();
                mVaryViewHelper.showErrorView();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh can start only when the list cannot scroll further up, that is when it
        // is at its top.
        return !mListView.canScrollVertically(-1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestData();
    }
}
