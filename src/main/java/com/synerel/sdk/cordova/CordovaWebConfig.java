/*
 * Static settings the web container reads: the app scheme and the router tables used by
 * Cordova.handleSchemeUrl, the app info and shared JS event handling for pages, and the domain for
 * page data requests. Everything is a plain static field set through direct assignment or setters.
 */
package com.synerel.sdk.cordova;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;

/**
 * 网页容器的全局配置，由应用启动时填入
 */
public class CordovaWebConfig {
    /** app:info回给页面的应用信息 */
    public static JsAppInfo jsAppInfo;
    /** 应用路由的scheme */
    public static String scheme;
    /** 各网页共用的JS事件处理，先于容器自己的处理 */
    public static RouterWebChromeClient.RouterCallBack mCommonRouterCallBack;

    /**
     * Both tables start empty rather than null, so handleSchemeUrl can loop over them before any
     * setter runs. The loop has no null check, so the setters should not be given null.
     */
    private static RouterConfigData.ClassInfo[] routerClass = new RouterConfigData.ClassInfo[0];
    private static RouterConfigData.ClassInfo[] extraRouterClass = new RouterConfigData.ClassInfo[0];
    /**
     * This has no default; getDoMain returns null until setDoMain is called.
     */
    private static String doMain;

    public static RouterConfigData.ClassInfo[] getRouterClass() {
        return routerClass;
    }

    public static void setRouterClass(RouterConfigData.ClassInfo[] classes) {
        routerClass = classes;
    }

    public static RouterConfigData.ClassInfo[] getExtraRouterClass() {
        return extraRouterClass;
    }

    public static void setExtraRouterClass(RouterConfigData.ClassInfo[] classes) {
        extraRouterClass = classes;
    }

    /** 页面数据请求的接口域名 */
    public static String getDoMain() {
        return doMain;
    }

    public static void setDoMain(String domain) {
        doMain = domain;
    }
}
