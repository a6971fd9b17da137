package com.synerel.sdk.session;

/**
 * Local broadcast actions the session module sends once a user is stored.
 */
public class SessionActionConstants {
    public static final String SESSION_LOGIN_SUCCESS = "com.synerel.sdk.session.action.LOGIN_SUCCESS";
    public static final String SESSION_REGISTER_SUCCESS = "com.synerel.sdk.session.action.REGISTER_SUCCESS";
}
