/*
 * Adapts a list of models to RecyclerView through the hooks of BaseRecyclerViewAdapter. Each
 * position's view type comes from its model's getDataType. The subclass's initAdapterItem builds a
 * holder for that type, and binding hands the holder the model and its position.
 */
package com.synerel.sdk.uilib.widget.support.commonadapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.synerel.sdk.uilib.widget.support.commonadapter.BaseAdapterModel;

import java.util.List;

/**
 * RecyclerView的通用适配器：每种视图类型由子类给出一个{@link RecyclerViewAdapterItem}
 */
public abstract class CommonRecyclerViewAdapter<T extends BaseAdapterModel> extends BaseRecyclerViewAdapter {
    protected Context mContext;
    private List<T> mData;

    public CommonRecyclerViewAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        // Only replaces the list reference; nothing here tells the RecyclerView to redraw.
        mData = data;
    }

    public abstract RecyclerViewAdapterItem initAdapterItem(int type);

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(int viewType) {
        return initAdapterItem(viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((RecyclerViewAdapterItem<T>) viewHolder).initViews(mData.get(position), position);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, while getAdapterItemType and binding index the list
        // directly.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getAdapterItemType(int position) {
        return mData.get(position).getDataType();
    }
}
