package com.synerel.sdk.api;

/** The API's global policy: which reply codes mean success, and a hook that sees every failure first. */
public class ManagerConfig {
    public static final int SUCCESS_CODE = 1;

    public boolean isAPISuccessCode(int code) {
        return code == SUCCESS_CODE;
    }

    public void handleError(VipAPIStatus status) {
    }
}
