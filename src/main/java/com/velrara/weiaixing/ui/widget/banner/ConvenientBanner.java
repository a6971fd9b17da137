/*
 * Combines a ViewPager with a row of dots built from the adapter's page count. setPages and
 * setPageIndicator can be called in either order, because each rebuilds the dots using whatever
 * the other has set. Auto-turning is a Runnable that reposts itself. mTurning records that turning
 * was requested, so the timer restarts after the view is reattached to a window and after a touch
 * ends, while detaching or touching down only remove the pending post.
 */
package com.velrara.weiaixing.ui.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrara.weiaixing.R;

import java.util.List;

/**
 * 轮播条：ViewPager 加一排指示点，startTurning 后每隔一段时间翻到下一页（最后一页后回到第一页），
 * 手指按住时暂停。布局的根是 ad_header_root。
 */
public class ConvenientBanner<T> extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private int[] mIndicatorRes;
    private long mTurningTime;
    private boolean mTurning;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // Wraps with modulo: with 3 pages, page 2 goes to (2 + 1) % 3 = 0. With fewer than two
            // pages nothing moves, but the Runnable still reposts itself, so turning starts once
            // more pages are set.
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_convenient_banner, this, true);
        mViewPager = (ViewPager) findViewById(R.id.cb_pager);
        mIndicator = (LinearLayout) findViewById(R.id.cb_indicator);
        mViewPager.addOnPageChangeListener(this);
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<T> data) {
        mViewPager.setAdapter(new CBPageAdapter<T>(creator, data));
        updateIndicator();
        return this;
    }

    /**
     * The dots' drawables: {normal, focused}.
     */
    public ConvenientBanner setPageIndicator(int[] indicatorRes) {
        mIndicatorRes = indicatorRes;
        updateIndicator();
        return this;
    }

    /**
     * Turns a page every turningTime ms; calling it again restarts the timer.
     */
    public ConvenientBanner startTurning(long turningTime) {
        // Removing the old post first stops a second call from leaving two Runnables queued, which
        // would turn pages twice as often.
        stopTurning();
        mTurningTime = turningTime;
        mTurning = true;
        postDelayed(mTurn, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurn);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when turning was requested, and the wait starts over with a full interval.
        if (mTurning) {
            removeCallbacks(mTurn);
            postDelayed(mTurn, mTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the self-reposting Runnable would keep running while the banner is off
        // screen.
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Handled in dispatchTouchEvent, so the pause begins before the pager or its children see
        // the event; on release the timer restarts with a full interval, so the page does not turn
        // right after the finger lifts.
        if (mTurning && action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mTurn);
        } else if (mTurning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(mTurn);
            postDelayed(mTurn, mTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updateIndicator() {
        mIndicator.removeAllViews();
        int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        // Dots need both drawables and at least two pages; a single page gets no dots.
        if (mIndicatorRes == null || count < 2) {
            return;
        }
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            mIndicator.addView(dot);
        }
        // When no dots were added, the early return skips this call, and onPageSelected loops over
        // zero children, so a null mIndicatorRes is never read.
        onPageSelected(mViewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // Index 1, the focused drawable, goes to the selected dot and index 0 to every other dot.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(mIndicatorRes[i == position ? 1 : 0]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
