/*
 * A TextSwitcher whose two text views share one style, and whose setText slides in new text with a
 * drawable on its left.
 */
package com.velrara.weiaixing.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.velrara.weiaixing.R;
import com.velrara.weiaixing.util.ConvertUtil;

/**
 * 百科界面切换
 */
public class CustomTextSwitcher extends TextSwitcher {

    public CustomTextSwitcher(Context context) {
        super(context);
        initView(context);
    }

    public CustomTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        // ViewSwitcher calls this factory to create its child views, so both children get the same
        // text appearance and drawable padding.
        setFactory(new ViewFactory() {

            @Override
            public View makeView() {
                TextView mTextView = new TextView(context);
                mTextView.setTextAppearance(context, R.style.EnergyInfo);
                mTextView.setCompoundDrawablePadding(ConvertUtil.dip2px(context, 8));
                return mTextView;
            }

        });
        setInAnimation(context,
                R.anim.slide_in_left);
        setOutAnimation(context,
                R.anim.slide_out_right);
        // The first text is shown without the slide animation; later changes animate.
        setAnimateFirstView(false);
    }

    public void setText(int left, CharSequence text) {
        // Writes into the hidden child, then showNext swaps it in with the in and out animations.
        TextView next = (TextView) getNextView();
        // left is a drawable resource id. setCompoundDrawables draws nothing unless bounds are
        // set, so they are set here to the drawable's minimum size.
        Drawable drawable = getResources().getDrawable(left);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        next.setCompoundDrawables(drawable, null, null, null);
        next.setText(text);
        this.showNext();
    }
}
