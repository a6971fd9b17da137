/*
 * Shows the user's donation record as a list: a title row, one row per record, and sometimes a
 * footer, with pull-to-refresh, a loading/error/data view switcher and a share button. requestData
 * fetches the record through WelfareCreator's controller, and its success callback rebuilds
 * mTitleData, mFootData and mInfoItemDatas. updateData then copies the rows for the chosen state
 * into mWelfareItemDatas, the list given to the adapter. Tapping a record row opens the detail for
 * its charity through the welfare flow.
 */
package com.velrara.weiaixing.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.WelfareCreator;
import com.velrara.weiaixing.model.RecordList;
import com.velrara.weiaixing.model.RecordModel;
import com.velrara.weiaixing.ui.adapter.MyWelfareAdapter;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.ui.type.WelfareType;
import com.velrara.weiaixing.uilib.varyview.BaseToolBarVaryViewActivity;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.ShareHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class DonationActivity extends BaseToolBarVaryViewActivity implements PtrHandler, AdapterView.OnItemClickListener,View.OnClickListener {

    private ListView mListView;
    private MyWelfareAdapter mAdapter;

    private LoadMoreListViewContainer mRefreshLayout;

    /**
     * This is the list handed to the adapter in onInitData; updateData clears and refills it, then
     * calls notifyDataSetChanged.
     */
    private List<WelfareItemData> mWelfareItemDatas;
    /**
     * Holds the record rows from the last successful request, kept apart so that updateData can
     * rebuild the visible list from them.
     */
    private List<WelfareItemData> mInfoItemDatas;
    private WelfareItemData mInfoData;

    private WelfareItemData mTitleData;
    private WelfareItemData mFootData;

    private WelfareItemData mErrorData;

    private WelfareItemData mEmptyData;

    /**
     * The last state passed to updateData: LOAD_DATA, LOAD_ERROR or LOAD_EMPTY.
     */
    private int mCurrentLoadType = WelfareType.LOAD_DATA;

    private ImageView mShare;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_donation;
    }

    @Override
    protected void onInitView() {
        mRefreshLayout = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mRefreshLayout.setPtrHandler(this);
        mRefreshLayout.setLoadingMinTime(0);
        mListView = (ListView) findViewById(R.id.my_welfare_listview);
        mAdapter = new MyWelfareAdapter(this);
        mListView.setAdapter(mAdapter);
        // provideDataView returns mRefreshLayout, so mRefreshLayout is assigned before
        // super.onInitView() and is already set from that point on.
        super.onInitView();
    }

    @Override
    public View provideDataView() {
        return mRefreshLayout;
    }

    @Override
    protected View[] initRightViews() {
        // mShare is created here and gets its listener only in onInitListener, so that step relies
        // on this one having run first.
        mShare = new ImageView(this);
        mShare.setImageResource(R.drawable.share_black);
        int paddingV = ConvertUtil.dip2px(this, 12);
        mShare.setPadding(paddingV, 0, paddingV, 0);
        return new View[]{mShare};
    }

    @Override
    protected void onInitListener() {
        mAdapter.setOnItemClickListener(this);
        mShare.setOnClickListener(this);
    }

    @Override
    protected void onReLoad() {
        super.onReLoad();
        mVaryViewHelper.showLoadingView();
        requestData();
    }

    @Override
    protected void onInitData() {
        mWelfareItemDatas = new ArrayList<>();
        mTitleData = new WelfareItemData();
        mTitleData.type = WelfareType.WELFARE_TYPE_TITLE;
        mFootData = new WelfareItemData();
        mInfoItemDatas = new ArrayList<>();
        mAdapter.setData(mWelfareItemDatas);
        // The first updateData runs while mInfoItemDatas is still empty, so the list starts with
        // no rows and the loading view covers it.
        updateData(mCurrentLoadType);
        mVaryViewHelper.showLoadingView();
        requestData();
    }

    private void requestData() {
        WelfareCreator.getWelfareController().getDonateRecord(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A null result only ends the refresh; the list and the view state stay as they
                // were.
                if (data != null) {
                    mVaryViewHelper.showDataView();
                    RecordModel model = (RecordModel) data;
                    String titleText = getString(R.string.donation_no_title);
                    int type = WelfareType.WELFARE_TYPE_INFO;
                    // Any positive donated distance or money switches the title to the formatted
                    // summary, with both values divided by 1000 (12000 becomes 12), and marks
                    // record rows as WELFARE_TYPE_DATA; otherwise the rows are WELFARE_TYPE_INFO
                    // under the no-donation title.
                    if (model.donated_distance > 0 || model.donated_money > 0) {
                        titleText = getString(R.string.donation_money_msg, model.donated_distance / 1000, model.donated_money / 1000);
                        type = WelfareType.WELFARE_TYPE_DATA;
                    }
                    mTitleData.type = WelfareType.WELFARE_TYPE_TITLE;
                    mTitleData.data = titleText;
                    //添加内容
                    mInfoItemDatas.clear();
                    if (model.list != null && model.list.size() > 0) {
                        for (int i = 0; i < model.list.size(); i++) {
                            mInfoData = new WelfareItemData();
                            mInfoData.type = type;
                            mInfoData.data = model.list.get(i);
                            mInfoItemDatas.add(mInfoData);
                        }
                        // Only the INFO case fills the footer, reusing the title text. updateData
                        // adds the footer when the first record row is INFO, so these two checks
                        // must agree.
                        if (type == WelfareType.WELFARE_TYPE_INFO) {//添加底部
                            mFootData.type = WelfareType.WELFARE_TYPE_FOOT;
                            mFootData.data = titleText;
                        }
                    }
                    // No records shows the empty row.
                    updateData(mInfoItemDatas.size() > 0 ? WelfareType.LOAD_DATA : WelfareType.LOAD_EMPTY);
                }
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                mRefreshLayout.refreshComplete();
                // A failure switches to the error view without changing the list; onReLoad then
                // shows the loading view and requests again.
                mVaryViewHelper.showErrorView();
            }
        });
    }

    private void updateData(int type) {
        mCurrentLoadType = type;
        mWelfareItemDatas.clear();
        // LOAD_DATA with no record rows leaves the list empty.
        if (type == WelfareType.LOAD_DATA) {
            if (mInfoItemDatas != null && mInfoItemDatas.size() > 0) {
                mWelfareItemDatas.add(mTitleData);
                mWelfareItemDatas.addAll(mInfoItemDatas);
                if (mInfoItemDatas.get(0).type == WelfareType.WELFARE_TYPE_INFO) {//添加底部
                    mWelfareItemDatas.add(mFootData);
                }
            }
        } else if (type == WelfareType.LOAD_ERROR) {//错误状态
            // The error and empty rows are created once, on first use, and reused on later calls.
            if (mErrorData == null) {
                mErrorData = new WelfareItemData();
                mErrorData.type = WelfareType.WELFARE_TYPE_ERROR;
            }
            mWelfareItemDatas.add(mErrorData);
        } else if (type == WelfareType.LOAD_EMPTY) {//空数据状态
            if (mEmptyData == null) {
                mEmptyData = new WelfareItemData();
                mEmptyData.type = WelfareType.WELFARE_TYPE_EMPTY;
            }
            mWelfareItemDatas.add(mEmptyData);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResumeInit() {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when the list cannot scroll further up, that is, when it is
        // at the top.
        return !mListView.canScrollVertically(-1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mWelfareItemDatas != null && mWelfareItemDatas.size() > 0) {
            // The click position is looked up in mWelfareItemDatas, the list given to the adapter,
            // so the title and footer rows take positions too.
            WelfareItemData itemData = mWelfareItemDatas.get(position);
            if (itemData != null) {
                int type = itemData.type;
                // Only record rows hold a RecordList in data; title, footer, error and empty rows
                // do nothing on click.
                if (type == WelfareType.WELFARE_TYPE_INFO || type == WelfareType.WELFARE_TYPE_DATA) {
                    RecordList info = (RecordList) itemData.data;
                    WelfareCreator.getWelfareFlow().enterWelfareDetailActivity(DonationActivity.this, info.charity_id);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mShare)) {
            ShareHelper.getInstance().showShareDialog(this);
        }
    }
}
