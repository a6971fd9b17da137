/*
 * Row model for TaskListAdapter that carries the view type and an odd-row flag for alternating row
 * shading.
 */
package com.velrara.weiaixing.ui.adapter;

import com.synerel.sdk.uilib.widget.support.commonadapter.BaseAdapterModel;

public class TaskListAdapterModel extends BaseAdapterModel {
    public boolean isOddNumber;

    @Override
    public int getDataTypeCount() {
        return 6;
    }

    @Override
    public int getDataType() {
        return type;
    }
}
