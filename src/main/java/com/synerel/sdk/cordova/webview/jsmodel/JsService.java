/*
 * Data request sent by the page: a service path and string parameters, read through getters;
 * params starts as an empty map rather than null.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面的数据请求：接口路径（接在CordovaWebConfig的域名后）和参数（可省）
 */
public class JsService {
    private String service;
    private Map<String, String> params = new HashMap<String, String>();

    public String getService() {
        return service;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
