package com.synerel.sdk.cordova.webview.jsmodel;

import java.util.Map;

/**
 * 页面的数据请求：接口路径（接在CordovaWebConfig的域名后）和参数
 */
public class JsService {
    private String service;
    private Map<String, Object> params;

    public String getService() {
        return service;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
