/*
 * Weibo OAuth settings that WBAuth passes to AuthInfo: a permission scope and a redirect URL.
 */
package com.synerel.sdk.session.otherplatform.weibo;

/**
 * 微博常用的一些常量
 */
public class Constants {
    /**
     * The scopes are concatenated into one comma-separated string with no trailing comma.
     */
    public final static String SCOPE = ""
            + "email,"
            + "direct_messages_read,"
            + "direct_messages_write,"
            + "friendships_groups_read,"
            + "friendships_groups_write,"
            + "statuses_to_me_read,"
            + "follow_app_official_microblog,"
            + "invitation_write";
    public static String REDIRECT_URL = "http://m.shop.example";
}
