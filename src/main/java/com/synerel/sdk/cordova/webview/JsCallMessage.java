/*
 * Reads one bridge call out of a prompt's default value and keeps it until the native side
 * answers. parse is the only way to build one. It separates the event name from the callback id.
 * sendAyncMessage later uses the stored WebView and callback id to call the page's callback
 * function with a JSON answer.
 */
package com.synerel.sdk.cordova.webview;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsService;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * 页面发来的一次JS调用。页面以 prompt(参数JSON, "cordova:" + 事件名 + ":" + 回调id) 调用，
 * prompt的返回值是同步应答（JSON，无则为空串）；异步应答由 cordovaCallback(回调id, 应答) 送回页面。
 */
public class JsCallMessage {
    public static final String PREFIX = "cordova:";
    public static final String JS_CALLBACK = "cordovaCallback";

    /** 事件名，如 web:open */
    public String eventName;
    /** 参数JSON */
    public String message;
    /** 数据请求的内容 */
    public JsService service;

    private final WebView webView;
    private final String callbackId;

    private JsCallMessage(WebView webView, String eventName, String callbackId, String message) {
        this.webView = webView;
        this.eventName = eventName;
        this.callbackId = callbackId;
        this.message = message;
    }

    /**
     * @return 不是JS调用的prompt返回null
     */
    public static JsCallMessage parse(WebView webView, String message, String defaultValue) {
        if (defaultValue == null || !defaultValue.startsWith(PREFIX)) {
            return null;
        }
        String call = defaultValue.substring(PREFIX.length());
        // Splits at the last colon so that event names can contain colons: "cordova:web:open:7"
        // leaves "web:open:7", split is 8, the event is "web:open" and the callback id is "7"; -1
        // (no colon) and 0 (empty event name) are rejected below.
        int split = call.lastIndexOf(':');
        if (split <= 0) {
            return null;
        }
        return new JsCallMessage(webView, call.substring(0, split), call.substring(split + 1), message);
    }

    public void sendAyncMessage(BaseJsResponse<?> resp) {
        sendAyncMessage(JsonUtils.parseObj2Json(resp));
    }

    public void sendAyncMessage(String json) {
        // json is inserted unquoted, so it must already be a valid JavaScript expression; only the
        // callback id is escaped as a string literal.
        final String script = "javascript:" + JS_CALLBACK + "(" + JSONObject.quote(callbackId) + "," + json + ")";
        BaseApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
