/*
 * Holds the three strings behind the page's app:info answer: app resolution, name and version.
 * Each has its own setter and there are no getters.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

/**
 * 应用信息，页面以app:info取得
 */
public class JsAppInfo {
    private String app_resolution;
    private String app_name;
    private String app_version;

    public void setApp_resolution(String app_resolution) {
        this.app_resolution = app_resolution;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
