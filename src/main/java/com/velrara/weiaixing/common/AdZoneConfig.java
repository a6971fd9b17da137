package com.velrara.weiaixing.common;

/**
 * 广告位配置
 */
public class AdZoneConfig {
    /** 轮播广告的高度（px），启动时按屏宽的2/5算出 */
    public static int CAROUSEL_AD_HEIGHT;
}
