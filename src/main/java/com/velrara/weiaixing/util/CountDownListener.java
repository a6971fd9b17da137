/*
 * Wraps an Android CountDownTimer that runs up to an absolute finish timestamp and passes each
 * tick's remaining milliseconds to the abstract tick. setTime rebuilds the timer whenever the
 * interval or the finish time changes: it cancels the old timer and restarts the new one if the
 * old one was running. The countDown flag tracks whether it is running. stop is also called when
 * the timer finishes.
 */
package com.velrara.weiaixing.util;

import android.os.CountDownTimer;

/**
 * 计时器
 *
 */
public abstract class CountDownListener {
    private CountDownTimer countDownTimer;
    //计时间隔
    private long countDownInterval;
    private long finishTimeStamp;
    //true 为计时，false为计时器停止
    private boolean countDown = false;

    public CountDownListener()
    {

    }

    public CountDownListener(long countDownInterval, long finishTimeStamp)
    {
        setTime(countDownInterval, finishTimeStamp);
    }

    /**
     * 设置计时器间隔
     * @param countDownInterval
     */
    public void setCountDownInterval(long countDownInterval)
    {
        // Keeps the stored finish time, so a new interval rebuilds the timer toward the same end
        // point.
        setTime(countDownInterval, finishTimeStamp);
    }

    public void setFinishTimeStamp(long finishTimeStamp)
    {
        setTime(countDownInterval, finishTimeStamp);
    }

    /**
     * 设置计时器参数
     * @param countDownInterval
     * 计时间隔
     * @param finishTimeStamp
     * 计时器结束时间
     */
    public void setTime(long countDownInterval, long finishTimeStamp)
    {
        // Unchanged values skip the rebuild. With the no-arg constructor both fields start at 0,
        // so setTime(0, 0) builds no timer and start stays a no-op.
        if (countDownInterval != this.countDownInterval || finishTimeStamp != this.finishTimeStamp){
            this.countDownInterval = countDownInterval;
            this.finishTimeStamp = finishTimeStamp;
            // The remaining time is measured now, so a rebuilt timer counts only what is left
            // until the finish stamp.
            long millisInFuture = TimeUtil.getMillisInFuture(finishTimeStamp);
            if (countDownTimer != null)
            {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(millisInFuture, this.countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    stop();
                }
            };
            //如果当前是处于计时状态，则开始计时
            if (countDown){
                // Cleared first, because start refuses to run while countDown is true.
                countDown = false;
                start();
            }
        }
    }

    public void start()
    {
        // Needs a built timer and a positive interval; calling start while already running does
        // nothing.
        if (!countDown && countDownTimer != null && countDownInterval > 0)
        {
            countDownTimer.start();
            countDown = true;
        }
    }

    public void stop()
    {
        // Reports a final tick of 0 even when no timer exists or it was not running.
        tick(0l);
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDown = false;
        }
    }

    public abstract void tick(long currentTime);
}
