package com.velrara.weiaixing.ui.type;

/**
 * 公益活动数据封装
 */
public class WelfareItemData {
    // 数据类型
    public int type;
    // 具体的数据，根据实际情况封装
    public Object data;
}
