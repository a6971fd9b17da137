/*
 * Hosts two tabbed child fragments, the course chart and the donation chart, in a ViewPager with a
 * sliding tab strip.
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

import java.util.ArrayList;
import java.util.Arrays;

public class ChartFragment extends BaseFragment {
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
    }


    private void initTab() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ChartCourseFragment());
        fragments.add(new ChartDonateFragment());
        // The child fragment manager ties the pages to this fragment's lifecycle.
        mAdapter = new FragmentHomeAdapter(getChildFragmentManager(), fragments);
        // Titles come from the string array in order, so its first entry labels the course page
        // and its second labels the donation page.
        mAdapter.setTitle(Arrays.asList(getResources().getStringArray(R.array.chart_tab_title)));
        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count, so both pages stay alive and switching tabs does not
        // rebuild them or send their requests again.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mSlidingTabLayout.setViewPager(mViewPager);
    }


    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }
}
