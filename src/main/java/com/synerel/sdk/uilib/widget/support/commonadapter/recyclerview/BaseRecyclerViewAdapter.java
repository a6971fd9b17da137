/*
 * Wraps a subclass's data list in a RecyclerView adapter that can put one optional header view
 * before the items and one optional footer view after them. When a header is set, positions shift
 * by one, so subclasses work only with data indices through onCreateItemHolder, onBindItemHolder,
 * getAdapterItemCount and getAdapterItemType. getItemViewType gives the header and footer fixed
 * types, onCreateViewHolder wraps their views in SimpleViewHolder, and onBindViewHolder skips them
 * and attaches click listeners to data rows.
 */
package com.synerel.sdk.uilib.widget.support.commonadapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public abstract class BaseRecyclerViewAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected AdapterView.OnItemClickListener mOnItemClickListener;
    protected AdapterView.OnItemLongClickListener mOnItemLongClickListener;

    protected View mHeaderView = null;
    protected View mFooterView = null;

    public abstract RecyclerView.ViewHolder onCreateItemHolder(int viewType);

    public abstract void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int position);

    public abstract int getAdapterItemCount();

    public abstract int getAdapterItemType(int position);

    @Override
    public int getItemCount() {
        // Adds one slot each for the header and the footer, so with both set and 5 data items the
        // count is 7.
        int num = 0;
        if (mHeaderView != null) {
            num++;
        }
        if (mFooterView != null) {
            num++;
        }

        return num + getAdapterItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // ignore the ViewHolder of Header or Footer
        if (mHeaderView != null && position == 0 || mFooterView != null && position == getItemCount() - 1) {
            return;
        }

        // With a header, adapter position 3 becomes data index 2.
        final int pos = mHeaderView != null ? position - 1 : position;
        onBindItemHolder(viewHolder, pos);

        // The listeners read the holder's position at the tap, so an item that moved since its
        // bind (an insert or removal above it) reports its current index.
        if (mOnItemClickListener != null) {
            final RecyclerView.ViewHolder holder = viewHolder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the holder has no adapter position, getAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1), and that value minus the header offset is
                    // what gets passed on.
                    int current = holder.getAdapterPosition() - (mHeaderView != null ? 1 : 0);
                    // The AdapterView parent is passed as null, and the data index also serves as
                    // the row id.
                    mOnItemClickListener.onItemClick(null, holder.itemView, current, current);
                }
            });
        }

        if (mOnItemLongClickListener != null) {
            final RecyclerView.ViewHolder holder = viewHolder;
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int current = holder.getAdapterPosition() - (mHeaderView != null ? 1 : 0);
                    return mOnItemLongClickListener.onItemLongClick(null,
                            holder.itemView, current, current);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // An item type of 101 or 102 from getAdapterItemType is routed here too whenever the
        // matching header or footer view is set.
        if (viewType == RecyclerHeadFootType.TYPE_RECYCLER_HEADER && mHeaderView != null) {
            return new SimpleViewHolder(mHeaderView);
        }
        if (viewType == RecyclerHeadFootType.TYPE_RECYCLER_FOOTER && mFooterView != null) {
            return new SimpleViewHolder(mFooterView);
        }
        return onCreateItemHolder(viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The header and footer checks come before the data lookup, so with both set and 5 items,
        // position 0 is the header, 6 is the footer, and 1 to 5 map to data 0 to 4.
        if (mHeaderView != null && position == 0) {
            return RecyclerHeadFootType.TYPE_RECYCLER_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return RecyclerHeadFootType.TYPE_RECYCLER_FOOTER;
        }
        //因为有header的position减一
        return mHeaderView != null ? getAdapterItemType(position - 1) : getAdapterItemType(position);
    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    /**
     * Plain holder for the header and footer views, which onBindViewHolder never binds.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {

        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
