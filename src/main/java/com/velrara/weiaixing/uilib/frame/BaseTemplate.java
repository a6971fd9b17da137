/*
 * Holds a page root, a RelativeLayout built on construction, into which subclasses place the page
 * body; BaseActivity shows that root as the content view.
 */
package com.velrara.weiaixing.uilib.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 页面模板：把页面主体放进模板的页面视图里
 *
 */
public abstract class BaseTemplate {
	protected Context mContext;
	/** 模板的根视图，BaseActivity把它设为内容视图 */
	protected ViewGroup mPageView;
	protected int mType;

	public BaseTemplate(Context context) {
		mContext = context;
		mPageView = new RelativeLayout(context);
	}

	protected abstract void addBodyView(View bodyView);

	public View getPageView() {
		return mPageView;
	}
}
