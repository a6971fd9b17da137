package com.synerel.sdk.base.utils;

/** The SDK's settings: keys of the outside services, and where API requests go. */
public class BaseConfig {
    /** App key at the Weibo open platform; fill in the real one to sign in with Weibo. */
    public static String WB_APP_KEY = "YOUR_WB_APP_KEY";

    /** App id and secret at the WeChat open platform (the app's share uses the same id); fill in the real ones to sign in with WeChat. */
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * A server, e.g. "http://127.0.0.1:8080", that takes every API request in place of the hosts
     * the URLs name (their paths and queries are kept); null sends each request to its own host.
     * It starts as the system property api.server.override, so a run can set it before the
     * application starts.
     */
    public static String API_SERVER_OVERRIDE = System.getProperty("api.server.override");
}
