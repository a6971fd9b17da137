/*
 * Shows a list of charity activities under a banner header, with pull-to-refresh and an about
 * button that opens a web page. initView builds the views and adapter. initData then creates the
 * shared row objects and starts requestData, which fetches from the welfare controller.
 * Pull-to-refresh and onReLoad call requestData again. Each successful reply updates the shared
 * row objects, and updateData rebuilds mWelfareItemDatas, the list the adapter holds, before
 * notifying the adapter. Tapping an info row opens the detail screen for that record's charity id.
 */
package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.control.WelfareCreator;
import com.velrara.weiaixing.model.CharityModel;
import com.velrara.weiaixing.model.RecordList;
import com.velrara.weiaixing.ui.adapter.WelfareAdapter;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.ui.type.WelfareType;
import com.velrara.weiaixing.ui.widget.WelfareBannerView;
import com.velrara.weiaixing.uilib.varyview.BaseVaryViewFragment;
import com.velrara.weiaixing.webview.RunCommonWebActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 公益活动
 */
public class WelfareFragment extends BaseVaryViewFragment implements View.OnClickListener, PtrHandler, AdapterView.OnItemClickListener {

    private ImageView mAbout;
    private ListView mListView;
    private LoadMoreListViewContainer mRefreshLayout;
    private WelfareBannerView mBannerView;
    private WelfareAdapter mAdapter;
    /**
     * The same instance is handed to the adapter in initData, and updateData clears and refills it
     * in place, so it must not be reassigned after setData.
     */
    private List<WelfareItemData> mWelfareItemDatas;
    private int mCurrentLoadType = WelfareType.LOAD_DATA;

    /**
     * Row objects reused across refreshes: the number and title rows are created once in initData,
     * and the error and empty rows are created lazily in updateData.
     */
    private WelfareItemData mTitleData;
    private WelfareItemData mNumberItemData;
    private WelfareItemData mInfoData;
    /**
     * Info rows from the latest reply whose list was non-empty; a reply with a null or empty list
     * leaves the previous rows here.
     */
    private List<WelfareItemData> mInfoItemDatas;
    private WelfareItemData mErrorData;
    private WelfareItemData mEmptyData;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_layout_welfare;
    }

    @Override
    protected void initView(View view) {
        mAbout = (ImageView) view.findViewById(R.id.welfare_about);
        mRefreshLayout = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
        // The fragment decides when a pull may start (checkCanDoRefresh) and what a refresh does
        // (onRefreshBegin).
        mRefreshLayout.setPtrHandler(this);
        // No minimum display time, so refreshComplete can close the refresh header as soon as a
        // reply arrives.
        mRefreshLayout.setLoadingMinTime(0);
        mListView = (ListView) view.findViewById(R.id.welfare_listview);

        mAdapter = new WelfareAdapter(getActivity());

        // The header is added before setAdapter, which older ListView versions require.
        initTopBanner();

        mListView.setAdapter(mAdapter);

        super.initView(view);
    }

    @Override
    public View provideDataView() {
        return mRefreshLayout;
    }

    @Override
    protected void initListener() {
        mAbout.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        mWelfareItemDatas = new ArrayList<>();
        mTitleData = new WelfareItemData();
        mTitleData.type = WelfareType.WELFARE_TYPE_TITLE;
        mNumberItemData = new WelfareItemData();
        mNumberItemData.type = WelfareType.WELFARE_TYPE_NUMBER;
        mInfoItemDatas = new ArrayList<>();
        // Relies on initView having already created mAdapter; setData must come before updateData
        // so the adapter holds the list being filled. With no info rows yet, this first LOAD_DATA
        // pass yields just [number].
        mAdapter.setData(mWelfareItemDatas);
        updateData(mCurrentLoadType);
        mBannerView.refresh();

        // The loading view stays until the callback switches to the data or error view.
        mVaryViewHelper.showLoadingView();
        requestData();
    }

    private void requestData() {
        WelfareCreator.getWelfareController().getCharity(new VipAPICallback() {
            @Override
            public void onSuccess(Object serverData) {
                super.onSuccess(serverData);
                // The data view is shown even when serverData is null; in that case the rows stay
                // unchanged.
                mVaryViewHelper.showDataView();
                if (serverData != null) {
                    CharityModel charityModel = (CharityModel) serverData;
                    mNumberItemData.type = WelfareType.WELFARE_TYPE_NUMBER;
                    mNumberItemData.data = charityModel.total_joiner_count;

                    List<RecordList> list = charityModel.list;
                    if (list != null && list.size() > 0) {
                        // Cleared only when the new list has entries, so old records are replaced
                        // rather than appended to.
                        mInfoItemDatas.clear();
                        for (int i = 0; i < list.size(); i++) {
                            // Each record gets its own wrapper; mInfoData ends up pointing at the
                            // last one.
                            mInfoData = new WelfareItemData();
                            mInfoData.type = WelfareType.WELFARE_TYPE_INFO;
                            mInfoData.data = list.get(i);
                            mInfoItemDatas.add(mInfoData);
                        }
                    }
                    updateData(WelfareType.LOAD_DATA);
                }
                // Called on both paths so a pull-started refresh always closes its header.
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // Only the view is switched; the row list keeps its previous contents.
                mVaryViewHelper.showErrorView();
                mRefreshLayout.refreshComplete();
            }
        });
    }

    protected void initTopBanner() {
        mBannerView = new WelfareBannerView(getActivity());
        mListView.addHeaderView(mBannerView);
    }

    /**
     * Puts the number row first (it is non-null after initData). For LOAD_DATA it then adds the
     * title and info rows, but only if info rows exist; other load types add a single error or
     * empty row instead. For example, a reply with 3 records gives [number, title, info, info,
     * info].
     */
    private void updateData(int type) {
        mCurrentLoadType = type;
        mWelfareItemDatas.clear();
        if (mNumberItemData != null) {
            mWelfareItemDatas.add(mNumberItemData);
        }
        if (type == WelfareType.LOAD_DATA) {
            if (mInfoItemDatas != null && mInfoItemDatas.size() > 0) {
                mWelfareItemDatas.add(mTitleData);
                mWelfareItemDatas.addAll(mInfoItemDatas);
            }
        } else if (type == WelfareType.LOAD_ERROR){
            if (mErrorData == null) {
                mErrorData = new WelfareItemData();
                mErrorData.type = WelfareType.WELFARE_TYPE_ERROR;
            }
            mWelfareItemDatas.add(mErrorData);
        } else if (type == WelfareType.LOAD_EMPTY){
            if (mEmptyData == null) {
                mEmptyData = new WelfareItemData();
                mEmptyData.type = WelfareType.WELFARE_TYPE_EMPTY;
            }
            mWelfareItemDatas.add(mEmptyData);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mAbout)) {
            RunCommonWebActivity.startCommonWebActivity(getActivity(), AppConfig.WELFARE_LINK, getString(R.string.welfare_about_title));
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh may start only when the list cannot scroll further up, that is, when it
        // is at the top.
        return !mListView.canScrollVertically(-1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The banner and the list data are refreshed together on each pull.
        mBannerView.refresh();
        requestData();
    }

    @Override
    protected void onReLoad() {
        super.onReLoad();
        mVaryViewHelper.showLoadingView();
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mWelfareItemDatas != null && mWelfareItemDatas.size() > 0) {
            // position indexes mWelfareItemDatas directly. Only info rows react; their data is
            // always the RecordList set in requestData.
            WelfareItemData welfareItemData = mWelfareItemDatas.get(position);
            if (welfareItemData != null && welfareItemData.type == WelfareType.WELFARE_TYPE_INFO) {
                RecordList recordList = (RecordList) welfareItemData.data;
                WelfareCreator.getWelfareFlow().enterWelfareDetailActivity(getActivity(), recordList.charity_id);
            }
        }
    }
}
