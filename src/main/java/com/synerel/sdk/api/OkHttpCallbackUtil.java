/*
 * Runs the API calls over HttpURLConnection. Each public entry point builds a ParametersUtils from
 * a map or bean, which adds the timestamp and the signature, and then chooses where the parameters
 * go. GET variants pass a null body and put the parameters in the query string from getReqURL,
 * while POST variants pass a body map. request then runs on a pool thread: it routes the URL
 * through SmartRouteWrapper.route, sends the headers and body, and parses a 200 reply with the
 * shared Gson transformer. It posts the result and an AjaxStatus to the main-thread handler, and
 * the common flag picks which of AQueryCallbackUtil's two result handlers gets them.
 */
package com.synerel.sdk.api;

import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The API requests of AQueryCallbackUtil, made with HttpURLConnection instead of AQuery (used
 * when AQueryCallbackUtil.USING_OKHTTP is set): the same parameters, headers, routing and Gson
 * parsing, and the replies handled by the same code, on the main thread.
 */
public class OkHttpCallbackUtil {

    /**
     * The parameters travel only in the query string, so request gets a null body and writes no
     * output.
     */
    public static <T, R extends BaseResult<T>> void get(String url, Map<String, String> map, Class<R> clz,
                                                        VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(map);
        request(params.getReqURL(url), params, null, clz, false, callBack);
    }

    public static <T, R extends BaseResult<T>> void get(String url, BaseParam param, Class<R> clz,
                                                        VipAPICallback callBack) {
        get(url, param, null, clz, callBack);
    }

    /**
     * With signKeyName set, the signature goes out as that query parameter; with null it goes in
     * the Api-Sign header.
     */
    public static <T, R extends BaseResult<T>> void get(String url, BaseParam param, String signKeyName,
                                                        Class<R> clz, VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(param, signKeyName);
        request(params.getReqURL(url), params, null, clz, false, callBack);
    }

    public static <T, R extends BaseResult<T>> void post(String url, Map<String, ?> map, Class<R> clz,
                                                         VipAPICallback callBack) {
        // The cast to Object selects the constructor that takes a map or a bean, because a
        // Map<String, ?> does not fit the Map<String, String> constructor.
        ParametersUtils params = new ParametersUtils((Object) map);
        // If any value is a File, byte[] or InputStream, the map itself becomes the body so
        // writeBody can stream it as multipart. The headers still come from params.
        request(url, params, isMultiPart(map) ? map : params.getReqMap(), clz, false, callBack);
    }

    public static <T, R extends BaseResult<T>> void post(String url, BaseParam param, Class<R> clz,
                                                         VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(param);
        request(url, params, params.getReqMap(), clz, false, callBack);
    }

    public static <T> void commonget(String url, BaseParam param, Class<T> clz, VipAPICallback callBack) {
        commonget(url, param, null, clz, callBack);
    }

    /**
     * The common variants accept any result class, not only BaseResult subclasses, and hand the
     * reply to processCommonResult.
     */
    public static <T> void commonget(String url, BaseParam param, String signKeyName, Class<T> clz,
                                     VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(param, signKeyName);
        request(params.getReqURL(url), params, null, clz, true, callBack);
    }

    /**
     * Posts the form body built from the sorted, signed parameters, and sends the reply to
     * processCommonResult.
     */
    public static <T> void commonPost(String url, BaseParam param, Class<T> clz, VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(param);
        request(url, params, params.getReqMap(), clz, true, callBack);
    }

    /** True when a value of the map is a file or raw bytes, which only a multipart body can carry. */
    public static boolean isMultiPart(Map map) {
        // A null map counts as not multipart.
        if (map != null) {
            for (Object value : map.values()) {
                if (isBinary(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isBinary(Object value) {
        // ParametersUtils uses the same test to keep such values unconverted and to leave them out
        // of the signature.
        return value instanceof File || value instanceof byte[] || value instanceof InputStream;
    }

    /** Sends the request off the main thread; body null means GET. */
    private static <T> void request(final String url, final ParametersUtils params, final Map<String, ?> body,
                                    final Class<T> clz, final boolean common, final VipAPICallback callBack) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The status is filled on the worker thread and then handed, with the result, to
                // the main thread.
                final AjaxStatus status = new AjaxStatus();
                // Stays null unless the reply code is 200 and Gson parses the body. A non-200
                // reply or a failed parse reaches the handlers as a null result, with the status
                // code set.
                T parsed = null;
                try {
                    // The URL is routed at send time, so a change to the override applies to any
                    // request sent after the change.
                    HttpURLConnection conn = (HttpURLConnection) new URL(SmartRouteWrapper.route(url)).openConnection();
                    for (Map.Entry<String, String> e : params.getHeaderMap().entrySet()) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                    // Setting doOutput makes HttpURLConnection send a POST; without a body the
                    // default GET is used.
                    if (body != null) {
                        conn.setDoOutput(true);
                        writeBody(conn, body);
                    }
                    // getResponseCode sends the request and waits for the reply, so the body has
                    // to be written before this point.
                    status.code(conn.getResponseCode()).message(conn.getResponseMessage());
                    if (conn.getResponseCode() == 200) {
                        parsed = VipAjaxCallback.GSON_TRANSFORMER.transform(url, clz, "UTF-8",
                                readAll(conn.getInputStream()), status);
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    // An I/O failure at any step, from connecting through reading the reply,
                    // overwrites any code already set with AjaxStatus.NETWORK_ERROR.
                    status.code(AjaxStatus.NETWORK_ERROR).message("network error");
                }
                // parsed is reassigned, so it is copied into a final local that the anonymous
                // runnable can capture.
                final T result = parsed;
                // Both result handlers run on the main thread, so callbacks may touch views.
                BaseApplication.getHandler().post(new Runnable() {
                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public void run() {
                        if (common) {
                            AQueryCallbackUtil.processCommonResult(result, status, callBack);
                        } else {
                            // The unchecked cast relies on the non-common entry points, whose
                            // class is bounded by BaseResult; the value is such an object or null.
                            AQueryCallbackUtil.processDataResult((BaseResult) result, status, callBack);
                        }
                    }
                });
            }
        });
    }

    private static void writeBody(HttpURLConnection conn, Map<String, ?> body) throws IOException {
        // Each non-null entry becomes key=value, both sides URL-encoded in UTF-8 and joined by &.
        // For example, {a=1, b=x y} gives a=1&b=x+y.
        if (!isMultiPart(body)) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, ?> e : body.entrySet()) {
                if (e.getValue() != null) {
                    sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
                }
            }
            // The content type must be set before getOutputStream, which commits the request
            // headers.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.getOutputStream().write(sb.toString().getBytes("UTF-8"));
            return;
        }
        // The boundary is the fixed prefix followed by the current time in milliseconds.
        String boundary = "----vip" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        for (Map.Entry<String, ?> e : body.entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                continue;
            }
            // Each non-null entry becomes one part: a boundary line, a Content-Disposition that
            // names the key, optional headers, and a blank line before the content.
            out.writeBytes("--" + boundary + "\r\n");
            String disposition = "Content-Disposition: form-data; name=\"" + e.getKey() + "\"";
            if (isBinary(v)) {
                // A File part is named after the file; byte[] and stream parts use the key as the
                // file name.
                String fileName = v instanceof File ? ((File) v).getName() : e.getKey();
                out.writeBytes(disposition + "; filename=\"" + fileName + "\"\r\n");
                out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                if (v instanceof byte[]) {
                    out.write((byte[]) v);
                } else {
                    // The stream is closed after copying, and that includes an InputStream the
                    // caller passed in.
                    InputStream in = v instanceof File ? new FileInputStream((File) v) : (InputStream) v;
                    copy(in, out);
                    in.close();
                }
            } else {
                // Plain values are written as UTF-8 text with no part content type.
                out.writeBytes(disposition + "\r\n\r\n");
                out.write(v.toString().getBytes("UTF-8"));
            }
            // The CRLF ends the part's content before the next boundary line.
            out.writeBytes("\r\n");
        }
        // The closing boundary, with its trailing --, ends the multipart body.
        out.writeBytes("--" + boundary + "--\r\n");
        out.flush();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads the reply to end of stream and then closes it, so the whole body is held in
        // memory.
        copy(in, out);
        in.close();
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1 at end of stream.
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
