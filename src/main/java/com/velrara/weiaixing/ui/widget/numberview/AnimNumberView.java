/*
 * Shows a number and counts it from one value to another over one second, setting the text on each
 * animation frame. Each call replaces the running count.
 */
package com.velrara.weiaixing.ui.widget.numberview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动文本：从一个数数到另一个数
 */
public class AnimNumberView extends TextView {

    private static final long DURATION = 1000L;

    private ValueAnimator mAnimator;

    public AnimNumberView(Context context) {
        super(context);
    }

    public AnimNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows from at once and counts up (or down) to to; a new call cancels the count running.
     */
    public void setCurrentValue(int from, int to) {
        // Cancelling first stops the old count's updates from overwriting the new start value.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setText(String.valueOf(from));
        if (from == to) {
            return;
        }
        // ofInt yields whole numbers between from and to, in either direction.
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // end jumps to the final value, so a view detached mid-count is left showing the
            // target number.
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }
}
