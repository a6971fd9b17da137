package com.synerel.sdk.cordova.ui;

import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the page a web screen shows (X5 hands on to the platform WebView here). */
public final class WebScreens {
    private WebScreens() {
    }

    public static ShadowWebView page(CommonWebActivity web) {
        return shadowOf((android.webkit.WebView) web.fragments.getCordovaWebView().getView());
    }
}
