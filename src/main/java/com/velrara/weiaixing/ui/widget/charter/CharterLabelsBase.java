package com.velrara.weiaixing.ui.widget.charter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the chart's label rows: holds the labels, the paint and the layout flags that the
 * subclass draws with.
 */
public class CharterLabelsBase extends View {

    protected String[] values;
    protected final Paint paintLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Repeats over the labels; false hides a label.
     */
    protected boolean[] visibilityPattern = {true};
    /**
     * 0 top, 1 centre, 2 bottom.
     */
    protected int verticalGravity = 1;
    /**
     * Whether the first and last labels sit on the edges; subclasses may ignore it.
     */
    protected boolean stickyEdges;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CharterLabelsBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public CharterLabelsBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paintLabel.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValues(String[] values) {
        this.values = values;
        invalidate();
    }

    public void setStickyEdges(boolean stickyEdges) {
        this.stickyEdges = stickyEdges;
        invalidate();
    }

    public void setVerticalGravity(int verticalGravity) {
        this.verticalGravity = verticalGravity;
        invalidate();
    }
}
