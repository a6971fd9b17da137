/*
 * Integer constants: four distinct codes from 0 to 3 under CHART_TYPE names, plus two counts that
 * share the value 4.
 */
package com.velrara.weiaixing.ui.type;

/**
 * 奖牌列表
 */
public class ChartType {
    public static final int CHART_TYPE_MINE = 0;
    public static final int CHART_TYPE_TITLE = 1;
    public static final int CHART_TYPE_INFO = 2;
    public static final int CHART_TYPE_FOOT = 3;

    public static final int CHART_DONATE_COUNT = 4;
    public static final int CHART_COURSE_COUNT = 4;
}
