/*
 * Holds one string flag each for qq, weibo and weixin, set through setters only.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

/**
 * 可分享的应用是否已安装，"1"为已安装
 */
public class JsAppInstalled {
    private String qq;
    private String weibo;
    private String weixin;

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
