/*
 * Page template with no toolbar: it sets mType to 3, and the body view goes straight into the page
 * view, filling it in both width and height.
 */
package com.velrara.weiaixing.uilib.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrara.weiaixing.uilib.frame.BaseTemplate;

/**
 * 空页面模板
 *
 */
public class EmptyTemplate extends BaseTemplate {
	public EmptyTemplate(Context context) {
		super(context);
		mType = 3;
	}

	@Override
	protected void addBodyView(View bodyView) {
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPageView.addView(bodyView, bodyLayoutParams);
	}
}
