/*
 * Lets the user drag and pinch-zoom a picture behind a fixed square frame, then copies what lies
 * under that frame into a new bitmap. The outer layout holds one full-size inner image view. That
 * view keeps a single matrix which fit, the scale gesture and drags all change, and each gesture
 * change passes through keepCovered so the picture never leaves part of the frame bare. The frame
 * is recomputed from the current view size on every use, so clipping and drawing follow layout
 * changes. With no picture set, clip returns a blank square.
 */
package com.velrara.weiaixing.ui.widget.clippic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪：图片可拖动、双指缩放，中间一个正方形框（左右各留 20dp），框外变暗；
 * clip() 返回框内的图，边长等于框的边长（像素）。图片始终盖满框。
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipView mClipView;
    /**
     * The side margin in pixels: 20 dp, so 60 px at density 3.
     */
    private final int mHorizontalPadding;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        mClipView = new ClipView(context);
        addView(mClipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Before layout, fit returns at once, and onSizeChanged centres the new picture later.
     */
    public void setmClipImageBitmap(Bitmap bitmap) {
        mClipView.setImageBitmap(bitmap);
        mClipView.fit();
    }

    /**
     * The part of the picture under the frame, as a square of the frame's size.
     */
    public Bitmap clip() {
        RectF frame = mClipView.frame();
        // Rounded to whole pixels and kept at least one, since createBitmap refuses a zero side; a
        // frame 300.4 px wide gives 300.
        int side = Math.max(1, Math.round(frame.width()));
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the frame's corner puts the frame's top-left at the bitmap's origin, so the
        // image matrix applied afterwards lands exactly the framed part on the new bitmap.
        canvas.translate(-frame.left, -frame.top);
        if (mClipView.getDrawable() != null) {
            canvas.concat(mClipView.getImageMatrix());
            mClipView.getDrawable().draw(canvas);
        }
        return bitmap;
    }

    /**
     * The picture with its matrix and the frame drawn over it.
     */
    private class ClipView extends ImageView {

        /**
         * The single transform for fitting, zooming and dragging; each change is pushed to the
         * view with setImageMatrix.
         */
        private final Matrix mMatrix = new Matrix();
        private final Paint mShade = new Paint();
        private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector mScaleDetector;
        private float mLastX, mLastY;

        ClipView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            mShade.setColor(0x99000000);
            mBorder.setColor(Color.WHITE);
            mBorder.setStyle(Paint.Style.STROKE);
            mBorder.setStrokeWidth(getResources().getDisplayMetrics().density);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Zooms about the fingers' midpoint; a pinch that shrinks the picture too far
                    // is scaled back up by keepCovered.
                    mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    keepCovered();
                    return true;
                }
            });
        }

        RectF frame() {
            // The side is the width minus both margins or the full height, whichever is smaller;
            // the left edge sits at the margin and the square is centred vertically, so a 1080 x
            // 1500 view with 60 px margins gives a 960 px square from top 270.
            float side = Math.min(getWidth() - 2 * mHorizontalPadding, getHeight());
            float top = (getHeight() - side) / 2;
            return new RectF(mHorizontalPadding, top, mHorizontalPadding + side, top + side);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fit();
        }

        /**
         * Scales the picture to just cover the frame and centres it there; before layout,
         * onSizeChanged does it.
         */
        void fit() {
            if (getWidth() == 0 || getDrawable() == null) {
                return;
            }
            RectF frame = frame();
            float w = getDrawable().getIntrinsicWidth();
            float h = getDrawable().getIntrinsicHeight();
            // The larger ratio makes the picture cover both sides: a 640 x 480 picture in a 320 px
            // frame gives max(0.5, 0.667) = 0.667, so 427 x 320.
            float scale = Math.max(frame.width() / w, frame.height() / h);
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(frame.centerX() - w * scale / 2, frame.centerY() - h * scale / 2);
            setImageMatrix(mMatrix);
        }

        /**
         * Undoes any zoom or move that would leave part of the frame uncovered.
         */
        private void keepCovered() {
            RectF frame = frame();
            RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            mMatrix.mapRect(image);
            // How far the mapped picture falls short of the frame on its tighter side; above 1 it
            // is scaled up about the frame centre and mapped again, so the edge checks below use
            // the new bounds.
            float grow = Math.max(frame.width() / image.width(), frame.height() / image.height());
            if (grow > 1) {
                mMatrix.postScale(grow, grow, frame.centerX(), frame.centerY());
                image.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
                mMatrix.mapRect(image);
            }
            // A left edge inside the frame is pulled back out, so image left 30 with frame left 20
            // gives dx = -10; otherwise a right edge short of the frame's right is pushed out to
            // it, and no shift is made when both sides cover.
            float dx = image.left > frame.left ? frame.left - image.left : Math.max(0, frame.right - image.right);
            float dy = image.top > frame.top ? frame.top - image.top : Math.max(0, frame.bottom - image.bottom);
            mMatrix.postTranslate(dx, dy);
            setImageMatrix(mMatrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (getDrawable() == null) {
                return true;
            }
            mScaleDetector.onTouchEvent(event);
            // Drags follow the mean of the fingers, so adding or lifting one does not jump.
            float x = 0, y = 0;
            int count = event.getPointerCount();
            // On ACTION_POINTER_UP the lifting pointer is still in the event, so its index is left
            // out of the mean; n stays at least one because that action needs two fingers down.
            int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            for (int i = 0; i < count; i++) {
                if (i != skip) {
                    x += event.getX(i);
                    y += event.getY(i);
                }
            }
            int n = skip < 0 ? count : count - 1;
            x /= n;
            y /= n;
            int action = event.getActionMasked();
            // Only ACTION_MOVE shifts the picture; every other action just records the new mean as
            // the starting point, so fingers at x 100 and 200 record 150, and lifting the second
            // records 100.
            if (action == MotionEvent.ACTION_MOVE) {
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                keepCovered();
            }
            mLastX = x;
            mLastY = y;
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            RectF f = frame();
            int w = getWidth();
            // Four shade rectangles cover above, below, left and right of the frame and leave it
            // clear; the 1 dp border is drawn last.
            canvas.drawRect(0, 0, w, f.top, mShade);
            canvas.drawRect(0, f.bottom, w, getHeight(), mShade);
            canvas.drawRect(0, f.top, f.left, f.bottom, mShade);
            canvas.drawRect(f.right, f.top, w, f.bottom, mShade);
            canvas.drawRect(f, mBorder);
        }
    }
}
