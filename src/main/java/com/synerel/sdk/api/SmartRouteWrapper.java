package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * Routing of API requests. There is one route per host, so a request keeps its URL, unless
 * BaseConfig.API_SERVER_OVERRIDE names a server that takes every request in their place.
 */
public class SmartRouteWrapper {
    private final String baseUrl;

    public SmartRouteWrapper(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String resolveUrlWithHeader(ParametersUtils params) {
        return baseUrl;
    }

    public void markDown(int code) {
    }

    /** The URL a request really goes to: with the override set, its scheme and host are replaced by it. */
    public static String route(String url) {
        String server = BaseConfig.API_SERVER_OVERRIDE;
        if (server == null || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return server.replaceAll("/+$", "") + path;
    }
}
