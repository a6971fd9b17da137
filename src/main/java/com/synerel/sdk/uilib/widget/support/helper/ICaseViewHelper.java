/*
 * Contract for a helper that swaps a data view for a case layout, given by resource id or View,
 * and restores it.
 */
package com.synerel.sdk.uilib.widget.support.helper;

import android.content.Context;
import android.view.View;

/**
 * ListView 异常数据（empty, no network, loading...）
 */
public interface ICaseViewHelper {
    View getCurrentView();
    void showCaseLayout(int layoutRes);
    void showCaseLayout(View layout);
    void restoreLayout();
    View inflate(int layoutRes);
    Context getContext();
    View getDataView();
}
