/*
 * Feeds a ViewPager fragments and tab titles held in two parallel lists. addItem appends to both,
 * so index i of each belongs to the same page. setData and setTitle each replace one list alone
 * and can leave the lengths different.
 */
package com.velrara.weiaixing.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentHomeAdapter extends FragmentPagerAdapter {

    private List<Fragment> mData;
    private List<String> titles;

    public FragmentHomeAdapter(FragmentManager fm, List<Fragment> data) {
        super(fm);
        mData = data;

    }

    public FragmentHomeAdapter(FragmentManager fm) {
        super(fm);

    }

    public void addItem(Fragment fragment, String title) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (titles == null) {
            titles = new ArrayList<>();
        }
        mData.add(fragment);
        titles.add(title);
    }

    public void setData(List<Fragment> data) {
        mData = data;
    }

    public void setTitle(List<String> data) {
        titles = data;
    }

    @Override
    public Fragment getItem(int i) {
        // Throws if no fragments were set. FragmentPagerAdapter calls this only for a page whose
        // fragment the FragmentManager doesn't already hold.
        return mData.get(i);
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or empty title falls through to PagerAdapter's default.
        if (titles != null && titles.size() > position) {
            String title = titles.get(position);
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        return super.getPageTitle(position);
    }
}
