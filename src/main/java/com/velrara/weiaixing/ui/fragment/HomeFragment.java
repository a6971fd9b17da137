/*
 * Hosts the sport and task pages as tabs. When the view is built, it reads a stored end time, and
 * if that time is less than four hours ahead of server time, it switches to the task tab. setPager
 * lets callers switch tabs after the view exists.
 */
package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.ui.adapter.FragmentHomeAdapter;
import com.velrara.weiaixing.ui.widget.tablayout.SlidingTabLayout;
import com.velrara.weiaixing.util.SharedPreferenceUtil;
import com.velrara.weiaixing.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeFragment extends BaseFragment {
    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
    private FragmentHomeAdapter mAdapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        mSlidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.home_tablayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.home_viewpager);
        initTab();
        //如果结束时间大于现在 且小于剩下4小时 则定位到任务页
        long endTime = (Long) SharedPreferenceUtil.getValueByKey(getActivity(), "END_TIME", 0L);
        // The default of 0 means no end time is stored, so the pager stays on the first tab.
        if (endTime > 0) {
            long leftTime = endTime - TimeUtil.getServerTime(System.currentTimeMillis());
            // The limit is 60 × 60 × 1000 × 4 = 14,400,000 ms, which fits in an int. An end time
            // one hour away gives 3,600,000 and jumps to the task tab, while a time already past
            // gives a negative value and does not.
            if (leftTime > 0 && leftTime < 60 * 60 * 1000 * 4) {
                // After the pager's first layout, once the task page has its views.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(1);
                    }
                });
            }
        }
    }


    private void initTab() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeSportFragment());
        fragments.add(new HomeTaskFragment());
        mAdapter = new FragmentHomeAdapter(getChildFragmentManager(), fragments);
        mAdapter.setTitle(Arrays.asList(getResources().getStringArray(R.array.home_tab_title)));
        mViewPager.setAdapter(mAdapter);
        // Both pages are kept alive, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mSlidingTabLayout.setViewPager(mViewPager);
    }


    @Override
    protected void initListener() {
    }

    public void setPager(int page) {
        // Before initView the pager is null and the call does nothing.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(page);
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }
}
