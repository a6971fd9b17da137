package com.synerel.sdk.base.utils;

/** The SDK's settings: keys of the outside services. */
public class BaseConfig {
    /** App key at the Weibo open platform; fill in the real one to sign in with Weibo. */
    public static String WB_APP_KEY = "YOUR_WB_APP_KEY";
}
