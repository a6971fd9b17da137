/*
 * Screen base whose template is a toolbar template, with optional custom views on the toolbar's
 * right.
 */
package com.velrara.weiaixing.uilib.frame;

import android.view.View;

import com.velrara.weiaixing.uilib.template.ToolbarTemplate;

/**
 * 带工具栏的页面基类，标题取Activity的标题
 *
 */
public abstract class BaseToolBarActivity extends BaseActivity {
	protected ToolbarTemplate mToolbarTemplate;

	@Override
	protected BaseTemplate createTemplate() {
		// Runs from BaseActivity.onCreate before onInitView, so initRightViews cannot rely on
		// fields set there.
		mToolbarTemplate = new ToolbarTemplate(this, false, initRightViews());
		return mToolbarTemplate;
	}

	/**
	 * 工具栏右边的自定义View，默认没有
	 */
	protected View[] initRightViews() {
		return null;
	}

	public void setNavigationOnClickListener(View.OnClickListener listener) {
		// mToolbarTemplate exists only after onCreate has built the template; calling this earlier
		// fails.
		mToolbarTemplate.setNavigationOnClickListener(listener);
	}
}
