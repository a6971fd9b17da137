package com.velrara.weiaixing.util;

import android.util.Log;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.velrara.weiaixing.model.entity.ServiceTimeResult;

public class ServiceTimeManager {
    private static final String LOG_TAG = "ServiceTimeManager";
    private static final int MAX_COUNT = 3;
    static ServiceTimeManager mManager;

    public static ServiceTimeManager getInstance() {
        if (mManager == null) {
            mManager = new ServiceTimeManager();
        }

        return mManager;
    }

    private long timeGapWithServerTime = 0;

    private boolean hasUpdated = false;

    int count = 0;

    /**
     * Fetches the server time and keeps its offset from the local clock. count rises on every
     * request and resets after a usable reply and at each call with a callback. A failure retries
     * while the network is up and count is at most MAX_COUNT, so one call makes up to four requests.
     */
    public void getServiceTime(final VipAPICallback callback) {
        // Retries pass no callback and keep counting; a caller's call starts a new round.
        if (callback != null) {
            count = 0;
        }
        count++;
        BaseParam params = new BaseParam();

        AQueryCallbackUtil.get("http://api.example/common/getNowTime", params, ServiceTimeResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    long time = (Long) data;
                    // A zero time counts as no reading, but the callback still gets the data.
                    if (time != 0) {
                        // The reply is in seconds. E.g. a server time of 1000 s against a local
                        // clock of 999500 ms gives a gap of 500 ms and a time_delta of -500.
                        ServiceTimeManager.this.timeGapWithServerTime = time * 1000 - System.currentTimeMillis();
                        ParametersUtils.time_delta = 0 - timeGapWithServerTime;
                        hasUpdated = true;
                        Log.i(LOG_TAG, "service Time:" + time + "  dist time:" + ParametersUtils.time_delta);
                        count = 0;
                    }
                }

                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                Log.i(LOG_TAG, "get service Time failed because:" + status.getMessage() + "  count:" + count);
                hasUpdated = false;
                if (callback != null) {
                    callback.onFailed(status);
                }
                if (Utils.isNetworkAvailable(BaseApplication.getAppContext()) && count <= MAX_COUNT) {
                    // Retries pass no callback, so only the first failure reaches the caller.
                    getServiceTime(null);
                }
            }
        });
    }

    public long getTimeGapWithServerTime() {
        return timeGapWithServerTime;
    }

    /**
     * Takes the server time in milliseconds, unlike the seconds in the server reply.
     */
    public void setTimeGapWithServerTime(long serverTime) {
        this.timeGapWithServerTime = serverTime - System.currentTimeMillis();
        ParametersUtils.time_delta = 0 - timeGapWithServerTime;
    }

    public boolean hasUpdated() {
        return hasUpdated;
    }

}
