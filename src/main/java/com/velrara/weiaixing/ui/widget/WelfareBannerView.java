/*
 * Ad carousel that starts hidden with its ad_header_root collapsed to zero height. refresh() stops
 * auto-turning and requests ads from the settings controller. A non-empty result replaces mAdList
 * and goes to initAdData, which shows the view, restores the height and padding, builds one
 * WelfareImageHolderView page per ad and restarts turning when there is more than one. An empty
 * result or a failure hides the view and, if the root still has height, pulls it up with a
 * negative top padding.
 */
package com.velrara.weiaixing.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AdZoneConfig;
import com.velrara.weiaixing.control.SettingCreator;
import com.velrara.weiaixing.model.AdModel;
import com.velrara.weiaixing.ui.widget.banner.CBViewHolderCreator;
import com.velrara.weiaixing.ui.widget.banner.ConvenientBanner;

import java.util.ArrayList;

/**
 * 广告条View
 *
 */
public class WelfareBannerView extends ConvenientBanner {


    /**
     * 广告数据
     */
    protected ArrayList<AdModel> mAdList = new ArrayList<AdModel>();
    /**
     * Passed to every WelfareImageHolderView created for the pages.
     */
    private Context mContext;
    private ViewGroup mRootView;

    public WelfareBannerView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }


    /**
     * Used when inflated from a layout. Like the one-argument constructor it sets mRootView, which
     * the refresh callbacks read.
     */
    public WelfareBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * ad_header_root is looked up among this view's own children; if it is absent, findViewById
     * returns null and the next line throws.
     */
    private void initView() {
        mRootView = (ViewGroup) findViewById(R.id.ad_header_root);
        mRootView.getLayoutParams().height = 0;
        setVisibility(View.GONE);

    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Turning stays off from here until initAdData restarts it for two or more ads.
        stopTurning();
        try {
            SettingCreator.getSettingController()
                    .getAdInfo(new VipAPICallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            super.onSuccess(obj);
                            // An unchecked cast: a result that is not an ArrayList throws
                            // ClassCastException here.
                            ArrayList<AdModel> data = (ArrayList<AdModel>) obj;
                            // An empty result does not clear mAdList; the old ads stay in memory
                            // while the view is hidden.
                            if (data != null && data.size() > 0) {
                                mAdList.clear();
                                mAdList.addAll(data);
                                initAdData();
                            }
                            if (data == null || data.size() == 0) {
                                if (mRootView.getHeight() != 0) {
                                    // A negative top padding equal to the carousel height shifts
                                    // the content up by that amount, but only while the root has a
                                    // measured height.
                                    WelfareBannerView.this.setPadding(0, -AdZoneConfig.CAROUSEL_AD_HEIGHT, 0, 0);
                                }
                                WelfareBannerView.this.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailed(VipAPIStatus vipAPIStatus) {
                            super.onFailed(vipAPIStatus);
                            if (mRootView.getHeight() != 0) {
                                WelfareBannerView.this.setPadding(0, -AdZoneConfig.CAROUSEL_AD_HEIGHT, 0, 0);
                            }
                            WelfareBannerView.this.setVisibility(View.GONE);

                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request are caught here; the view state is
            // left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 设置广告数据
     */
    private void initAdData() {
        if (mAdList != null && mAdList.size() > 0) {
            // The padding is reset together with visibility, undoing any negative offset set when
            // the view was hidden.
            if (getVisibility() != View.VISIBLE) {
                WelfareBannerView.this.setVisibility(View.VISIBLE);
                WelfareBannerView.this.setPadding(0, 0, 0, 0);
            }
            if (mRootView.getHeight() == 0) {
                mRootView.getLayoutParams().height = AdZoneConfig.CAROUSEL_AD_HEIGHT;
            }

            // A single ad stays on one page with no auto-turning.
            if (mAdList.size() > 1) {
                startTurning(5000);
            }

            setPages(
                    new CBViewHolderCreator<WelfareImageHolderView>() {
                        @Override
                        public WelfareImageHolderView createHolder() {
                            return new WelfareImageHolderView(mContext);
                        }
                    }, mAdList)
                    .setPageIndicator(new int[]{R.drawable.ad_indicator_normal, R.drawable.ad_indicator_focus});

            if (mAdList.size() > 1) {
                startTurning(5000);
            }

        } else {
            // Uses the view's own current height, not the carousel constant, for the upward
            // offset.
            this.setVisibility(View.GONE);
            this.setPadding(0, -getHeight(), 0, 0);

        }
    }
}
