/*
 * Draws a circular progress arc that starts just past the top of the view and sweeps clockwise by
 * mCurrentAngle degrees, optionally over a plain base arc and with a dot at its end. onSizeChanged
 * sizes the oval and builds the SweepGradient, setSweepColors rebuilds it if colors arrive later,
 * and onDraw reads the angle, oval, gradient and blur filters together on every frame.
 * setCurrentAngle sets the angle directly, and soomthAngle animates it through the same setter.
 * The view forces a software layer, which the BlurMaskFilter glow needs on hardware-accelerated
 * canvases.
 */
package com.velrara.weiaixing.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.velrara.weiaixing.util.ConvertUtil;

/**
 * @Description:  进度。
 */
public class VipRunChart extends View {

    /**
     * color of the base arc
     */
    private int mPaintColor = Color.WHITE;

    /**
     * stroke width
     */
    private float mStrokeWidth = 25;

    /**
     * Oval bounds grown back out by the stroke width; it stays null until the first onSizeChanged,
     * which setStrokeWidth uses to tell whether layout has happened.
     */
    private Rect mRect;

    /**
     * start angle offset of the arc
     */
    private final int OFFSET_ANGLE = 5;

    /**
     * Sweep in degrees, passed through ConvertUtil.getFloat with bounds 0 and 360; at 0 onDraw
     * returns before drawing anything.
     */
    private float mCurrentAngle;

    /**
     * The first color is used for the end dot near the start of the circle, and the last color at
     * a full circle and near its end.
     */
    private int mSweepColors[];

    /**
     * Stays null until both the colors and the oval are known.
     */
    private SweepGradient mGradient;

    private boolean isDrawVertex = true;

    private RectF mArcOval;

    private Paint mPaint;

    /**
     * shadow
     */
    private BlurMaskFilter mMaskFilter;

    /**
     * Blur radius is five pixels below the arc's, e.g. a 22px stroke gives 11 for the arc and 6
     * for the dot.
     */
    private BlurMaskFilter mMaskFilterVertex;

    private boolean isInnerGlow;

    /**
     * Reused end-dot position, written by updateCgPoint on every draw.
     */
    private Point mPoint;

    /**
     * Milliseconds for a full 360-degree sweep; shorter targets get a proportional share.
     */
    static final int ANIMATION_DURATION = 1500;

    private ObjectAnimator mAnimator;

    private int mCount;

    public VipRunChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VipRunChart(Context context) {
        super(context);
        initView(context);
    }

    public VipRunChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The stroke width is set before setIsInnerGlow because the blur radii are computed from it at
     * that call.
     */
    private void initView(Context context) {
        mPaint = new Paint();
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        mPaint.setAntiAlias(true);
        mStrokeWidth = ConvertUtil.dip2px(getContext(), 11);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        setIsInnerGlow(true);
        setIsDrawVertex(false);
    }

    /**
     * The inset is stroke width plus left padding on all four sides. For example, a 300x300 view
     * with a 22px stroke and no padding gives the oval (22,22,278,278), which leaves room for a
     * dot of radius 17.6 centred on the arc.
     */
    private void calculateDrawableArea() {
        float padding = mStrokeWidth + getPaddingLeft();
        float width = getWidth() ;
        float height = getHeight() ;
        float left =  padding;
        float top =   padding;
        float right = width - padding ;
        float bottom = height - padding ;
        mArcOval = new RectF(left, top, right, bottom);
        // The gradient is rebuilt on every layout once colors are known, so its center follows
        // the oval. setSweepColors covers the case where colors arrive after layout.
        if (mSweepColors != null) {
            mGradient = new SweepGradient(mArcOval.centerX(), mArcOval.centerY(), mSweepColors, null);
        }
        mRect = new Rect((int) (left - mStrokeWidth), (int) (top - mStrokeWidth), (int) (mStrokeWidth + right), (int) (mStrokeWidth+bottom));
    }

    /**
     * Before layout, only the field changes, and onSizeChanged picks it up later.
     */
    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        if (mRect != null) {
            calculateDrawableArea();
            invalidate();
        }
    }

    public void setIsDrawVertex(boolean isDrawVertex) {
        this.isDrawVertex = isDrawVertex;
    }

    /**
     * The radii come from mStrokeWidth at the time of the call, so a later stroke change leaves
     * the old radii in place.
     */
    public void setIsInnerGlow(boolean isInnerGlow) {

        this.isInnerGlow = isInnerGlow;
        if (isInnerGlow) {
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            mMaskFilter = new BlurMaskFilter(mStrokeWidth / 2, BlurMaskFilter.Blur.INNER);
            mMaskFilterVertex = new BlurMaskFilter(mStrokeWidth / 2 -5, BlurMaskFilter.Blur.INNER);
            return;
        }
        if (mMaskFilter != null) mMaskFilter = null;
    }

    /**
     * A null array is ignored and the previous colors stay. The array is kept by reference, not
     * copied.
     */
    public void setSweepColors(int[] colors) {
        if (colors != null) {
            mSweepColors = colors;
            if (mArcOval != null) {
                mGradient = new SweepGradient(mArcOval.centerX(), mArcOval.centerY(), mSweepColors, null);
            }
        }

    }

    /**
     * ObjectAnimator's "currentAngle" property resolves to this setter, so every animation frame
     * ends in invalidate().
     */
    public void setCurrentAngle(float mCurrentAngle) {
        this.mCurrentAngle = ConvertUtil.getFloat(mCurrentAngle, 0, 360);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateDrawableArea();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurrentAngle == 0) return;
        // After rotating by -90 around the centre, angle 0 points to 12 o'clock, and the gradient,
        // which is drawn in the same rotated space, also begins there.
        canvas.rotate(-90,mArcOval.centerX(),mArcOval.centerY());
        // The radius comes from the width alone. Example: a 256px oval and an 85-degree sweep put
        // the dot at 90 degrees in rotated space, which is 3 o'clock on screen.
        updateCgPoint(mCurrentAngle, (int) (mArcOval.width() / 2));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        // A plain base arc in mPaintColor is drawn under the blurred gradient arc of the same
        // span, so the base color shows where the INNER blur thins the gradient.
        if (isInnerGlow) {
            mPaint.setColor(mPaintColor);
            mPaint.setShader(null);
            mPaint.setMaskFilter(null);
            canvas.drawArc(mArcOval, OFFSET_ANGLE, mCurrentAngle, false, mPaint);
            if (isDrawVertex) {
                mPaint.setStyle(Paint.Style.FILL);
                // A dot radius of four fifths of the stroke is wider than the half-stroke, so the
                // dot stands out past the arc's edges.
                canvas.drawCircle(mPoint.x, mPoint.y, mStrokeWidth * 4 / 5, mPaint);
            }

        }
        // At a full circle the gradient's first and last colors would meet at the seam, so one
        // solid end color is used instead. Without sweep colors there is no gradient either, and
        // the arc keeps the paint's current color.
        if (mCurrentAngle == 360 && mSweepColors != null) {
            mPaint.setShader(null);
            mPaint.setColor(mSweepColors[mSweepColors.length - 1]);
        } else {
            mPaint.setShader(mGradient);
        }
        // mMaskFilter is null when glow is off, so the gradient arc is drawn unblurred.
        mPaint.setMaskFilter(mMaskFilter);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(mArcOval, OFFSET_ANGLE, mCurrentAngle, false, mPaint);

        if (isDrawVertex) {
            mPaint.setMaskFilter(mMaskFilterVertex);
            mPaint.setStyle(Paint.Style.FILL);
            // Within 10 degrees of the top, the dot would straddle the gradient seam, so it takes
            // a solid color: the last color above 350 and the first color below 5.
            if ((mCurrentAngle > 350 || mCurrentAngle < OFFSET_ANGLE) && mSweepColors != null) {
                int color = mCurrentAngle > OFFSET_ANGLE ? mSweepColors[mSweepColors.length - 1] : mSweepColors[0];
                mPaint.setColor(color);
                mPaint.setShader(null);
                canvas.drawCircle(mPoint.x, mPoint.y, mStrokeWidth * 4 / 5, mPaint);
                mPaint.setColor(mPaintColor);

            } else {
                mPaint.setShader(mGradient);
                canvas.drawCircle(mPoint.x, mPoint.y, mStrokeWidth * 4 / 5, mPaint);
            }
        }

    }

    /**
     * The end angle plus the offset is converted to radians and projected onto the circle, and the
     * result is truncated to int pixels. onDraw ignores the return value and reads mPoint.
     */
    private Point updateCgPoint(float currentAngle, int currentAdius) {
        float hudu = (float) ((Math.PI / 180) * (currentAngle + OFFSET_ANGLE)); //get radians from angle
        int x = (int) ((mArcOval.centerX()) + Math.cos(hudu) * currentAdius);
        int y = (int) ((mArcOval.centerY()) + Math.sin(hudu) * currentAdius);
        if (mPoint == null) {
            mPoint = new Point(x, y);
        } else {
            mPoint.x = x;
            mPoint.y = y;
        }
        return mPoint;
    }

    public float getCurrentAngle() {
        return mCurrentAngle;
    }

    /**
     * Animates from the current angle to the target after a 1400 ms delay. The duration depends
     * only on the target, so moving from 170 to 180 still takes 750 ms, and a target of 0 takes
     * none. Cancelling a running animator also fires its onAnimationEnd, so the earlier caller's
     * listener is notified too.
     */
    public ObjectAnimator soomthAngle(float angle, final AnimatorListenerAdapter animatorListenerAdapter) {
        angle = ConvertUtil.getFloat(angle, 0, 360);
        if (mAnimator != null && mAnimator.isRunning()) mAnimator.cancel();
        mCount = 0;
        mAnimator = ObjectAnimator.ofFloat(this, "currentAngle", getCurrentAngle(), angle);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.setDuration((long) (ANIMATION_DURATION * (angle / 360)));
        mAnimator.setStartDelay(1400);
        mAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorListenerAdapter != null) {
                    animatorListenerAdapter.onAnimationEnd(animation);
                }
            }
        });
        mAnimator.start();
        return mAnimator;
    }

}
