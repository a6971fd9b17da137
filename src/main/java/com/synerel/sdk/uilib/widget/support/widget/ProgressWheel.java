/*
 * Draws a circular progress indicator: a full rim, then a bar arc on top of it. onDraw both paints
 * and moves the animation on. It uses the time since the last frame to turn the spinning angle or
 * to step the shown progress toward its target, and asks for another frame while anything is still
 * moving. spin and setProgress switch the mode and reset the frame clock. Sizes default to dp
 * values scaled by density and can be set from XML attributes.
 */
package com.synerel.sdk.uilib.widget.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.example.administrator.ui_lib.R;

/**
 * A ring with a bar on it: either a spinning bar whose length grows and shrinks (indeterminate),
 * or a bar that shows a progress from 0 to 1, moving there at the spin speed unless the progress
 * is linear, which shows it at once.
 */
public class ProgressWheel extends View {
    private int mBarColor = 0xFF2BB673;
    private int mRimColor = 0x22000000;
    private int mBarWidth;
    private int mRimWidth;
    private int mCircleRadius;
    private boolean mFillRadius;
    /**
     * At 230 degrees per second, a 16 ms frame moves the bar about 3.7 degrees.
     */
    private float mSpinSpeed = 230f; // degrees per second
    /**
     * The spinning sweep follows a cosine of the current time modulo this period.
     */
    private int mBarSpinCycleTime = 460; // ms for the bar to grow and shrink once
    private boolean mLinearProgress;

    private boolean mSpinning;
    private float mAngle;
    /**
     * Kept in degrees from 0 to 360, not as the 0-to-1 value that setProgress takes.
     */
    private float mProgress; // degrees shown
    private float mTargetProgress; // degrees to reach
    private long mLastTime;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The defaults are dp values turned into pixels; at a density of 2.0 both widths are 8 px
        // and the radius is 56 px.
        mBarWidth = (int) (4 * density);
        mRimWidth = (int) (4 * density);
        mCircleRadius = (int) (28 * density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
            mBarColor = a.getColor(R.styleable.ProgressWheel_barColor, mBarColor);
            mRimColor = a.getColor(R.styleable.ProgressWheel_rimColor, mRimColor);
            mBarWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_barWidth, mBarWidth);
            mRimWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_rimWidth, mRimWidth);
            mCircleRadius = a.getDimensionPixelSize(R.styleable.ProgressWheel_circleRadius, mCircleRadius);
            mFillRadius = a.getBoolean(R.styleable.ProgressWheel_fillRadius, false);
            mSpinSpeed = a.getFloat(R.styleable.ProgressWheel_spinSpeed, mSpinSpeed);
            mBarSpinCycleTime = a.getInt(R.styleable.ProgressWheel_barSpinCycleTime, mBarSpinCycleTime);
            mLinearProgress = a.getBoolean(R.styleable.ProgressWheel_linearProgress, false);
            // The indeterminate attribute makes the view start out already spinning.
            mSpinning = a.getBoolean(R.styleable.ProgressWheel_progressIndeterminate, false);
            a.recycle();
        }
        mBarPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mLastTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a square of the circle's diameter plus padding, and resolveSize lets an exact
        // or smaller parent size win.
        int size = mCircleRadius * 2;
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle fits the smaller padded side. Unless fillRadius is set, it is also capped at
        // the configured diameter.
        float diameter = Math.min(w, h);
        if (!mFillRadius) {
            diameter = Math.min(diameter, mCircleRadius * 2);
        }
        // Shrinking by the wider stroke keeps the half of each stroke that lies outside the arc's
        // path inside the view; a 112 px diameter with 8 px strokes gives a 104 px box.
        diameter -= Math.max(mBarWidth, mRimWidth);
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        mRect.set(cx - diameter / 2, cy - diameter / 2, cx + diameter / 2, cy + diameter / 2);

        mRimPaint.setColor(mRimColor);
        mRimPaint.setStrokeWidth(mRimWidth);
        mBarPaint.setColor(mBarColor);
        mBarPaint.setStrokeWidth(mBarWidth);
        canvas.drawArc(mRect, 0, 360, false, mRimPaint);

        long now = SystemClock.uptimeMillis();
        // Degrees to move this frame, taken from the elapsed milliseconds: 20 ms at 230 degrees
        // per second is 4.6 degrees. Determinate stepping uses the same value.
        float step = mSpinSpeed * (now - mLastTime) / 1000f;
        mLastTime = now;
        if (mSpinning) {
            mAngle = (mAngle + step) % 360;
            // The phase runs from 0 to 2π once per cycle time.
            double phase = 2 * Math.PI * (now % mBarSpinCycleTime) / mBarSpinCycleTime;
            // The sweep goes from 16 degrees at phase 0 up to 270 at phase π and back down. At a
            // quarter cycle it is 16 + 127 = 143 degrees.
            float sweep = 16 + 254 * (float) (0.5 - 0.5 * Math.cos(phase));
            // Subtracting 90 starts the arc at the top, since drawArc measures 0 degrees from the
            // right.
            canvas.drawArc(mRect, mAngle - 90, sweep, false, mBarPaint);
            // While spinning, frames keep being requested; only setProgress clears the spinning
            // flag.
            postInvalidateOnAnimation();
            return;
        }
        if (mProgress != mTargetProgress) {
            float left = mTargetProgress - mProgress;
            // Moves one step toward the target in either direction and snaps to the target once
            // within a step, so it never overshoots. For example, 100 shown with a target of 180
            // and a step of 4.6 gives 104.6.
            mProgress = Math.abs(left) <= step ? mTargetProgress : mProgress + Math.signum(left) * step;
            postInvalidateOnAnimation();
        }
        canvas.drawArc(mRect, -90, mProgress, false, mBarPaint);
    }

    /**
     * @param progress 0 to 1; stops the spinning
     */
    public void setProgress(float progress) {
        mSpinning = false;
        // The input is clamped to 0..1 and then scaled: 0.25 becomes 90 degrees, and 1.5 becomes
        // 360.
        mTargetProgress = Math.max(0f, Math.min(1f, progress)) * 360;
        if (mLinearProgress) {
            // Linear mode jumps straight to the target, so onDraw sees no gap and asks for no more
            // frames.
            mProgress = mTargetProgress;
        }
        // Resetting the clock keeps the first step from covering all the time spent idle.
        mLastTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void setLinearProgress(boolean linearProgress) {
        // Takes effect only for later setProgress calls; an animation already under way keeps
        // stepping.
        mLinearProgress = linearProgress;
    }

    public void spin() {
        mSpinning = true;
        mLastTime = SystemClock.uptimeMillis();
        invalidate();
    }
}
