/*
 * Plain bean whose only field is the share channel named by type.
 */
package com.velrara.weiaixing.webview.jsmodel;

/**
 * share:share的应答：分享到的渠道 weixinFriend、weixinTimeline、qq、qzone、weibo
 */
public class JsShareInfo {
    public String type;
}
