package com.velrara.weiaixing.ui.widget.timeticker;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文本：显示剩余时间 HH:mm:ss（满一天时前面加 "N天"），每秒刷新，到 0 停在 00:00:00
 */
public class TimeTickerViewOfDay extends TextView {

    private static final long SECOND = 1000L;
    private static final long DAY = 24 * 60 * 60 * SECOND;

    /**
     * The end on the elapsed-time clock; 0 means no countdown runs.
     */
    private long mEndElapsed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndElapsed - SystemClock.elapsedRealtime();
            setText(format(left));
            if (left > 0) {
                // The next tick lands on the next whole second of the remaining time.
                long next = left % SECOND;
                postDelayed(this, next == 0 ? SECOND : next);
            } else {
                mEndElapsed = 0;
            }
        }
    };

    public TimeTickerViewOfDay(Context context) {
        super(context);
    }

    public TimeTickerViewOfDay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTickerViewOfDay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts counting down from the given remaining time, replacing any countdown already running.
     * Zero or less shows 00:00:00 at once.
     */
    public void startInTimeMillis(long remainingMillis) {
        removeCallbacks(mTick);
        mEndElapsed = SystemClock.elapsedRealtime() + Math.max(0, remainingMillis);
        mTick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mEndElapsed > 0) {
            removeCallbacks(mTick);
            mTick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    /**
     * Remaining time rounded up to whole seconds, so the text reads 00:00:00 only at the end.
     */
    static String format(long millis) {
        if (millis <= 0) {
            return "00:00:00";
        }
        long seconds = (millis + SECOND - 1) / SECOND;
        long days = seconds * SECOND / DAY;
        seconds -= days * DAY / SECOND;
        String time = String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }
}
