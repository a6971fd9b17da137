/*
 * Integer codes for welfare list rows and load states. Row codes 0 to 6 are distinct from one
 * another, but the LOAD_ codes reuse 0 to 2. WelfareFragment compares item types only with row
 * codes and updateData's argument only with LOAD_ codes.
 */
package com.velrara.weiaixing.ui.type;

public class WelfareType {
    public static final int WELFARE_COUNT = 5;
    public static final int MY_WELFARE_COUNT = 7;
    // 头布局
    public static final int WELFARE_TYPE_NUMBER = 0;
    // title
    public static final int WELFARE_TYPE_TITLE = 1;
    // 活动信息
    public static final int WELFARE_TYPE_INFO = 2;

    // 网络异常
    public static final int WELFARE_TYPE_ERROR = 3;
    // 无数据
    public static final int WELFARE_TYPE_EMPTY = 4;
    // 有数据
    public static final int WELFARE_TYPE_DATA = 5;
    // 底部
    public static final int WELFARE_TYPE_FOOT = 6;

    // 加载数据，错误，或者无数据
    public static final int LOAD_DATA = 0;
    public static final int LOAD_ERROR = 1;
    public static final int LOAD_EMPTY = 2;
}
