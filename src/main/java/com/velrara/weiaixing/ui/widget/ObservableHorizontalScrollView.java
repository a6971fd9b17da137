/*
 * Reports when a horizontal scroll comes to rest by polling scrollX every 100 ms.
 * startScrollerTask records the position and schedules the check; the check compares the current
 * position with the recorded one and either reports it to the listener or records the new position
 * and checks again. Nothing in this class starts polling, so the owner must call
 * startScrollerTask, for example when a touch ends.
 */
package com.velrara.weiaixing.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 自定义横向滚动View，实现停止监听（ObservableScrollView 的横向版本）
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    private OnScrollStopListener onScrollstopListener;

    /**
     * scrollX at the previous check.
     */
    private int mPosition;
    private Runnable scrollerTask;

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public void init() {
        scrollerTask = new Runnable() {

            public void run() {
                int newPosition = getScrollX();
                // Two equal samples 100 ms apart mean the view has stopped: 300 then 300 reports
                // onScrollChange(300), while 300 then 340 records 340 and checks again.
                if (mPosition - newPosition == 0) {
                    if (onScrollstopListener != null) {
                        onScrollstopListener.onScrollChange(getScrollX());
                    }
                } else {
                    mPosition = getScrollX();
                    postDelayed(scrollerTask, 100);
                }
            }
        };
    }

    public void setOnScrollStopListner(OnScrollStopListener listener) {
        onScrollstopListener = listener;
    }

    /**
     * The first check runs after 100 ms, so a fling that starts with this touch is seen moving.
     */
    public void startScrollerTask() {
        mPosition = getScrollX();
        // Dropping any pending check keeps repeated calls to a single polling chain.
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, 100);
    }

    public interface OnScrollStopListener {
        void onScrollChange(int x);
    }

}
