package com.synerel.sdk.uilib.widget.support.commonadapter.recyclerview;

/**
 * header and footer view types
 */
public class RecyclerHeadFootType {

    /**
     * Item view types returned by subclasses must differ from both values.
     */
    public static final int TYPE_RECYCLER_HEADER = 101;
    public static final int TYPE_RECYCLER_FOOTER = 102;
}
