package com.synerel.sdk.session.common.utils;

/**
 * The session forms' input checks.
 */
public class StringHelper {
    public static final int PASSWORD_MIN_LEN = 6;
    public static final int PASSWORD_MAX_LEN = 20;

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * A password of PASSWORD_MIN_LEN to PASSWORD_MAX_LEN characters.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= PASSWORD_MIN_LEN
                && password.length() <= PASSWORD_MAX_LEN;
    }
}
