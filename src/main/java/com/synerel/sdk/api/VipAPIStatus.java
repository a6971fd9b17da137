package com.synerel.sdk.api;

/** The outcome of a failed request: the HTTP or business code and its message. Error hooks may edit it. */
public class VipAPIStatus {
    private int code;
    private String message;

    public VipAPIStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "VipAPIStatus{code=" + code + ", message=" + message + "}";
    }
}
