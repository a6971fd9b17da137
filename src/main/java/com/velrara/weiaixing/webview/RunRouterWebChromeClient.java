/*
 * Extends the router chrome client to answer two JS events itself and to pass JS service requests
 * on to the app's API. handleCommonResp handles web:open and app:isLogin and hands every other
 * event to the superclass. doGetDataFromService posts the request to CordovaWebConfig's domain
 * plus the service path. It then replies to the page asynchronously through the same
 * JsCallMessage.
 */
package com.velrara.weiaixing.webview;

import android.app.Activity;
import android.content.Intent;

import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsService;
import com.synerel.sdk.cordova.webview.jsmodel.ObjBaseResult;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.velrara.weiaixing.webview.jsmodel.JsLoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RunRouterWebChromeClient extends RouterWebChromeClient {

    public RunRouterWebChromeClient(WebView webView, RouterCallBack callback, Activity context) {
        super(webView, callback, context);
    }

    @Override
    protected BaseJsResponse<?> handleCommonResp(final JsCallMessage jsCallMessage) {
        BaseJsResponse<?> resp = null;
        // web:open expects a JSON message with a string "url". Code 1 is set up front and changed
        // to 0 if parsing fails, and in that case no activity is started.
        if (jsCallMessage.eventName.equals("web:open")) {
            resp = new BaseJsResponse<Object>();
            resp.setCode(1);
            try {
                JSONObject ret = new JSONObject(jsCallMessage.message);
                String url = (String)ret.get("url");
                Intent intent = new Intent(mActivity, RunCommonWebActivity.class);
                intent.putExtra("url", url);
                mActivity.startActivity(intent);
            } catch (JSONException e) {
                resp.setCode(0);
                e.printStackTrace();
            }
        } else if (jsCallMessage.eventName.equals("app:isLogin")) {
            resp = new BaseJsResponse<Object>();
            resp.setCode(1);
            JsLoginInfo jsLoginInfo = new JsLoginInfo();
            // The page sees login as true unless StringHelper.isNull reports the session's user
            // token as empty.
            jsLoginInfo.setLogin(StringHelper.isNull(Session.getUserEntity().userToken) ? false : true);
            resp.setData(jsLoginInfo);
        }
        // A null resp here means neither event matched, so the superclass decides the response.
        if (resp == null) {
            resp = super.handleCommonResp(jsCallMessage);
        }
        return resp;

    }


    @Override
    protected void doGetDataFromService(final JsCallMessage jsCallMessage) {
        JsService jsService = JsonUtils.parseJson2Obj(jsCallMessage.message, JsService.class);
        // The parsed service is stored on the message so that the success callback can read its
        // name later.
        jsCallMessage.service = jsService;
        Map<String, Object> apiParams = new HashMap<String, Object>();
        apiParams.putAll(jsService.getParams());
        AQueryCallbackUtil.post(CordovaWebConfig.getDoMain() + jsService.getService(), apiParams, ObjBaseResult.class, new VipAPICallback() {

            @Override
            public void onFailed(VipAPIStatus exception) {
                BaseJsResponse<Object> resp = new BaseJsResponse<Object>();
                // A failure replies with code 8 and no data.
                resp.setCode(8);
                jsCallMessage.sendAyncMessage(resp);
                super.onFailed(exception);
            }

            @Override
            public void onSuccess(Object responseData) {
                StringBuilder sb = new StringBuilder();
                ObjBaseResult res = new ObjBaseResult();
                res.code = 1;
                res.data = responseData;
                String ret = JsonUtils.parseObj2Json(res);
                // The reply is built by hand as text. For service "a/b" it reads
                // {code:1,data:<serialized ObjBaseResult>,service:"a/b"}, where data itself wraps
                // code 1 and the raw response. The keys code, data and service are not quoted.
                sb.append("{code:").append(1);
                sb.append(",data:").append(ret).append(",service:");
                sb.append("\"").append(jsCallMessage.service.getService()).append("\"");
                sb.append("}");
                jsCallMessage.sendAyncMessage(sb.toString());
                super.onSuccess(responseData);
            }
        });
    }

}
