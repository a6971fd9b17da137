/*
 * Base Activity for the customui module that runs a fixed setup order in onCreate: it sets the
 * content view from a layout id or a supplied View, then calls the subclass's initView and
 * initListener, then finds and wires the title bar, registers local broadcasts and finally calls
 * initData. onStart and onStop report page entry and front/back changes to the statistics classes
 * unless isCpEnabled is overridden to return false. The receiver created in initBroadcast is
 * unregistered in onDestroy. onCreate and finish are logged to Bugly with the concrete subclass
 * name.
 */
package com.synerel.sdk.customui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.tencent.bugly.crashreport.BuglyLog;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * customui模块基础Activity，提供基本的功能处理<br/>
 */
public abstract class BaseActivity extends LifeCycleHandledActivity implements ISDKTitleBar {
    protected SDKTitleBar mSDKTitleBar;
    protected View mRootView;
    private BroadcastReceiver mLocalReceiver;
    /**
     * Assigned only in enterPage when the page name is non-empty; otherwise it keeps its previous
     * value, which starts as null.
     */
    protected CpPage page; // 页面统计参数

    // Activity生命周期的Bugly日志标签
    private static final String BUGLY_TAG = "crash-debug";
    private static final String ONCREATE_TAG = "onCreate ";
    private static final String FINISH_TAG = "finish ";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() gives the subclass name, so the log shows which screen was created.
        BuglyLog.d(BUGLY_TAG, ONCREATE_TAG + getClass().getName());
        int layoutResID = provideLayoutResId();
        // A value of 0 or below skips inflation, so a subclass that only overrides
        // provideContentView can return 0 here.
        if (layoutResID > 0) {
            mRootView = this.getLayoutInflater().inflate(layoutResID, null);
            setContentView(mRootView);
        }
        // This check runs after the layout id, so when both are supplied the provided View wins
        // and replaces the content and mRootView set just above.
        View contentView = provideContentView();
        if (contentView != null) {
            mRootView = contentView;
            setContentView(contentView);
        }
        // initView runs after setContentView, so findViewById already works inside it.
        initView(savedInstanceState);
        initListener();

        // The lookup runs after initView, so a title bar added there is also found. When no view
        // has this id, mSDKTitleBar is null and hasSDKTitleBar returns false. A view with this id
        // must be an SDKTitleBar, or the cast throws.
        mSDKTitleBar = (SDKTitleBar) findViewById(R.id.sdk_titlebar);
        if (hasSDKTitleBar()) {
            mSDKTitleBar.setSDKTitlebarListener(this);
            initSDKTitleBar();
        }
        // initData runs last, so it can rely on the views, the title bar and the receiver already
        // being set up.
        initBroadcast();
        initData(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isCpEnabled()) {
            // enterPage runs before CpFrontBack.wake, so its isAwake check sees the state from
            // before this start.
            enterPage();
            // getParent() is null unless this Activity is embedded in another one.
            CpFrontBack.wake(getParent(), this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isCpEnabled()) {
            CpFrontBack.back(getParent(), this);
        }
    }

    /**
     * 是否启动APP页面统计，默认启动
     */
    protected boolean isCpEnabled() {
        return true;
    }

    /**
     * 这里仅用于统计页面跳转路径，详细的埋点统计信息得各自俩定义啊
     */
    protected void enterPage() {
        // A page is recorded only while CpFrontBack reports awake.
        if (CpFrontBack.isAwake()) {
            String pageName = getStatisticsPageName();
            // With the default getStatisticsPageName returning an empty string, nothing is
            // recorded. A subclass returning "Home" gets a page named CpConfig.page_prefix +
            // "Home".
            if (pageName == null || pageName.length() == 0) {
                return;
            } else {
                page = new CpPage(CpConfig.page_prefix + pageName);
                CpPage.enter(page);
            }
        }
    }

    /**
     * Override with a non-empty name to have this screen counted by enterPage.
     */
    protected String getStatisticsPageName() {
        return "";
    }

    protected View getRootView() {
        return mRootView;
    }

    /**
     * 表示这个activity是否有titlebar。<br/>
     */
    protected boolean hasSDKTitleBar() {
        // Meaningful only after onCreate has done the lookup; before that it is always false.
        return mSDKTitleBar != null;
    }

    /**
     * 如果这个activity有titlebar，会调用到这个方法，titlebar相关的初始化写到这个方法里。<br/>
     * 这个方法会先于initData方法调用。<br/>
     */
    protected void initSDKTitleBar() {

    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onLeftClicked() {

    }

    @Override
    public void onRightClicked() {

    }

    /**
     * 表示是否允许fragment各自管理sdk titlebar。<br/>
     */
    public boolean canFragmentControlSDKTitleBar() {
        return true;
    }

    /**
     * 得到{@link com.synerel.sdk.customui.titlebar.SDKTitleBar}。<br/>
     */
    public SDKTitleBar getSDKTitleBar() {
        return mSDKTitleBar;
    }

    /**
     * 方法顺序项
     * 1.setContentView后调用
     * 2.方法优先于 initData() 和 initSDKTitleBar()
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 返回这个activity对应的layout的resource id。<br/>
     */
    protected abstract int provideLayoutResId();

    /**
     * 直接传入contentView<br/>
     */
    protected View provideContentView() {
        return null;
    }

    /**
     * 初始化本地广播接收器
     */
    protected void initBroadcast() {
        String[] actions = provideBroadcastActions();
        // When the list is null or empty, no receiver is created and mLocalReceiver stays null.
        if (actions == null || actions.length == 0) {
            return;
        }
        // Each received intent is forwarded with its action, so one onReceiveBroadcast override
        // can tell the registered actions apart.
        mLocalReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadcast(intent.getAction(), intent);
            }
        };
        registerLocalBroadcastReceiver(mLocalReceiver, actions);
    }

    /**
     * 需要注册的广播列表
     */
    protected String[] provideBroadcastActions() {
        // The default null means initBroadcast creates no receiver.
        return null;
    }

    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This receives null when provideBroadcastActions gave no actions.
        unregisterLocalReceiver(mLocalReceiver);
    }

    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, String... actions) {
        LocalBroadcasts.registerLocalReceiver(receiver, actions);
    }

    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, IntentFilter... filters) {
        LocalBroadcasts.registerLocalReceiver(receiver, filters);
    }

    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    @Override
    public void finish() {
        super.finish();
        // Logged after super.finish(), so the entry is written only when finish returns normally.
        BuglyLog.d(BUGLY_TAG, FINISH_TAG + getClass().getName());
    }
}
