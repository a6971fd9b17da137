/*
 * Switches a screen among its data, loading and error views. It hands each switch to a
 * CaseViewHelper built around the data view. The Builder collects the three views, and build
 * creates the helper. The loading and error views take the data view's place in its parent, and
 * showDataView puts the data view back.
 */
package com.synerel.sdk.uilib.widget.support.helper;

import android.view.View;

/**
 * 在数据、加载、错误三种页面之间切换，切换放在{@link ICaseViewHelper}里
 */
public class VaryViewHelper {
    private final ICaseViewHelper mHelper;
    private final View mLoadingView;
    private final View mErrorView;

    /**
     * The data view must already have a parent by the first show call, because CaseViewHelper
     * reads its index and layout params from that parent.
     */
    private VaryViewHelper(Builder builder) {
        mHelper = new CaseViewHelper(builder.mDataView);
        mLoadingView = builder.mLoadingView;
        mErrorView = builder.mErrorView;
    }

    public void showLoadingView() {
        mHelper.showCaseLayout(mLoadingView);
    }

    public void showErrorView() {
        mHelper.showCaseLayout(mErrorView);
    }

    public void showDataView() {
        mHelper.restoreLayout();
    }

    public static class Builder {
        private View mDataView;
        private View mLoadingView;
        private View mErrorView;

        public Builder setDataView(View dataView) {
            mDataView = dataView;
            return this;
        }

        public Builder setLoadingView(View loadingView) {
            mLoadingView = loadingView;
            return this;
        }

        public Builder setErrorView(View errorView) {
            mErrorView = errorView;
            return this;
        }

        public VaryViewHelper build() {
            return new VaryViewHelper(this);
        }
    }
}
