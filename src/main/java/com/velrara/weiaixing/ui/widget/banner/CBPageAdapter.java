/*
 * Builds each banner page on demand: for every position a new holder creates the view and fills it
 * with that position's item. The view itself is the page key, which isViewFromObject compares by
 * identity.
 */
package com.velrara.weiaixing.ui.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter of the banner: each page gets its own holder from the creator, which makes the
 * page's view and fills it with that page's item.
 */
public class CBPageAdapter<T> extends PagerAdapter {

    private final CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    private final List<T> mData;

    public CBPageAdapter(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> data) {
        mHolderCreator = holderCreator;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        // Holders are not cached or reused; each instantiation makes a new holder and view, and
        // destroyItem only removes that view from the container.
        Holder<T> holder = mHolderCreator.createHolder();
        View view = holder.createView(context);
        holder.UpdateUI(context, position, mData.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }
}
