package com.velrara.weiaixing.ui.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows one item per page, as wide as itself, moves one page per swipe or
 * fling, and reports the page it settles on.
 */
public class RecyclerViewPager extends RecyclerView {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> mListeners = new ArrayList<>();
    /**
     * The page shown when the scroll began; its position follows pages inserted before it.
     */
    private ViewHolder mPageBeforeScroll;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.add(listener);
    }

    /**
     * Jumps to the page and reports it, so the owner shows that page's data.
     */
    @Override
    public void scrollToPosition(int position) {
        int old = getCurrentPosition();
        super.scrollToPosition(position);
        if (getAdapter() != null && position >= 0 && position < getAdapter().getItemCount()) {
            firePageChanged(old, position);
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Items inflated without a parent come with wrap_content params; a page fills the pager.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp != null && lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            if (mPageBeforeScroll == null) {
                mPageBeforeScroll = getCurrentPage();
            }
            return;
        }
        int old = mPageBeforeScroll == null ? NO_POSITION : mPageBeforeScroll.getAdapterPosition();
        int now = getCurrentPosition();
        mPageBeforeScroll = null;
        if (now != NO_POSITION && now != old) {
            firePageChanged(old, now);
        }
    }

    /**
     * The page nearest the centre, or NO_POSITION when nothing is laid out.
     */
    private int getCurrentPosition() {
        ViewHolder page = getCurrentPage();
        return page == null ? NO_POSITION : page.getAdapterPosition();
    }

    private ViewHolder getCurrentPage() {
        LayoutManager lm = getLayoutManager();
        View view = lm == null ? null : mSnapHelper.findSnapView(lm);
        return view == null ? null : getChildViewHolder(view);
    }

    private void firePageChanged(int oldPosition, int newPosition) {
        for (OnPageChangedListener listener : new ArrayList<>(mListeners)) {
            listener.OnPageChanged(oldPosition, newPosition);
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
