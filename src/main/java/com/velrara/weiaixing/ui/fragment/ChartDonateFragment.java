/*
 * Shows a pull-to-refresh list of donation rankings fetched through the settings controller.
 * initView wires the load-more container and adapter. initData creates the reusable row holders
 * and the list the adapter reads, then shows the loading view and sends the first request. Each
 * successful reply fills the own-rank holder, rebuilds the ranking rows and sets the footer text,
 * and then updateData refills the adapter's list. A pull to refresh or a reload sends the same
 * request again.
 */
package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.SettingCreator;
import com.velrara.weiaixing.model.ChartDonateModel;
import com.velrara.weiaixing.model.DonateList;
import com.velrara.weiaixing.model.DonateMyRank;
import com.velrara.weiaixing.ui.adapter.ChartDonateAdapter;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.uilib.varyview.BaseVaryViewFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class ChartDonateFragment extends BaseVaryViewFragment implements PtrHandler {
    private ListView mListView;
    private List<WelfareItemData> mWelfareItemDatas;
    private LoadMoreListViewContainer mRefreshLayout;
    private ChartDonateAdapter mAdapter;
    private int mCurrentLoadType = 0;
    private WelfareItemData mFootData;
    private WelfareItemData mInfoData;
    private WelfareItemData mMineData;
    private List<WelfareItemData> mInfoItemDatas;

    @Override
    public View provideDataView() {
        return mRefreshLayout;
    }

    @Override
    protected void initView(View rootView) {
        mRefreshLayout = (LoadMoreListViewContainer) rootView.findViewById(R.id.loadmore);
        // This fragment decides when a pull may start (checkCanDoRefresh) and what a pull does
        // (onRefreshBegin).
        mRefreshLayout.setPtrHandler(this);
        // With a minimum time of zero, refreshComplete closes the header at once instead of
        // holding it open.
        mRefreshLayout.setLoadingMinTime(0);
        mListView = (ListView) rootView.findViewById(R.id.chart_donate_listview);
        mAdapter = new ChartDonateAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        super.initView(rootView);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_chart_donate;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mWelfareItemDatas = new ArrayList<>();
        mFootData = new WelfareItemData();
        mMineData = new WelfareItemData();
        mInfoItemDatas = new ArrayList<>();
        // The adapter keeps this same list instance, which updateData clears and refills in place,
        // so notifyDataSetChanged is enough; the field must not be given a new list later.
        mAdapter.setData(mWelfareItemDatas);
        // Nothing has been loaded yet, so this first render holds only the footer holder.
        updateData(mCurrentLoadType);

        mVaryViewHelper.showLoadingView();
        requestData();
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the list is at its top, meaning it cannot scroll further up.
        return !mListView.canScrollVertically(-1);
    }

    @Override
    protected void onReLoad() {
        super.onReLoad();
        mVaryViewHelper.showLoadingView();
        requestData();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestData();
    }


    /**
     * Rebuilds the shown rows in a fixed order: own rank (only once a reply carried one), then the
     * ranking rows, then the footer, which is always last. Only type 0 is handled, so any other
     * type leaves the list empty but still notifies the adapter.
     */
    private void updateData(int type) {
        mCurrentLoadType = type;
        mWelfareItemDatas.clear();
        switch (mCurrentLoadType) {
            case 0:
                if (mMineData.data != null) {
                    mWelfareItemDatas.add(mMineData);
                }
                if (mInfoItemDatas != null && mInfoItemDatas.size() > 0) {
                    mWelfareItemDatas.addAll(mInfoItemDatas);
                }
                mWelfareItemDatas.add(mFootData);
                break;
        }
        mAdapter.notifyDataSetChanged();
    }


    private void requestData() {
        SettingCreator.getSettingController().getChartDonateInfo(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A reply that comes after the screen was closed is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A null reply changes no view and no data, but the pull below is still ended.
                if (data != null) {
                    mVaryViewHelper.showDataView();
                    ChartDonateModel info = (ChartDonateModel) data;
                    DonateMyRank myRank = info.my_rank;
                    // Without my_rank the holder keeps what an earlier reply set, or stays out of
                    // the list if nothing was set.
                    if (myRank != null) {
                        mMineData.data = myRank;
                        mMineData.type = 0;
                    }
                    List<DonateList> list = info.list;
                    // The footer text depends on whether rows came back: tip2 follows a filled
                    // list, tip1 is used when the list is missing or empty.
                    if (list != null && list.size() > 0) {
                        mInfoItemDatas.clear();
                        final int size = list.size();
                        for (int i = 0; i < size; i++) {
                            // Each row gets its own holder. The type codes set in this callback
                            // are 0 for own rank, 2 for a ranking row and 3 for the footer.
                            mInfoData = new WelfareItemData();
                            mInfoData.type = 2;
                            mInfoData.data = list.get(i);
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
                // This is also called after the first load, when no pull is in progress.
                mRefreshLayout.refreshComplete();
            }


            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
                // On failure the pull is ended and the error view is shown; the rows already
                // loaded stay in the adapter.
                mRefreshLayout.refreshComplete();
                mVaryViewHelper.showErrorView();
            }
        });
    }
}
