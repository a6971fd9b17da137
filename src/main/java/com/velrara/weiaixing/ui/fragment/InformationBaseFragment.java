package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;

import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 资料引导页的基类：持有切换页面的宿主，接收上一步交来的数据
 */
public abstract class InformationBaseFragment extends BaseFragment {

    protected IFragmentInformation mContainer;

    public void setFragmentContainer(IFragmentInformation container) {
        mContainer = container;
    }

    /**
     * Called before the page is shown, possibly before its view exists; null when going back.
     */
    public void addData(Bundle data) {
    }
}
