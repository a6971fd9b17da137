/*
 * A vertical ruler for picking a height from 30 to 250. setScale stores the starting value and the
 * listener, then asks for a redraw. onDraw paints the ticks into a cached bitmap, shifted by the
 * committed offset dis plus the live drag offset x. The selected value is the one under the line
 * drawn at y = bottomPadding. onTouchEvent updates those offsets, reports the value under that
 * line on every event and triggers a redraw. setScale must run before any touch, since mListener
 * is set only there.
 */
package com.velrara.weiaixing.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.synerel.sdk.base.utils.AndroidUtils;

/**
 * 标尺选择控件
 */
public class HeightScaleView extends View {
    private Paint mPaint = new Paint();
    private Bitmap mFullImage;

    private boolean mShouldUpdate = false;
    // 初始是否要显示一个默认值
    private boolean mShowDefault = false;

    private OnScaleClickedListener mListener;

    /**
     * x1 is the y where the drag began, x is the offset of the current drag, and dis is the offset
     * committed by earlier drags. Touch handling keeps dis + x between -rule_height and 0.
     */
    private float x = 0.0f;
    private float x1 = 0.0f;
    private float dis = 0.0f;

    public interface OnScaleClickedListener {
        void onClick(int position);
    }

    private static final int DEFAULT_HEIGHT = 170;
    private static final int MAX_HEIGHT = 250;
    private static final int FONT_SIZE = 12;

    private long values = 0;
    // 刻度间距
    private float barWidth;
    private float rule_height = 0;
    private float bottomPadding;

    public HeightScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightScaleView(Context context) {
        super(context);
    }

    /**
     * The flags make the next onDraw rebuild the bitmap and move the scale so the given value sits
     * on the marker line.
     */
    public void setScale(int value, OnScaleClickedListener listener) {
        mListener = listener;
        this.values = value;
        mShouldUpdate = true;
        // 默认显示一个初始值
        mShowDefault = true;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mFullImage == null || mShouldUpdate) {
            mFullImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mFullImage);
            c.drawColor(Color.TRANSPARENT);

            bottomPadding = AndroidUtils.getDensity() * 50;
            // 50,只是给周围多留一点空间，可修改
            barWidth = (float) ((getHeight() - bottomPadding) / 50.0);

            if (mShowDefault) {
                if (values == 0) {
                    values = DEFAULT_HEIGHT;
                }
                // A value of 0 falls back to 170. With barWidth 10 this gives dis = -(250 - 170) *
                // 10 = -800, so the tick for 170 (i = 80) lands at y = 100 + 800 - 800 = 100, on
                // the marker line.
                dis = -(MAX_HEIGHT - values) * barWidth;
                mShowDefault = false;
            }

            float bar_width = 0;
            float bar_height = 0;
            // The full travel of the scale: 220 units from label 250 down to label 30.
            rule_height = (MAX_HEIGHT - 30) * barWidth;

            // Tick i is labelled 250 - i, so i = 0 shows 250 and i = 220 shows 30.
            for (int i = MAX_HEIGHT - 30; i >= 0; i--) {
                // Every tenth tick is full width with a label, every fifth is two thirds wide, and
                // the rest are one third wide.
                if (i % 10 == 0) {
                    mPaint.setColor(Color.parseColor("#303030"));
                    mPaint.setStrokeWidth(AndroidUtils.getDensity());

                    mPaint.setAntiAlias(true);
                    bar_width = (getWidth() - bottomPadding);
                    bar_height = bottomPadding + i * barWidth + dis + x;
                    mPaint.setTextSize(FONT_SIZE * AndroidUtils.getDensity());
                    int tmp_height = (int) (bar_height + FONT_SIZE * AndroidUtils.getDensity());
                    int tmp_length = (int) (bar_width + bottomPadding / 2 - mPaint.measureText("" + (MAX_HEIGHT - i)));
                    c.drawText("" + (MAX_HEIGHT - i), tmp_length, tmp_height, mPaint);
                } else if (i % 5 == 0) {
                    bar_width = (getWidth() - bottomPadding) * 2 / 3;
                } else {
                    bar_width = (getWidth() - bottomPadding) / 3;
                }

                mPaint.setColor(Color.parseColor("#c9c9c9"));
                mPaint.setStrokeWidth(AndroidUtils.getDensity());

                mPaint.setAntiAlias(true);
                c.drawLine(bottomPadding / 2, bottomPadding + i * barWidth + dis + x, bottomPadding / 2 + bar_width, bottomPadding + i * barWidth + dis + x, mPaint);

            }
            mPaint.setColor(Color.parseColor("#F10582"));
            mPaint.setStrokeWidth(3 * AndroidUtils.getDensity());

            // The marker line that the selected value aligns with.
            c.drawLine(-15, bottomPadding, getWidth() - bottomPadding / 2, bottomPadding, mPaint);

            // Until the next touch or setScale, later draws reuse the cached bitmap.
            mShouldUpdate = false;
        }
        canvas.drawBitmap(mFullImage, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // On release the drag offset is folded into dis, so the next drag starts from the
                // current position.
                dis += x;
                x = 0.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getY() - x1;
                // The clamp keeps the reported value between 250 (offset 0) and 30 (offset
                // -rule_height).
                if (dis + x > 0) {
                    dis = 0;
                    x = 0.0f;
                } else if (dis + x < -rule_height) {
                    dis = -rule_height;
                    x = 0.0f;
                }
                break;
        }
        // The value is 250 + offset / barWidth, cast toward zero. For example, -800 / 10 gives
        // 170, while -805 / 10 gives 169.5, which becomes 169.
        mListener.onClick((int) (MAX_HEIGHT + (dis + x) / barWidth));
        mShouldUpdate = true;
        postInvalidate();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The bitmap is freed on detach; the null check in onDraw rebuilds it if the view is drawn
        // again.
        if (mFullImage != null) {
            mFullImage.recycle();
            mFullImage = null;
        }

        super.onDetachedFromWindow();
    }
}
