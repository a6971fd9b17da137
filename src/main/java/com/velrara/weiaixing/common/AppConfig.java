package com.velrara.weiaixing.common;

/**
 * 应用配置：版本、渠道和网络在启动时填入
 */
public class AppConfig {
    /** 版本名 */
    public static String APP_VERSION = "";
    /** 渠道，取自清单的CHANNEL */
    public static String CHANNEL = "default";
    /** 启动时的网络类型：WIFI、2G、3G、4G… */
    public static String NET_WORK_TYPE = "WIFI";
    /** 仓库 */
    public static String WAREHOUSE_KEY = "VIP_NH";
    /** 推广渠道id */
    public static String STANDBY_ID = "0";

    /** 关于我们 */
    public static String SERVER_LINK = "http://h5.example/pages/server.html";
    /** 用户协议 */
    public static String USER_LINK = "http://h5.example/pages/user.html";
    /** 公益说明 */
    public static String WELFARE_LINK = "http://h5.example/pages/welfare.html";
    /** 任务规则 */
    public static String REGULAR_LINK = "http://h5.example/pages/regular.html";
}
