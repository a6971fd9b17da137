/*
 * Opens a web page in a fragment container and sends the title bar's left button through web
 * history. startCommonWebActivity packs url and title into the intent. initView reads them, may
 * append an encoded route fragment, then adds a RunCommonWebFragment to the content view.
 */
package com.velrara.weiaixing.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cordova.ui.CommonWebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 跑哪儿自己的web container
 *
 */
public class RunCommonWebActivity extends CommonWebActivity {

    /**
     * 启动内置WebView
     *
     * @param context
     * @param title
     *            title
     * @param url
     *            url
     */
    public static void startCommonWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, RunCommonWebActivity.class);
        // Started from a non-Activity context, such as an application or service context, Android
        // needs FLAG_ACTIVITY_NEW_TASK or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            getIntentData(intent);

            // An optional router_url extra becomes a hash route. For router_url "a/b",
            // "#route%3Da%2Fb" is appended to url, because URLEncoder also encodes '=' and '/'.
            String routerUrl = intent.getExtras().getString("router_url");
            if (routerUrl != null) {
                String target = "route=" + routerUrl;
                try {
                    url += "#" + URLEncoder.encode(target, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            fragment = RunCommonWebFragment.newInstance(url, title, routerUrl);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, fragment);
            ft.show(fragment);
            ft.commit();
        }
    }

    @Override
    public void onLeftClicked() {
        try {
            // Back goes through the web view's history first, and the activity closes only when no
            // history is left. Any exception is printed, and the click then has no effect.
            if (fragment.getCordovaWebView().canGoBack()) {
                fragment.getCordovaWebView().goBack();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
