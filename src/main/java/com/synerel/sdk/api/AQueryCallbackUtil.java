/*
 * Sends platform API requests and delivers their results to a VipAPICallback, either by delegating
 * to OkHttpCallbackUtil when USING_OKHTTP is set or by using AQuery. On the AQuery path each
 * request method follows the same steps. It builds a ParametersUtils from the caller's parameters
 * and creates a SmartRouteWrapper for the base URL. Unless skipSmartRoute is set, it swaps the
 * base URL for the wrapper's resolved one, then sends the request with the header map taken from
 * params. In the response callback, the result is first routed through processDataResult (for
 * BaseResult envelopes) or processCommonResult (for raw classes), and then markDown reports the
 * status code to the wrapper. Failures reach the caller through processFailedData, which also
 * hands the status to the shared ManagerConfig held in sConfig.
 */
package com.synerel.sdk.api;

import android.graphics.Bitmap;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.synerel.sdk.base.BaseApplication;

import java.io.File;
import java.util.Map;

public class AQueryCallbackUtil {

    /**
     * Every request method reads this flag when it is called, without locking, so changing it
     * affects only requests started afterwards. When it is true, the request methods never touch
     * AQuery, but loadImage still does.
     */
    public static boolean USING_OKHTTP = false;

    /**
     * Starts as a default ManagerConfig, so success-code checks and error handling work before
     * setConfig is ever called.
     */
    private static ManagerConfig sConfig = new ManagerConfig();

    /**
     * When true, requests go to the unmodified baseUrl. The SmartRouteWrapper is still created,
     * and markDown is still called with each response code.
     */
    public static boolean skipSmartRoute = false;

    /**
     * Copies only the code and message out of the AQuery status. Both the network-error path and
     * the failure path build their VipAPIStatus through this method.
     */
    public static VipAPIStatus newVipApiInstance(AjaxStatus status) {
        return new VipAPIStatus(status.getCode(), status.getMessage());
    }

    /**
     * Protected rather than private: every member is static, but subclasses are still allowed.
     */
    protected AQueryCallbackUtil() {
    }

    /**
     * 设置全局manager配置信息
     *
     * @param config 配置对象
     */
    public static void setConfig(ManagerConfig config) {
        // A null config is ignored, so the previous config stays in effect.
        if (config != null) {
            synchronized (AQueryCallbackUtil.class) {
                sConfig = config;
            }
        }
    }

    /**
     * 获取全局配置信息
     */
    public static ManagerConfig getConfig() {
        synchronized (AQueryCallbackUtil.class) {
            return sConfig;
        }
    }

    /**
     * 平台标准格式的get请求，参数为Map
     *
     * @param baseUrl  api请求地址
     * @param map      请求参数
     * @param clz      返回的类
     * @param callBack 业务回调函数
     */
    public static <T, R extends BaseResult<T>> void get(String baseUrl, Map<String, String> map,
                                                        Class<R> clz, final VipAPICallback callBack) {
        // Delegates with the same arguments; nothing below runs on the OkHttp path.
        if (USING_OKHTTP) {
            OkHttpCallbackUtil.get(baseUrl, map, clz, callBack);
        } else {
            AQuery aq = new AQuery(BaseApplication.getAppContext());
            final ParametersUtils params = new ParametersUtils(map);

            // The wrapper is built from the original baseUrl even when routing is skipped, because
            // the response callback always calls markDown on it.
            final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
            String resolvedUrl = baseUrl;
            if (!skipSmartRoute) {
                // The resolver is given params and runs before getHeaderMap is read further down,
                // so this order must be kept.
                resolvedUrl = smartRouteUtil.resolveUrlWithHeader(params);
            }
            // For GET requests, the parameters travel in the URL built by getReqURL from the
            // resolved base, and no body map is sent.
            aq.ajax(params.getReqURL(resolvedUrl), clz,
                    new VipAjaxCallback<R>(params.getHeaderMap()) {
                        @Override
                        public void callback(String url, R object, AjaxStatus status) {
                            // The business callback runs before markDown. If that callback throws,
                            // processDataResult rethrows and markDown is not reached.
                            processDataResult(object, status, callBack);
                            smartRouteUtil.markDown(status.getCode());
                        }
                    });
        }
    }

    /**
     * 平台标准格式的get请求
     *
     * @param baseUrl  api请求地址
     * @param param    请求参数，bean模式
     * @param clz      返回的类
     * @param callBack 业务回调函数
     */
    public static <T, R extends BaseResult<T>> void get(String baseUrl, BaseParam param, Class<R> clz,
                                                        final VipAPICallback callBack) {
        if (USING_OKHTTP) {
            OkHttpCallbackUtil.get(baseUrl, param, clz, callBack);
        } else {
            AQuery aq = new AQuery(BaseApplication.getAppContext());
            final ParametersUtils params = new ParametersUtils(param);

            final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
            String resolvedUrl = baseUrl;
            if (!skipSmartRoute) {
                resolvedUrl = smartRouteUtil.resolveUrlWithHeader(params);
            }
            aq.ajax(params.getReqURL(resolvedUrl), clz,
                    new VipAjaxCallback<R>(params.getHeaderMap()) {
                        @Override
                        public void callback(String url, R object, AjaxStatus status) {
                            processDataResult(object, status, callBack);
                            smartRouteUtil.markDown(status.getCode());
                        }
                    });
        }
    }

    /**
     * Same as the bean GET, except signKeyName is handed to ParametersUtils along with the bean.
     */
    public static <T, R extends BaseResult<T>> void get(String baseUrl, BaseParam param, String signKeyName,
            Class<R> clz, final VipAPICallback callBack) {
        if (USING_OKHTTP) {
            OkHttpCallbackUtil.get(baseUrl, param, signKeyName, clz, callBack);
        } else {
            AQuery aq = new AQuery(BaseApplication.getAppContext());
            final ParametersUtils params = new ParametersUtils(param, signKeyName);

            final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
            String resolvedUrl = baseUrl;
            if (!skipSmartRoute) {
                resolvedUrl = smartRouteUtil.resolveUrlWithHeader(params);
            }
            aq.ajax(params.getReqURL(resolvedUrl), clz,
                    new VipAjaxCallback<R>(params.getHeaderMap()) {
                        @Override
                        public void callback(String url, R object, AjaxStatus status) {
                            processDataResult(object, status, callBack);
                            smartRouteUtil.markDown(status.getCode());
                        }
                    });
        }
    }

    /**
     * 平台标准格式的post请求，参数为Map
     *
     * @param baseUrl  api请求地址
     * @param map      请求参数
     * @param clz      返回的类
     * @param callBack 业务回调函数
     */
    public static <T, R extends BaseResult<T>> void post(String baseUrl, Map<String, ?> map,
                                                         Class<R> clz, final VipAPICallback callBack) {
        if (USING_OKHTTP) {
            OkHttpCallbackUtil.post(baseUrl, map, clz, callBack);
        } else {
            AQuery aq = new AQuery(BaseApplication.getAppContext());
            // The cast to Object makes the compiler pick the ParametersUtils constructor that
            // takes an Object, not the Map overload used by the Map-based get.
            final ParametersUtils params = new ParametersUtils((Object) map);

            final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
            String resolvedUrl = baseUrl;
            if (!skipSmartRoute) {
                resolvedUrl = smartRouteUtil.resolveUrlWithHeader(params);
            }
            // When isMultiPart reports true for the map, the caller's map is sent as-is; otherwise
            // the processed getReqMap is sent. The header map comes from params in both cases.
            aq.ajax(resolvedUrl, OkHttpCallbackUtil.isMultiPart(map) ? map : params.getReqMap(), clz,
                    new VipAjaxCallback<R>(params.getHeaderMap()) {
                        @Override
                        public void callback(String url, R object, AjaxStatus status) {
                            processDataResult(object, status, callBack);
                            smartRouteUtil.markDown(status.getCode());
                        }
                    });
        }
    }

    /**
     * 平台标准格式的post请求
     *
     * @param baseUrl  api请求地址
     * @param param    请求参数，bean模式
     * @param clz      返回的类
     * @param callBack 业务回调函数
     */
    public static <T, R extends BaseResult<T>> void post(String baseUrl, BaseParam param, Class<R> clz,
                                                         final VipAPICallback callBack) {
        if (USING_OKHTTP) {
            OkHttpCallbackUtil.post(baseUrl, param, clz, callBack);
        } else {
            AQuery aq = new AQuery(BaseApplication.getAppContext());
            final ParametersUtils params = new ParametersUtils(param);

            final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
            String resolvedUrl = baseUrl;
            if (!skipSmartRoute) {
                resolvedUrl = smartRouteUtil.resolveUrlWithHeader(params);
            }
            // For POST requests, the parameters go in the body map sent to resolvedUrl, which
            // carries no query built from params.
            aq.ajax(resolvedUrl, params.getReqMap(), clz,
                    new VipAjaxCallback<R>(params.getHeaderMap()) {
                        @Override
                        public void callback(String url, R object, AjaxStatus status) {
                            processDataResult(object, status, callBack);
                            smartRouteUtil.markDown(status.getCode());
                        }
                    });
        }
    }

    /**
     * 处理平台返回的数据，并展现给业务方
     *
     * @param result   返回数据结果
     * @param status   返回状态
     * @param callBack 业务回调函数
     */
    protected static <T, R extends BaseResult<T>> void processDataResult(R result, final AjaxStatus status,
                                                                         final VipAPICallback callBack) {
        try {
            // Only HTTP 200 leads to the envelope check. Any other code goes straight to
            // onNetWorkError, which skips sConfig.handleError and customErrorMessage.
            if (status.getCode() == 200) {
                boolean isSuccess = false;
                T resultObj = null;
                if (result == null) {
                    // At HTTP 200, a null parsed object is rewritten to TRANSFORM_ERROR, so the
                    // failure path reports a parse failure rather than success with null.
                    status.code(AjaxStatus.TRANSFORM_ERROR);
                } else if (sConfig.isAPISuccessCode(result.code)) {
                    isSuccess = true;
                    resultObj = result.data;
                } else {
                    // The envelope's code and message replace the HTTP ones. For example, if the
                    // body code is 4001 and sConfig does not accept it, onFailed receives code
                    // 4001 with the body's msg.
                    status.code(result.code).message(result.msg);
                }

                if (isSuccess) {
                    callBack.onSuccess(resultObj);
                } else {
                    processFailedData(status, callBack);
                }
            } else {
                callBack.onNetWorkError(AQueryCallbackUtil.newVipApiInstance(status));
            }
        } catch (Throwable e) {
            // Anything thrown by the business callbacks, or by sConfig, is wrapped in a
            // RuntimeException and rethrown out of the AQuery callback.
            throw new RuntimeException("VipAPICallback 's methods invoke error", e);
        }
    }

    /**
     * The response is parsed straight into clz with no BaseResult envelope, so success is judged
     * by the HTTP status alone.
     */
    public static <T> void commonGet(String baseUrl, BaseParam param, Class<T> clz,
                                     final VipAPICallback callBack) {
        if (USING_OKHTTP) {
            OkHttpCallbackUtil.commonget(baseUrl, param, clz, callBack);
        } else {
            AQuery aq = new AQuery(BaseApplication.getAppContext());
            final ParametersUtils params = new ParametersUtils(param);

            final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
            String resolvedUrl = baseUrl;
            if (!skipSmartRoute) {
                resolvedUrl = smartRouteUtil.resolveUrlWithHeader(params);
            }
            aq.ajax(params.getReqURL(resolvedUrl), clz,
                    new VipAjaxCallback<T>(params.getHeaderMap()) {
                        @Override
                        public void callback(String url, T object, AjaxStatus status) {
                            processCommonResult(object, status, callBack);
                            smartRouteUtil.markDown(status.getCode());
                        }
                    });
        }
    }

    public static <T> void commonGet(String baseUrl, BaseParam param, String signKeyName, Class<T> clz,
            final VipAPICallback callBack) {
        if (USING_OKHTTP) {
            OkHttpCallbackUtil.commonget(baseUrl, param, signKeyName, clz, callBack);
        } else {
            AQuery aq = new AQuery(BaseApplication.getAppContext());
            final ParametersUtils params = new ParametersUtils(param, signKeyName);

            final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
            String resolvedUrl = baseUrl;
            if (!skipSmartRoute) {
                resolvedUrl = smartRouteUtil.resolveUrlWithHeader(params);
            }
            aq.ajax(params.getReqURL(resolvedUrl), clz,
                    new VipAjaxCallback<T>(params.getHeaderMap()) {
                        @Override
                        public void callback(String url, T object, AjaxStatus status) {
                            processCommonResult(object, status, callBack);
                            smartRouteUtil.markDown(status.getCode());
                        }
                    });
        }
    }

    public static <T> void commonPost(String baseUrl, BaseParam param, Class<T> clz,
                                      final VipAPICallback callBack) {
        if (USING_OKHTTP) {
            OkHttpCallbackUtil.commonPost(baseUrl, param, clz, callBack);
        } else {
            AQuery aq = new AQuery(BaseApplication.getAppContext());
            final ParametersUtils params = new ParametersUtils(param);

            final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
            String resolvedUrl = baseUrl;
            if (!skipSmartRoute) {
                resolvedUrl = smartRouteUtil.resolveUrlWithHeader(params);
            }
            aq.ajax(resolvedUrl, params.getReqMap(), clz,
                    new VipAjaxCallback<T>(params.getHeaderMap()) {
                        @Override
                        public void callback(String url, T object, AjaxStatus status) {
                            processCommonResult(object, status, callBack);
                            smartRouteUtil.markDown(status.getCode());
                        }
                    });
        }
    }

    /**
     * Unlike processDataResult, a non-200 code goes to processFailedData instead of
     * onNetWorkError. A null result at 200 is still passed to onSuccess.
     */
    public static <T> void processCommonResult(T result, final AjaxStatus status,
                                               final VipAPICallback callBack) {
        try {
            if (status.getCode() == 200) {
                callBack.onSuccess(result);
            } else {
                processFailedData(status, callBack);
            }
        } catch (Throwable e) {
            throw new RuntimeException("VipAPICallback 's methods invoke error", e);
        }
    }

    /**
     * 下载图片
     *
     * @param url      图片url
     * @param callBack 业务回调
     */
    public static void loadImage(String url, final VipAPICallback callBack) {
        AQuery query = new AQuery(BaseApplication.getAppContext());
        // Image loads always use AQuery and never go through the OkHttp switch or smart routing.
        // fileCache(true) asks AQuery to keep the downloaded file in its file cache.
        query.ajax(url, Bitmap.class, new AjaxCallback<Bitmap>() {
            @Override
            public void callback(String url, Bitmap object, AjaxStatus status) {
                try {
                    boolean isSuccess = false;
                    if (status.getCode() == 200) {
                        // At HTTP 200, a null bitmap is marked TRANSFORM_ERROR and reported
                        // through processFailedData. Other codes go to onNetWorkError.
                        if (object == null) {
                            status.code(AjaxStatus.TRANSFORM_ERROR);
                        } else {
                            isSuccess = true;
                        }

                        if (isSuccess) {
                            callBack.onSuccess(object);
                        } else {
                            processFailedData(status, callBack);
                        }
                    } else {
                        callBack.onNetWorkError(AQueryCallbackUtil.newVipApiInstance(status));
                    }
                } catch (Throwable e) {
                    throw new RuntimeException("VipAPICallback 's methods invoke error", e);
                }
            }
        }.fileCache(true));
    }

    /**
     * 获取图片路径，详情参考 {@link com.androidquery.util.AQUtility}
     *
     * @param url 图片url
     * @return 图片路径
     */
    public static String getImagePath(String url) {
        // Returns the path AQuery maps this url to inside its cache directory, or null when
        // getCacheFile returns null.
        File file = AQUtility.getCacheFile(AQUtility.getCacheDir(BaseApplication.getAppContext()), url);
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * 处理异常，业务回调也在这里
     *
     * @param status   返回的异常
     * @param callback 业务回调
     */
    public static void processFailedData(AjaxStatus status, final VipAPICallback callback) {
        // The same VipAPIStatus instance goes first to the global config, then to
        // customErrorMessage, then to onFailed, in that order.
        VipAPIStatus apiStatus = newVipApiInstance(status);
        sConfig.handleError(apiStatus);
        callback.customErrorMessage(apiStatus);
        callback.onFailed(apiStatus);
    }

    /**
     * Sets AQuery's cache directory, which getImagePath reads back through AQUtility.getCacheDir.
     */
    public static void setImageCache(String cacheDir) {
        AQUtility.setCacheDir(new File(cacheDir));
    }
}
