/*
 * Extends TextView with a second, smaller string drawn right after the end of the last line. The
 * constructor reads the unit's size, colour, gap and text from the LabelView attributes.
 * setRightText widens the right padding so TextView lays the main text out clear of the unit, and
 * onDraw then paints the unit in the space that padding frees.
 */
package com.velrara.weiaixing.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrara.weiaixing.R;

/**
 * 数值文本，后面跟一个较小的单位（如 "km"、"kcal"），单位与数值同一基线
 */
public class LabelView extends TextView {

    private String mRightText;
    private final Paint mRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRightPadding;
    private int mBasePaddingRight;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The right padding from the layout is saved once, so repeated setRightText calls add the
        // unit's width to this base rather than to padding that is already widened.
        mBasePaddingRight = getPaddingRight();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelView);
        // Defaults: half the main text size, the current text colour and, below, a 4 dp gap.
        mRightPaint.setTextSize(a.getDimension(R.styleable.LabelView_rightTextSize, getTextSize() / 2));
        mRightPaint.setColor(a.getColor(R.styleable.LabelView_rightTextColor, getCurrentTextColor()));
        mRightPadding = a.getDimensionPixelSize(R.styleable.LabelView_rightTextPadding,
                (int) (4 * getResources().getDisplayMetrics().density));
        String text = a.getString(R.styleable.LabelView_rightText);
        a.recycle();
        setRightText(text);
    }

    /**
     * The unit is drawn after the text; the right padding grows by its width so the text never
     * runs under it.
     */
    public void setRightText(String text) {
        mRightText = text;
        // Example: a gap of 8 px and a unit measuring 20.3 px give 8 + 21 = 29 px of extra
        // padding; a null unit removes the extra.
        int extra = text == null ? 0 : mRightPadding + (int) Math.ceil(mRightPaint.measureText(text));
        setPadding(getPaddingLeft(), getPaddingTop(), mBasePaddingRight + extra, getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (mRightText == null || layout == null || layout.getLineCount() == 0) {
            return;
        }
        int last = layout.getLineCount() - 1;
        // getLineRight is measured within the layout, so adding the compound left padding converts
        // it to view coordinates.
        float x = getCompoundPaddingLeft() + layout.getLineRight(last) + mRightPadding;
        // getBaseline is the first line's baseline; adding the distance from the first to the last
        // line's baseline puts the unit on the last line.
        float y = getBaseline() + layout.getLineBaseline(last) - layout.getLineBaseline(0);
        canvas.drawText(mRightText, x, y, mRightPaint);
    }
}
