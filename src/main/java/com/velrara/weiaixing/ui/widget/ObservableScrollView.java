/*
 * A ScrollView that reports when scrolling has stopped. startScrollerTask records the scroll
 * position and posts scrollerTask. The task compares positions 100 ms apart and calls the listener
 * once two readings match.
 */
package com.velrara.weiaixing.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义滚动View，实现停止监听
 */
public class ObservableScrollView extends ScrollView {

    private OnScrollStopListener onScrollstopListener;

    private int mPosition;
    private Runnable scrollerTask;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableScrollView(Context context) {
        super(context);
        init();
    }

    public void init() {
        scrollerTask = new Runnable() {

            public void run() {
                int newPosition = getScrollY();
                // For example, readings of 300 then 340 repost the task; 340 then 340 reports 340.
                if (mPosition - newPosition == 0) {
                    // The listener is optional; with none set, the poll simply ends.
                    if (onScrollstopListener != null) {
                        onScrollstopListener.onScrollChange(getScrollY());
                    }
                } else {
                    mPosition = getScrollY();
                    postDelayed(scrollerTask, 100);

                }
            }
        };
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        onScrollstopListener = listener;
    }

    public void startScrollerTask() {
        mPosition = getScrollY();
        // Each call posts another poll; polls already pending are not cancelled.
        postDelayed(scrollerTask, 0);
    }

    public interface OnScrollStopListener {
        void onScrollChange(int y);
    }

}
