/*
 * A toolbar whose title is shown by its own single-line, centered TextView; setTitle is overridden
 * without calling the superclass, so the built-in title is never set. setTitle always records the
 * text, but only after initTitle does it create, attach, detach or update the centered view.
 * getTitle returns the recorded text, so callers see the title even before initialization.
 * addCustomViewToToolBar is the shared way to attach the title view and any other child, with
 * wrap-content width and full height.
 */
package com.velrara.weiaixing.uilib.template;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velrara.weiaixing.R;

/**
 * 自定义Toolbar，标题居中显示
 *
 */
public class CustomToolbar extends Toolbar {
	/**
	 * Created lazily on the first non-empty title after initTitle, then reused; it stays null
	 * while only empty titles have been set.
	 */
	private TextView mCustomTitle;
	private boolean isInitTitle;
	/**
	 * Zero means unset; setTitle swaps in the default title style just before it first builds the
	 * view.
	 */
	private int titleStyle;
	private CharSequence mTitle;

	public CustomToolbar(Context context) {
		super(context);
	}

	public CustomToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Until this runs, setTitle only records the title. The flag is set before the setTitle call,
	 * so the title recorded so far is shown in the centered view at once.
	 */
	public void initTitle()
	{
		isInitTitle = true;
		setTitle(mTitle);
	}

	@Override
	public void setTitle(CharSequence title) {
		//记录标题
		mTitle = title;
		//初始化标题后才显示自定义标题，否则只记录标题
		if (isInitTitle) {
			if (!TextUtils.isEmpty(title)) {
				// The style is applied only when the TextView is built, so setTitleStyle called
				// after the first non-empty title does not restyle it.
				if (titleStyle == 0) {
					titleStyle = R.style.CustomTitleStyle;
				}
				if (mCustomTitle == null) {
					mCustomTitle = new TextView(getContext());
					mCustomTitle.setSingleLine();
					mCustomTitle.setEllipsize(TextUtils.TruncateAt.END);
					mCustomTitle.setTextAppearance(getContext(), titleStyle);
					mCustomTitle.setGravity(Gravity.CENTER);
				}
				// Re-attaches after an empty title detached it: titles "A", then "", then "B"
				// remove the view and add it back.
				if (mCustomTitle.getParent() == null) {
					addCustomViewToToolBar(mCustomTitle, Gravity.CENTER, 0);
				}
			} else if (mCustomTitle != null && mCustomTitle.getParent() != null) {
				removeView(mCustomTitle);
			}
			// This runs for empty titles too, so a detached view is left holding empty text until
			// a later title re-attaches it.
			if (mCustomTitle != null) {
				mCustomTitle.setText(title);
			}
		}
	}

	public void setTitleStyle(int titleStyle) {
		this.titleStyle = titleStyle;
	}

	/**
	 *  添加view，如果外层会调用，请调用当前方法
	 * @param view
	 * @param gravity
	 * @param rightMargin 右边距
	 * @see Gravity
	 */
	protected void addCustomViewToToolBar(View view, int gravity, int rightMargin) {
		@SuppressWarnings("deprecation") LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, gravity);
		layoutParams.rightMargin = rightMargin;
		addView(view, layoutParams);
	}

	@Override
	public CharSequence getTitle() {
		return mTitle;
	}

}
