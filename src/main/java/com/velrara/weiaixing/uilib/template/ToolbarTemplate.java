/*
 * Page template that inflates a frame layout into the page view, makes its CustomToolbar the
 * activity's support action bar, and swaps the layout's content placeholder for the body view. The
 * constructor inflates before initView, because initView finds the toolbar and the divider by id
 * in that frame. Right-side views are attached before initTitle, so the centered title is added
 * after them. Views added later go through addCustomViewToToolBar, which detaches and re-attaches
 * the title.
 */
package com.velrara.weiaixing.uilib.template;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrara.weiaixing.R;
import com.velrara.weiaixing.uilib.frame.BaseTemplate;

/**
 * toolBar模板
 * 如果项目不使用工具栏，请不要使用当前类
 */
public class ToolbarTemplate extends BaseTemplate {
	private CustomToolbar mToolBar;
	private boolean isShowLine;

	public ToolbarTemplate(final AppCompatActivity context, boolean isShowLine, View... rightViews) {
		// The default frame layout must contain the ids that initView and addBodyView look up.
		this(context, isShowLine, R.layout.base_frame_layout, rightViews);
	}

	public ToolbarTemplate(final AppCompatActivity context, boolean isShowLine, int frameResId,
						   View... rightViews) {
		super(context);
		LayoutInflater.from(context).inflate(frameResId, mPageView);
		this.isShowLine = isShowLine;
		initView(context, rightViews);
	}

	private void initView(final AppCompatActivity context, final View[] rightViews) {
		// The frame must hold a CustomToolbar under this id; the cast fails for any other Toolbar
		// type.
		mToolBar = (CustomToolbar) mPageView.findViewById(R.id.my_toolbar);
		context.setSupportActionBar(mToolBar);

		if (rightViews != null)
		{
			for (View view : rightViews) {
				mToolBar.addCustomViewToToolBar(view, Gravity.RIGHT, 0);
			}
		}
		mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By default the navigation button closes the activity;
				// setNavigationOnClickListener below replaces this.
				context.finish();
			}
		});
		//初始化标题
		mToolBar.initTitle();

		View line = mPageView.findViewById(R.id.toolbar_lines);
		// The divider is optional in the frame layout. It keeps the visibility set in the layout
		// unless isShowLine is true.
		if (line != null && isShowLine)
		{
			line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题字体样式
	 */
	public void setTitleStyle(int resid) {
		// Zero or negative ids are ignored, so the toolbar keeps its default title style.
		if (resid > 0)
			mToolBar.setTitleStyle(resid);
	}

	/**
	 * 在页面上添加自定义View，请使用当前方法添加
	 */
	final protected void addCustomViewToToolBar(View view, int gravity, int rightMargin) {
		if (mToolBar != null) {
			mToolBar.addCustomViewToToolBar(view, gravity, rightMargin);
			// 加入toolbar后，强行刷新下标题
			CharSequence title = mToolBar.getTitle();
			// A null title detaches the centered view and the real title re-attaches it, so it is
			// added again after the new view. If the title is empty, it is not re-added.
			mToolBar.setTitle(null);
			mToolBar.setTitle(title);
		}
	}

	@Override
	protected void addBodyView(View bodyView) {
		// Without a placeholder, the body view is never added. Otherwise the body becomes the
		// first child of the placeholder's parent and reuses the placeholder's layout params, so
		// layout rules written for the placeholder apply to it.
		View contentPlaceholderView = mPageView.findViewById(R.id.content_placeholder);
		if (contentPlaceholderView != null) {
			ViewGroup.LayoutParams contentLayoutParams = contentPlaceholderView.getLayoutParams();
			ViewGroup contentPlaceholderParent = (ViewGroup) contentPlaceholderView.getParent();
			contentPlaceholderParent.removeView(contentPlaceholderView);
			contentPlaceholderParent.addView(bodyView, 0, contentLayoutParams);
		}
	}

	public void setNavigationIcon(Drawable drawable) {
		mToolBar.setNavigationIcon(drawable);
	}

	public void setNavigationOnClickListener(View.OnClickListener listener) {
		mToolBar.setNavigationOnClickListener(listener);
	}
}
