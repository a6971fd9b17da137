/*
 * Draws an open-ring gauge: a faint track for the unfinished part, a white arc for the finished
 * part, the percentage in the centre and an optional line of text above it. setProgress and
 * setTopText store their value and invalidate, and onDraw recomputes all geometry from the current
 * size on every pass.
 */
package com.velrara.weiaixing.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度弧：约 270° 的开口圆弧，中间是百分比，上方是一行文字（如版本号）
 */
public class ArcProgress extends View {

    private static final float ARC_ANGLE = 270f;
    private static final int MAX = 100;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private int mProgress;
    private String mTopText;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(6 * mDensity);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTopText(String text) {
        mTopText = text;
        invalidate();
    }

    /**
     * Progress in percent, kept within 0..100.
     */
    public void setProgress(int progress) {
        // Clamped here, so onDraw never sees values outside the range: for example, 130 becomes
        // 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mArcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // A square with side min(width, height) is centred in the view, then inset by half the
        // stroke width so the stroke's outer edge stays inside the view.
        float left = (getWidth() - size) / 2f + stroke / 2;
        float top = (getHeight() - size) / 2f + stroke / 2;
        mRect.set(left, top, left + size - stroke, top + size - stroke);
        // The gap of the arc is centred at the bottom.
        float start = 90 + (360 - ARC_ANGLE) / 2;
        // Example: at 40%, 270 * 40 / 100 = 108 degrees; start is 90 + 45 = 135, so the white arc
        // covers 135..243 and the track covers the remaining 162 degrees.
        float finished = ARC_ANGLE * mProgress / MAX;
        mArcPaint.setColor(0x66FFFFFF);
        // The track starts where the finished arc ends, so the translucent and white strokes never
        // overlap.
        canvas.drawArc(mRect, start + finished, ARC_ANGLE - finished, false, mArcPaint);
        mArcPaint.setColor(Color.WHITE);
        canvas.drawArc(mRect, start, finished, false, mArcPaint);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mTextPaint.setTextSize(size / 5);
        // Ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // and centres the glyphs vertically on cy.
        canvas.drawText(mProgress + "%", cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        if (mTopText != null) {
            mTextPaint.setTextSize(14 * mDensity);
            // The top text sits a quarter of the side below the square's top edge, and that edge
            // already includes the half-stroke inset.
            canvas.drawText(mTopText, cx, top + size / 4, mTextPaint);
        }
    }
}
