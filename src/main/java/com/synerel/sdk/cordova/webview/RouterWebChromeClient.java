/*
 * Serves the page's JavaScript bridge by intercepting prompt calls. onJsPrompt parses each prompt
 * with JsCallMessage and passes ordinary prompts to the default handling. For a bridge call it
 * either starts an asynchronous data request or asks the handlers in turn. It then confirms the
 * prompt with the answer's JSON. Subclasses can replace handleCommonResp and doGetDataFromService.
 */
package com.synerel.sdk.cordova.webview;

import android.app.Activity;

import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页的JS桥（格式见{@link JsCallMessage}）。一次调用依次交给页面容器的RouterCallBack、
 * CordovaWebConfig.mCommonRouterCallBack和handleCommonResp，第一个非空应答回给页面；
 * 数据请求（service:request）交给doGetDataFromService，异步应答。
 */
public class RouterWebChromeClient extends WebChromeClient {
    public static final String EVENT_SERVICE = "service:request";
    public static final String EVENT_APP_INFO = "app:info";

    /**
     * 页面容器对JS事件的处理，不处理的返回null
     */
    public interface RouterCallBack {
        BaseJsResponse<?> jsCall(WebView webView, String url, String result, JsCallMessage jsCallMessage);
    }

    protected RouterCallBack mCallBack;
    protected Activity mActivity;

    public RouterWebChromeClient(WebView webView, RouterCallBack callback, Activity context) {
        mCallBack = callback;
        mActivity = context;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JsCallMessage msg = JsCallMessage.parse(view, message, defaultValue);
        if (msg == null) {
            // Not a bridge call, so the WebView's normal prompt behaviour applies.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        BaseJsResponse<?> resp = null;
        if (EVENT_SERVICE.equals(msg.eventName)) {
            // resp stays null on this path, so the page's prompt returns an empty string at once
            // and the real answer arrives later through cordovaCallback.
            doGetDataFromService(msg);
        } else {
            if (mCallBack != null) {
                resp = mCallBack.jsCall(view, url, message, msg);
            }
            if (resp == null && CordovaWebConfig.mCommonRouterCallBack != null) {
                resp = CordovaWebConfig.mCommonRouterCallBack.jsCall(view, url, message, msg);
            }
            if (resp == null) {
                resp = handleCommonResp(msg);
            }
        }
        // Confirming with a string, even an empty one, makes it the prompt's return value;
        // returning true marks the prompt as handled.
        result.confirm(resp == null ? "" : JsonUtils.parseObj2Json(resp));
        return true;
    }

    /**
     * 容器自己处理的事件，不认识的返回null
     */
    protected BaseJsResponse<?> handleCommonResp(JsCallMessage jsCallMessage) {
        if (EVENT_APP_INFO.equals(jsCallMessage.eventName)) {
            BaseJsResponse<Object> resp = new BaseJsResponse<Object>();
            // Code 1 is success; data is whatever CordovaWebConfig.jsAppInfo holds at the time of
            // the call, which may be null.
            resp.setCode(1);
            resp.setData(CordovaWebConfig.jsAppInfo);
            return resp;
        }
        return null;
    }

    /**
     * 页面的数据请求；容器本身不接网络，应答失败，由应用覆盖
     */
    protected void doGetDataFromService(JsCallMessage jsCallMessage) {
        BaseJsResponse<Object> resp = new BaseJsResponse<Object>();
        resp.setCode(0);
        jsCallMessage.sendAyncMessage(resp);
    }
}
