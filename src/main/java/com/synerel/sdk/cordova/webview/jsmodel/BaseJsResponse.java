/*
 * Plain holder for an integer status code and a data object of any type, set and read through
 * getters and setters.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

/**
 * 回给页面的应答：code 1成功、0失败、8服务出错、101分享取消，data为内容
 */
public class BaseJsResponse<T> {
    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
