/*
 * Base view holder that inflates its own layout from a resource id and leaves binding a model at a
 * given position to initViews.
 */
package com.synerel.sdk.uilib.widget.support.commonadapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.synerel.sdk.uilib.widget.support.commonadapter.BaseAdapterModel;

public abstract class RecyclerViewAdapterItem<T extends BaseAdapterModel> extends RecyclerView.ViewHolder {

    public RecyclerViewAdapterItem(Context context, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, null));
    }

    // Wrapper method for itemView.findViewById()
    protected <K extends View> K getView(int id) {
        // The cast is unchecked, so asking for the wrong View type fails with ClassCastException
        // where the result is assigned.
        return (K) itemView.findViewById(id);
    }

    public abstract void initViews(T model, int position);
}
