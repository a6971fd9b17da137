package com.synerel.sdk.api;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a request bean or map into what goes on the wire: the parameters sorted by name, with the
 * request time on the server's clock, and a signature made with the user's secret.
 *
 * The signature is the hex MD5 of "k1=v1&k2=v2&...&kn=vn" (all parameters in name order)
 * followed by the secret. It goes in the header SIGN_HEADER, or in the parameter the caller
 * names. The secret itself is never sent.
 */
public class ParametersUtils {
    public static final String TIMESTAMP = "timestamp";
    public static final String SIGN_HEADER = "Api-Sign";
    private static final String SECRET = "userSecret";

    /** Local clock minus server clock, in ms; set by ServiceTimeManager. */
    public static long time_delta = 0;

    private final TreeMap<String, Object> params = new TreeMap<String, Object>();
    private final Map<String, String> headers = new HashMap<String, String>();

    public ParametersUtils(Map<String, String> map) {
        this((Object) map);
    }

    public ParametersUtils(BaseParam param) {
        this(param, null);
    }

    public ParametersUtils(Object paramsOrMap) {
        this(paramsOrMap, null);
    }

    public ParametersUtils(BaseParam param, String signKeyName) {
        this((Object) param, signKeyName);
    }

    private ParametersUtils(Object source, String signKeyName) {
        if (source instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) source).entrySet()) {
                put(String.valueOf(e.getKey()), e.getValue());
            }
        } else if (source != null) {
            for (Field f : source.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    try {
                        put(f.getName(), f.get(source));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        params.put(TIMESTAMP, String.valueOf((System.currentTimeMillis() - time_delta) / 1000));
        Object secret = params.remove(SECRET);
        if (secret != null) {
            String sign = sign(params, secret.toString());
            if (signKeyName != null) {
                params.put(signKeyName, sign);
            } else {
                headers.put(SIGN_HEADER, sign);
            }
        }
    }

    private void put(String key, Object value) {
        if (value != null) {
            params.put(key, OkHttpCallbackUtil.isBinary(value) ? value : String.valueOf(value));
        }
    }

    /** The signature of a request's parameters (files and other binary values left out). */
    public static String sign(Map<String, ?> sorted, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : sorted.entrySet()) {
            if (!OkHttpCallbackUtil.isBinary(e.getValue())) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + secret).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getReqURL(String url) {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public Map<String, Object> getReqMap() {
        return new TreeMap<String, Object>(params);
    }

    public Map<String, String> getHeaderMap() {
        return headers;
    }
}
