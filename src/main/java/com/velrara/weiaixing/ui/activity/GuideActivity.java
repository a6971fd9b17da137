/*
 * Shows three guide pages in a ViewPager with a row of radio dots that follows the selected page.
 * onInitView builds one GuideFragment per index and hands the list to GuideAdapter. The
 * page-change callback then keeps the dots in step with the page and hides them on the last page.
 */
package com.velrara.weiaixing.ui.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.velrara.weiaixing.R;
import com.velrara.weiaixing.ui.adapter.GuideAdapter;
import com.velrara.weiaixing.ui.fragment.GuideFragment;
import com.velrara.weiaixing.uilib.frame.BaseActivity;
import com.velrara.weiaixing.uilib.frame.BaseTemplate;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * This is the page count, and it must not exceed the length of imagesResId, which the loop
     * reads with the same index.
     */
    private static final int ALL = 3;
    RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentLists;
    private List<Drawable> mDrawableLists;
    private int[] imagesResId = new int[]{R.drawable.bg_guide_01, R.drawable.bg_guide_02, R.drawable.bg_guide_03};

    @Override
    protected BaseTemplate createTemplate() {
        return null;
    }

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onInitView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.guide_point_group);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mFragmentLists = new ArrayList<Fragment>();
        mDrawableLists = new ArrayList<Drawable>();
        for (int i = 0; i < ALL; i++) {
            mDrawableLists.add(getResources().getDrawable(imagesResId[i]));
            mFragmentLists.add(GuideFragment.newInstance(i));
        }
        mViewPager.setAdapter(new GuideAdapter(getSupportFragmentManager(), mFragmentLists));
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onInitListener() {

    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onResumeInit() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Relies on the dot ids from guide_point01 onward being consecutive, so page 1 checks
        // guide_point01 + 1.
        mRadioGroup.check(R.id.guide_point01 + position);
        // Index 2 is the last of the three pages, so the dots are hidden there and shown again
        // when the user swipes back.
        if(position==2){
            mRadioGroup.setVisibility(View.GONE);
        }else{
            mRadioGroup.setVisibility(View.VISIBLE);
        }
    }
    int state=0;
    @Override
    public void onPageScrollStateChanged(int i) {
        state=i;
    }
}
