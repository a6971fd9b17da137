/*
 * Base fragment that inflates a subclass's layout and then runs setup in a fixed order: views,
 * listeners, local broadcast receiver, data. Subclasses that list broadcast actions receive them
 * in onReceiveBroadcast. One receiver is registered per fragment instance and unregistered in
 * onDestroy.
 */
package com.synerel.sdk.customui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.LocalBroadcasts;

/**
 * customui模块基础Fragment：加载布局，依次调用initView、initListener、initData，管理本地广播
 */
public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    private BroadcastReceiver mLocalReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(provideLayoutResId(), container, false);
        return mRootView;
    }

    /**
     * 此时mRootView已加入宿主Activity的视图树
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(mRootView);
        initListener();
        initBroadcast();
        // initData runs last, after the views, listeners and receiver are set up.
        initData(mRootView, savedInstanceState);
    }

    protected abstract int provideLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void initListener();

    protected abstract void initData(View rootView, Bundle savedInstanceState);

    /**
     * 需要注册的广播列表
     */
    protected String[] provideBroadcastActions() {
        // Null or an empty array means no receiver is registered.
        return null;
    }

    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    private void initBroadcast() {
        String[] actions = provideBroadcastActions();
        // once per fragment: a view made again (a pager page swiped back) keeps the one receiver
        if (actions == null || actions.length == 0 || mLocalReceiver != null) {
            return;
        }
        mLocalReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadcast(intent.getAction(), intent);
            }
        };
        LocalBroadcasts.registerLocalReceiver(mLocalReceiver, actions);
    }

    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    protected void finish() {
        // getActivity is null once the fragment is detached, so nothing is finished then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tied to the fragment's destruction rather than its view's, matching registration once
        // per instance; the field is cleared afterwards.
        unregisterLocalReceiver(mLocalReceiver);
        mLocalReceiver = null;
    }
}
