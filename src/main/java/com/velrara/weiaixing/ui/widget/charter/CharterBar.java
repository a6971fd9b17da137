package com.velrara.weiaixing.ui.widget.charter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar chart: one bar per value, scaled against getMaxVaule(). Each bar sits in an equal slot
 * with barMargin on both sides; the outer margins of the first and last slot lie outside the view,
 * the same layout CharterXLabels uses for its labels, so labels and bars line up.
 */
public class CharterBar extends View {

    /**
     * The scale never drops below this, so small or empty days still get a readable axis.
     */
    private static final int MIN_MAX = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] mValues = new float[0];
    private int[] mColors = {Color.WHITE};
    private float mBarMargin;
    private float mMaxWidth = Float.MAX_VALUE;

    public CharterBar(Context context) {
        super(context);
    }

    public CharterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The colours repeat over the bars.
     */
    public void setColors(int[] colors) {
        mColors = colors;
        invalidate();
    }

    public void setBarMargin(float barMargin) {
        mBarMargin = barMargin;
        invalidate();
    }

    /**
     * The widest a bar may be; narrower slots give narrower bars.
     */
    public void setMaxWith(float maxWidth) {
        mMaxWidth = maxWidth;
        invalidate();
    }

    public void setValues(float[] values) {
        mValues = values == null ? new float[0] : values;
        invalidate();
    }

    /**
     * The top of the scale: the largest value rounded up to a whole number, at least 5, and even
     * above 5, so that half of it is a whole number for the middle label.
     */
    public float getMaxVaule() {
        float max = 0;
        for (float v : mValues) {
            max = Math.max(max, v);
        }
        int top = (int) Math.ceil(max);
        if (top <= MIN_MAX) {
            return MIN_MAX;
        }
        return top % 2 == 0 ? top : top + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mValues.length;
        if (count == 0) {
            return;
        }
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float slot = (getWidth() + 2 * mBarMargin) / count;
        float barWidth = Math.max(0, Math.min(slot - 2 * mBarMargin, mMaxWidth));
        float max = getMaxVaule();
        float bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < count; i++) {
            float centre = -mBarMargin + (i + 0.5f) * slot;
            float top = bottom - height * Math.max(0, Math.min(mValues[i], max)) / max;
            mPaint.setColor(mColors[i % mColors.length]);
            canvas.drawRect(centre - barWidth / 2, top, centre + barWidth / 2, bottom, mPaint);
        }
    }
}
