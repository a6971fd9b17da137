/*
 * Hosts a CommonWebFragment in android.R.id.content, with no layout of its own. Both the title
 * bar's left button and the system back key go through onLeftClicked.
 */
package com.synerel.sdk.cordova.ui;

import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 网页容器：intent的"url"、"title"，页面放在android.R.id.content；返回先退网页的历史
 */
public class CommonWebActivity extends BaseActivity {
    protected String url;
    protected String title;
    protected CommonWebFragment fragment;

    /**
     * Subclasses can override this to read more extras, but it must still set url and title,
     * because the fragment is built from them right after.
     */
    protected void getIntentData(Intent intent) {
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without extras no fragment is added and fragment stays null, so back simply finishes.
        if (getIntent().getExtras() != null) {
            getIntentData(getIntent());
            fragment = CommonWebFragment.newInstance(url, title, null);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int provideLayoutResId() {
        return 0;
    }

    @Override
    public void onLeftClicked() {
        // The null check covers the case where no fragment was added; otherwise the page's history
        // is used up before the activity finishes.
        if (fragment != null && fragment.getCordovaWebView().canGoBack()) {
            fragment.getCordovaWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onLeftClicked();
    }
}
