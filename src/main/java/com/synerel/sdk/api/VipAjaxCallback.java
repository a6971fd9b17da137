package com.synerel.sdk.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.google.gson.Gson;

import java.util.Map;

/**
 * An AQuery callback for the API: it sends the request's headers, parses the reply into the
 * result class with Gson (a reply that does not parse gives null), and sends the request to the
 * server that SmartRouteWrapper.route picks.
 */
public class VipAjaxCallback<T> extends AjaxCallback<T> {

    static final Transformer GSON_TRANSFORMER = new Transformer() {
        private final Gson gson = new Gson();

        @Override
        public <R> R transform(String url, Class<R> type, String encoding, byte[] data, AjaxStatus status) {
            if (data == null) {
                return null;
            }
            try {
                return gson.fromJson(new String(data, encoding == null ? "UTF-8" : encoding), type);
            } catch (Exception e) {
                return null;
            }
        }
    };

    public VipAjaxCallback(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                header(e.getKey(), e.getValue());
            }
        }
        transformer(GSON_TRANSFORMER);
    }

    @Override
    public AjaxCallback<T> url(String url) {
        return super.url(SmartRouteWrapper.route(url));
    }
}
