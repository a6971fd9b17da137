package com.synerel.sdk.cordova.ui;

import com.synerel.sdk.cordova.webview.CordovaWebView;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;

import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/** Test support: a web screen's page (X5 hands on to the platform WebView here) and its JS bridge. */
public final class WebScreens {
    private WebScreens() {
    }

    public static CordovaWebView view(CommonWebActivity web) {
        return web.fragment.getCordovaWebView();
    }

    public static ShadowWebView page(CommonWebActivity web) {
        return shadowOf((android.webkit.WebView) view(web).getView());
    }

    /** Sends a JS call as the page does (prompt(args, "cordova:event:7")) and returns the prompt's answer. */
    public static String call(CommonWebActivity web, String event, String args) {
        final String[] answer = new String[1];
        CordovaWebView view = view(web);
        view.getWebChromeClient().onJsPrompt(view, view.getUrl(), args, "cordova:" + event + ":7", new JsPromptResult() {
            @Override
            public void confirm(String result) {
                answer[0] = result;
            }

            @Override
            public void confirm() {
            }

            @Override
            public void cancel() {
            }
        });
        return answer[0];
    }
}
