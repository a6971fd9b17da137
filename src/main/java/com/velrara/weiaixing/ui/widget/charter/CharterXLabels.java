/*
 * Draws a chart's x-axis as a text label and a small tick per value, in equal-width slots inside a
 * 25-pixel reserve on each side. The labels, paint, visibility pattern and gravity come from
 * CharterLabelsBase. setBarMargin widens the view with negative margins and sizes the ticks that
 * draw uses. setType chooses, through isNotDrawText, which ticks carry text, and the remaining
 * ticks are dimmed.
 */
package com.velrara.weiaixing.ui.widget.charter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.velrara.weiaixing.R;
import com.velrara.weiaixing.util.ConvertUtil;

public class CharterXLabels extends CharterLabelsBase {

    /**
     * setType values: day and month modes hide most text, while TYPE_WEEK or any other value
     * labels every visible tick.
     */
    public static int TYPE_WEEK = 1;
    public static int TYPE_DAY = 0;
    public static int TYPE_MONTH = 2;

    /**
     * Tick height and top inset in pixels; both stay 0, so ticks have no height, until
     * setBarMargin runs.
     */
    private int calibrationHight, calibrationTop;

    private int calibrationColor1, calibrationColor2;
    private int textColor;

    private int mType;
    //X轴左右预留
    int offset = 25;


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CharterXLabels(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public CharterXLabels(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CharterXLabels(Context context) {
        this(context, null);
    }

    public CharterXLabels(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        calibrationColor1 = getContext().getResources().getColor(R.color.white_30);
        calibrationColor2 = Color.WHITE;
        textColor = getContext().getResources().getColor(R.color.gray);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void setBarMargin(float barMargin) {
        if (getLayoutParams() != null) {
            // Adding offset also covers the side reserve that draw keeps; barMargin 10 gives
            // margins of -35, stretching the view past its parent.
            barMargin += offset;
            calibrationHight = ConvertUtil.dip2px(getContext(), 5);
            calibrationTop = ConvertUtil.dip2px(getContext(), 4);
            ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) getLayoutParams());
            params.setMargins(-((int) barMargin), params.topMargin, -((int) barMargin), params.bottomMargin);
            this.requestLayout();
        }
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if ((values == null) || (values.length == 0)) {
            return;
        }

        int amountOfLabels = values.length;
        float height = getMeasuredHeight();
        float width = getMeasuredWidth() - offset * 2;          // width without the reserved space on both sides
        float widthOfEachLabel = width / amountOfLabels;

        int j = -1;
        Rect bound = new Rect();
        // Only the last label is measured, and its width and height position every label.
        paintLabel.getTextBounds(values[amountOfLabels - 1], 0, values[amountOfLabels - 1].length(), bound);

        for (int i = 0; i < amountOfLabels; i++) {
            // j cycles through visibilityPattern; with {true, false}, labels 0, 2 and 4 are drawn
            // and 1, 3 and 5 are skipped.
            if (j + 1 >= visibilityPattern.length) {
                j = 0;
            } else {
                j += 1;
            }

            if (visibilityPattern[j]) {
                String text = values[i];
                // bound.top is negative, so h is the text height plus the descent once more.
                int h = (bound.bottom * 2) - bound.top;
                float w = bound.right;

                float y;

                // Gravity 0 puts the baseline at the top, 2 near the bottom, and anything else
                // centres it.
                switch (verticalGravity) {
                    case 0:
                        y = 0;
                        break;
                    case 2:
                        y = height - h + calibrationHight;
                        break;
                    default:
                        y = ((h) + height) / 2;
                        break;
                }

                //计算文字位置
                float x = (i * widthOfEachLabel) + (widthOfEachLabel / 2) - (w / 2) + offset;

                // The colour left here paints the tick: white under labelled ticks and the
                // white_30 colour under the others.
                if (!isNotDrawText(i)) {
                    paintLabel.setColor(textColor);
                    canvas.drawText(text, x, y, paintLabel);
                    paintLabel.setColor(calibrationColor2);
                } else {
                    paintLabel.setColor(calibrationColor1);
                }
                //画刻度线
                final float calibrationCenterX = x + w / 2 - 2;
                RectF rectF = new RectF(calibrationCenterX, calibrationTop, calibrationCenterX + 4, calibrationTop + calibrationHight);
                canvas.drawRect(rectF, paintLabel);

            }
        }
    }

    /**
     * True hides the text at index i; 25 day values show 0, 6, 12, 18 and 24, while month mode
     * shows index 0, index 14 and the last index.
     */
    private boolean isNotDrawText(int i) {
        boolean b = true;
        if (mType == TYPE_DAY) {
            //日模式:X坐标轴只显示0点,6点,12点,18点,24点
            if (i == values.length - 1) {
                b = false;
            } else if (i % 6 == 0) {
                b = false;
            }
        } else if (mType == TYPE_MONTH) {
            //月模式:X坐标轴只显示1号,15号,月底
            if (i == 0) {
                b = false;
            } else if (i + 1 == 15) {
                b = false;
            } else if (i == values.length - 1) {
                b = false;
            }
        } else {
            b = false;
        }
        return b;
    }
}
