/*
 * Four distinct integer codes, 0 to 3, under TREND_TYPE names.
 */
package com.velrara.weiaixing.ui.type;

/**
 * Did提升动态
 */
public class TrendType {
    public static final int TREND_TYPE_DAY = 0;
    public static final int TREND_TYPE_WEEK = 1;
    public static final int TREND_TYPE_MOUTH = 2;
    public static final int TREND_TYPE_LODING = 3;
}
