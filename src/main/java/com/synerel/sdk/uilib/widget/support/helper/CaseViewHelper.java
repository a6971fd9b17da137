package com.synerel.sdk.uilib.widget.support.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps a case view (loading, error, empty) into the data view's place in its parent, with the
 * data view's index and layout params, and puts the data view back on restore.
 */
public class CaseViewHelper implements ICaseViewHelper {
    private final View mDataView;
    private View mCurrentView;
    private ViewGroup mParent;
    private int mIndex;
    private ViewGroup.LayoutParams mParams;

    public CaseViewHelper(View dataView) {
        mDataView = dataView;
        mCurrentView = dataView;
    }

    @Override
    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public void showCaseLayout(int layoutRes) {
        showCaseLayout(inflate(layoutRes));
    }

    @Override
    public void showCaseLayout(View layout) {
        if (layout == mCurrentView) {
            return;
        }
        // The place is taken from the data view the first time it leaves its parent.
        if (mParent == null) {
            mParent = (ViewGroup) mDataView.getParent();
            mIndex = mParent.indexOfChild(mDataView);
            mParams = mDataView.getLayoutParams();
        }
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        mParent.removeView(mCurrentView);
        mParent.addView(layout, mIndex, mParams);
        mCurrentView = layout;
    }

    @Override
    public void restoreLayout() {
        showCaseLayout(mDataView);
    }

    @Override
    public View inflate(int layoutRes) {
        return LayoutInflater.from(getContext()).inflate(layoutRes, null);
    }

    @Override
    public Context getContext() {
        return mDataView.getContext();
    }

    @Override
    public View getDataView() {
        return mDataView;
    }
}
