package com.synerel.sdk.api;

/**
 * What a caller of the API hears back, on the main thread. A transport error goes on to
 * onFailed, so a caller that only overrides onSuccess and onFailed hears of every outcome.
 */
public class VipAPICallback {

    public void onSuccess(Object data) {
    }

    public void onFailed(VipAPIStatus status) {
    }

    public void onNetWorkError(VipAPIStatus status) {
        onFailed(status);
    }

    /** Runs before onFailed on a business error, where a caller can rewrite the message. */
    public void customErrorMessage(VipAPIStatus status) {
    }
}
