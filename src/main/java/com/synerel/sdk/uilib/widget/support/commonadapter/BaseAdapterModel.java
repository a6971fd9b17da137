/*
 * Item model for the common adapters. It holds a free type and a payload, while subclasses report
 * the view type the adapter uses and how many such types exist.
 */
package com.synerel.sdk.uilib.widget.support.commonadapter;

/**
 * 通用适配器的数据项：一个类型和一份数据，子类给出视图类型
 */
public abstract class BaseAdapterModel {
    /**
     * The adapter does not read this field; CommonRecyclerViewAdapter uses getDataType.
     */
    protected int type;
    protected Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 视图类型的个数
     */
    public abstract int getDataTypeCount();

    /**
     * 这一项的视图类型
     */
    public abstract int getDataType();
}
