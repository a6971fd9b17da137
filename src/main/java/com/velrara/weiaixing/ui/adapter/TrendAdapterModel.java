/*
 * Row model for TrendAdapter. It carries the view type that selects the day, week or month chart,
 * plus a flag that makes the holder call its loading listener when the row is bound.
 */
package com.velrara.weiaixing.ui.adapter;

import com.synerel.sdk.uilib.widget.support.commonadapter.BaseAdapterModel;

public class TrendAdapterModel extends BaseAdapterModel {

    private boolean isNeedLoading;

    @Override
    public int getDataTypeCount() {
        return 6;
    }

    @Override
    public int getDataType() {
        return type;
    }


    public boolean isNeedLoading() {
        return isNeedLoading;
    }

    public void setNeedLoading(boolean needLoading) {
        isNeedLoading = needLoading;
    }
}
