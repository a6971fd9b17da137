/*
 * Global statistics settings held in public static fields. The app sets them at start-up, and
 * CpPage and CpFrontBack read them when they log.
 */
package com.synerel.sdk.statistics.config;

/**
 * 统计的全局参数，由应用在启动时设置
 */
public class CpConfig {
    public static String app_source = "";
    public static String campain_id = "";
    public static String user_group = "";
    public static String user_class = "";
    public static String app_name = "";
    public static String warehouse = "";
    public static String device_token = "";
    /** 登录用户id，未登录为null */
    public static String vipruid;

    public static String page_prefix = "page_";
    public static String event_prefix = "active_";
    /**
     * These event names are built from event_prefix once, when the class loads. setAppShort
     * changes event_prefix later but does not rebuild them.
     */
    public static String active_backstage_wake = event_prefix + "backstage_wake";
    public static String active_switching_back = event_prefix + "switching_back";

    /**
     * 设置应用简称，页面名和事件名以它为前缀
     */
    public static void setAppShort(String appShort) {
        page_prefix = "page_" + appShort + "_";
        event_prefix = "active_" + appShort + "_";
    }
}
