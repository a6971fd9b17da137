package com.synerel.sdk.api;

/** The reply of every API: {"code": .., "msg": .., "data": ..}; subclasses fix the type of data. */
public class BaseResult<T> {
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "BaseResult{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
