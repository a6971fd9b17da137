/*
 * Clips the image view's drawing to a circle inscribed in the padded content area. The circle path
 * is rebuilt on every size change and applied around ImageView's own onDraw.
 */
package com.velrara.weiaixing.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成视图内切圆。按路径裁剪画布，任何 Drawable（包括淡入时的过渡图）都能显示
 */
public class CircleImageView extends ImageView {

    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // clipPath needs a software layer before API 18.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClip.reset();
        // Centre of the content box: with w = 100, left padding 10 and right padding 0, cx = (100
        // + 10 - 0) / 2 = 55, which is the middle of 10..100.
        float cx = (w + getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = (h + getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius is half the shorter side of the content box, so a non-square view gets a
        // circle, not an oval.
        float r = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f;
        mClip.addCircle(cx, cy, r, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // The save and restore pair limits the clip to the image itself and keeps it from reaching
        // anything drawn after onDraw.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
