/*
 * Sets up the shared web container configuration and handles the share events that pages send
 * through it. initWebViewConfig stores app info, the URI scheme, two router tables, the API domain
 * and a common JS callback in CordovaWebConfig statics. A share request goes from that callback to
 * doShare, which downloads the image with Glide and starts the share controller. resendShareCall
 * turns the controller's result into an asynchronous reply on the same JsCallMessage.
 * getParmByName is the query-parameter helper that the product router uses.
 */
package com.velrara.weiaixing.webview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInstalled;
import com.synerel.sdk.custom.SessionCreator;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.ui.activity.MainActivity;
import com.velrara.weiaixing.webview.jsmodel.JsShareInfo;
import com.vipshop.purchase.shareagent.Listener.IShareListener;
import com.vipshop.purchase.shareagent.custom.ShareAgentCreator;

import java.io.File;
import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewConfig {

    /**
     * ROUTER_ABOUT and ROUTER_USER_CENTER both hold "PersonalCenter", so the two cannot be told
     * apart by value.
     */
    public static final String ROUTER_HOME = "Home";
    public static final String ROUTER_ARROUND = "around";//附近
    public static final String ROUTER_REGION = "region";//区域
    public static final String ROUTER_MY = "my";//我的
    public static final String ROUTER_ACTIVITY = "activity";
    public static final String ROUTER_SETTING = "setting";//设置
    public static final String ROUTER_BRAND_DETAIL = "brand";
    public static final String ROUTER_USER_CENTER = "PersonalCenter";//个人中心
    public static final String ROUTER_LeaveMessage = "suggest";//意见反馈
    public static final String ROUTER_USER ="user";//跳转登录页面 参数标识

    public static final String ROUTER_ABOUT = "PersonalCenter";

    public static final String APP_SCHEME = "stunner";
    public static final String ROUTER_SHOP = APP_SCHEME + "://" + "shop" + "/";
    public static final String ROUTER_TAB = APP_SCHEME + "://" + "tab" + "/";
    public static final String ROUTER_MY_BRANDS = APP_SCHEME + "://" + "my/brands";
    public static final String ROUTER_BRAND_DETAIL_URI = APP_SCHEME + "://" + ROUTER_BRAND_DETAIL;

    public static final String ROUTER_MY_SUBSCRIBE = "MySubScribe"; //我的关注
    public static final String ROUTER_ONSUBSCRIBE = "OnSubScribe"; //关注某头像
    public static final String ROUTER_SUBSCRIBE_ITEM = "SubscribeItem"; //关注详情
    public static final String ROUTER_All_ORDERS = "AllOrders";
    /**
     * These three paths match the literals that the user router's call compares against.
     */
    public static final String ROUTER_USER_LOGIN = "/login";
    public static final String ROUTER_USER_RSTPW = "/resetpw";
    public static final String ROUTER_USER_REG = "/register";

    public static final String ROUTER_YOUCODE = "YouCode";
    /**
     * “首页”tab name
     */
    public static final String ROUTER_MALL = "Mall";

    /**
     * “分类”tab name
     */
    public static final String ROUTER_CLASS_PRODUCTS = "Class";

    /**
     * “购物车”tab name
     */
    public static final String ROUTER_CART = "Cart";

    /**
     * 品牌商品列表router
     */
    public static final String ROUTER_BRAND_PRODUCTS = "showBrandProducts";

    /**
     * 商品详情页
     */
    public static final String ROUTER_GOODS_DETAIL = "showGoodsDetail";

    public static final String KEY_TYPE = "router_type";
    public static final String KEY_FROM = "sale_from";

    private static final RouterConfigData.ClassInfo[] routerClass = new RouterConfigData.ClassInfo[]{
        new RouterConfigData.ClassInfo(MainActivity.class) {
            @Override
            public boolean detach(URI routerUri) {
                String authority = routerUri.getAuthority();
                if (authority.equals("user")) {
                    return true;
                }
                return false;
            }
            @Override
            public boolean call(final URI routerUri, String url, Context context) {
                boolean ret = false;
                if (routerUri.getPath().equals("/login")) {
                    SessionCreator.getSessionFlow().enterNormalLogin(context);
                    ret = true;
                } else if (routerUri.getPath().equals("/register")) {
                    SessionCreator.getSessionFlow().enterRegister(context);
                    ret = true;
                } else if (routerUri.getPath().equals("/resetpw")) {
                    SessionCreator.getSessionFlow().enterFindPassword(context);
                    ret = true;
                }
                return ret;
            }
        },
    };

    /**
     * Extra router for product links. detach claims a URI only when query m is "product" or
     * "produc" and product_id is present, for example ?m=product&product_id=12.
     */
    private static final RouterConfigData.ClassInfo[] extraRouterClass = new RouterConfigData.ClassInfo[]{

        new RouterConfigData.ClassInfo(MainActivity.class) {

            @Override
            public boolean detach(URI routerUri) {
                String productId = getParmByName(routerUri, "product_id");
                String m = getParmByName(routerUri, "m");

                if (m != null && (m.equals("product") || m.equals("produc")) && productId != null) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean call(final URI routerUri, String url, Context context) {
                boolean ret = false;
                String productId = getParmByName(routerUri, "product_id");
                if (productId != null) {
                    ret = true;
                }
                return ret;
            }
        },

    };

    /**
     * RunRouterWebChromeClient builds its service request URLs from CordovaWebConfig.getDoMain(),
     * which is set in this method.
     */
    public static void initWebViewConfig() {

        final JsAppInfo info = new JsAppInfo();
        // Resolution is sent as width*height, for example "1080*1920".
        info.setApp_resolution(AndroidUtils.getDisplayWidth() + "*" + AndroidUtils.getDisplayHeight());
        info.setApp_name("viprun_android");
        info.setApp_version(AppConfig.APP_VERSION);
        CordovaWebConfig.jsAppInfo = info;
        CordovaWebConfig.scheme = "stunner";
        CordovaWebConfig.setRouterClass(routerClass);
        CordovaWebConfig.setExtraRouterClass(extraRouterClass);
        CordovaWebConfig.setDoMain("http://app-api.example");

        CordovaWebConfig.mCommonRouterCallBack = new RouterWebChromeClient.RouterCallBack() {

            @Override
            public BaseJsResponse<?> jsCall(WebView webView, String url, String result, final JsCallMessage jsCallMessage) {
                BaseJsResponse<?> resp = null;
                if (jsCallMessage.eventName.equals("share:share")) {
                    // the share result is sent asynchronously from resendShareCall
                    Context context = webView.getContext();
                    doShare(context, result, jsCallMessage);
                } else if (jsCallMessage.eventName.equals("share:isAppInstalled")) {
                    resp = new BaseJsResponse<Object>();
                    resp.setCode(1);
                    JsAppInstalled info = new JsAppInstalled();
                    info.setQq("1");
                    info.setWeibo("1");
                    info.setWeixin("1");
                    resp.setData(info);
                }
                // Events other than these two return null.
                return resp;
            }
        };
    }

    /**
     * args must hold the string keys img, url and title. A missing key throws JSONException, which
     * sends code 0 back. Sharing starts only when a sign key is present: Glide downloads the image
     * to a file, and the file path goes to the share controller together with sign and url. The
     * controller's callback reports through resendShareCall. Without sign, a toast is shown and no
     * reply is sent to the page.
     */
    private static void doShare(Context context, String args, final JsCallMessage jsCallMessage) {
        try {
            JSONObject jsObject = new JSONObject(args);
            String img = jsObject.getString("img");
            final String url = jsObject.getString("url");
            final String title = jsObject.getString("title");

            if (jsObject.has("sign")) {

                final String sign = jsObject.getString("sign");
                Glide.with(context)
                    .load(img)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onLoadStarted(Drawable drawable) {
                        }

                        @Override
                        public void onResourceReady(File file, GlideAnimation<? super File> animation) {
                            // This runs in Glide's ready callback, so sharing begins only after
                            // the image file exists locally.
                            ShareAgentCreator.getShareController().startShare(context, sign, null, file.getAbsolutePath(), url, new IShareListener() {
                                @Override
                                public void onShareCB(int id, int reponse, String msg) {
                                    resendShareCall(id, reponse, jsCallMessage);
                                }
                            });
                        }
                    });
            } else {
                ToastUtils.showToast(context.getString(R.string.share_not_support_for_ads));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            BaseJsResponse<?> resp = new BaseJsResponse<Object>();
            resp.setCode(0);
            jsCallMessage.sendAyncMessage(resp);
        }
    }

    /**
     * Maps share controller results to a page reply. id 1, 2, 4, 8 and 16 choose the type, and any
     * other id falls back to weixinFriend. reponse 0 gives code 1, 2 gives 101, and anything else
     * gives 0. For id 8 and reponse 2, the page gets type qzone with code 101.
     */
    private static void resendShareCall(int id, int reponse, JsCallMessage jsCallMessage) {
        BaseJsResponse<?> resp = new BaseJsResponse<Object>();
        JsShareInfo info = new JsShareInfo();
        switch (id) {
            case 1:
                info.type = "weixinFriend";
                break;
            case 2:
                info.type = "weixinTimeline";
                break;
            case 4:
                info.type = "qq";
                break;
            case 8:
                info.type = "qzone";
                break;
            case 16:
                info.type = "weibo";
                break;
            default:
                info.type = "weixinFriend";
                break;
        }
        resp.setData(info);
        switch (reponse){
            case 0:
                resp.setCode(1);
                break;
            case 2:
                resp.setCode(101);
                break;
            default:
                resp.setCode(0);
                break;
        }
        jsCallMessage.sendAyncMessage(resp);

    }

    /**
     * Returns the value of query parameter key, decoded as UTF-8, or null when the key is absent
     * or when parsing throws. With duplicate keys the last one wins, so for ?a=1&a=2 and key a it
     * returns "2".
     */
    public static String getParmByName(URI routerUri, String key) {
        List<NameValuePair> paramList = null;
        try {
            paramList = URLEncodedUtils.parse(routerUri, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = null;
        if (paramList != null) {
            Iterator<NameValuePair> iterator = paramList.iterator();
            while (iterator.hasNext()) {
                NameValuePair param = iterator.next();
                if (param.getName().equals(key)) {
                    ret = param.getValue();
                }
            }
        }
        return ret;
    }

}
