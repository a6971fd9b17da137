/*
 * A single page of the web container. Its arguments carry the url and title. initView wires the
 * title bar to the host activity when it implements ISDKTitleBar and installs the JS bridge
 * client; initData then loads the routed url. The host reaches the web view through
 * getCordovaWebView for back navigation.
 */
package com.synerel.sdk.cordova.ui;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.api.SmartRouteWrapper;
import com.synerel.sdk.cordova.R;
import com.synerel.sdk.cordova.webview.CordovaWebView;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页容器的页面：标题栏（左键交给宿主Activity）和载入url的WebView
 */
public class CommonWebFragment extends BaseFragment {
    protected CordovaWebView mWebView;

    /**
     * Subclasses can build their own instances through withArgs and get the same arguments.
     */
    public static CommonWebFragment newInstance(String url, String title, String routerUrl) {
        return withArgs(new CommonWebFragment(), url, title);
    }

    /**
     * The method is generic so a subclass factory gets its own type back. The keys "url" and
     * "title" are the ones initView and initData read.
     */
    protected static <F extends CommonWebFragment> F withArgs(F fragment, String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.cordova_web_fragment;
    }

    @Override
    protected void initView(View rootView) {
        SDKTitleBar titleBar = (SDKTitleBar) rootView.findViewById(R.id.sdk_titlebar);
        titleBar.setTitle(getArguments().getString("title"));
        // A host that does not implement ISDKTitleBar leaves the title bar without this listener.
        if (getActivity() instanceof ISDKTitleBar) {
            titleBar.setSDKTitlebarListener((ISDKTitleBar) getActivity());
        }
        mWebView = (CordovaWebView) rootView.findViewById(R.id.cordova_web_view);
        // The client is installed before any loadUrl, so it receives the page's events from the
        // start.
        mWebView.setWebChromeClient(createChromeClient(mWebView));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The url goes through the same override routing as API requests, so a set
        // API_SERVER_OVERRIDE also replaces the page's scheme and host.
        mWebView.loadUrl(SmartRouteWrapper.route(getArguments().getString("url")));
    }

    /**
     * 页面的JS桥，应用可换成自己的
     */
    protected RouterWebChromeClient createChromeClient(WebView webView) {
        // This is called from initView with mWebView; a subclass overrides it to install its own
        // bridge.
        return new RouterWebChromeClient(webView, null, getActivity());
    }

    /**
     * Returns null until initView has run.
     */
    public CordovaWebView getCordovaWebView() {
        return mWebView;
    }
}
