/*
 * Defines the routing entry type: ClassInfo wraps a class and by default claims no scheme address
 * and handles none, so an entry that does anything must override detach and call.
 */
package com.synerel.sdk.cordova.webview;

import android.content.Context;

import java.net.URI;

/**
 * 路由配置：每个ClassInfo认领一类scheme地址（detach）并处理它（call）
 */
public class RouterConfigData {

    public static class ClassInfo {
        private final Class<?> cls;

        public ClassInfo(Class<?> cls) {
            this.cls = cls;
        }

        public Class<?> getCls() {
            return cls;
        }

        /**
         * 是否由这一项处理该地址
         */
        public boolean detach(URI routerUri) {
            return false;
        }

        /**
         * 处理该地址，处理了返回true
         */
        public boolean call(URI routerUri, String url, Context context) {
            return false;
        }
    }
}
