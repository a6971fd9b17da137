/*
 * Platform identifiers passed as the first argument of otherLogin.
 */
package com.synerel.sdk.session.otherplatform.control;

/**
 * 第三方登录，注册，自动登录等操作的标识
 */
public class OtherSessionFlag {

    public static String WEIXIN = "WEIXIN";
    public static final String WEIBO = "WEIBO";

}
