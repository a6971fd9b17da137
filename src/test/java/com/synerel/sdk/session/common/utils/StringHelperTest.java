/*
 * Checks StringHelper's input rules at their edges: a mobile number is exactly eleven digits with
 * a leading 1, a password is six to twenty characters, and a blank string counts as null.
 */
package com.synerel.sdk.session.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringHelperTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOne() {
        assertTrue(StringHelper.isMobileNO("13800138000"));
        assertFalse(StringHelper.isMobileNO(null));
        assertFalse(StringHelper.isMobileNO(""));
        // Ten and twelve digits fall one either side of eleven; the next two keep eleven
        // characters but break the leading 1 or the all-digit rule.
        assertFalse(StringHelper.isMobileNO("1380013800"));
        assertFalse(StringHelper.isMobileNO("138001380001"));
        assertFalse(StringHelper.isMobileNO("23800138000"));
        assertFalse(StringHelper.isMobileNO("1380013800a"));
    }

    @Test
    public void passwordLengthIsSixToTwenty() {
        assertFalse(StringHelper.isPasswordValid(null));
        assertFalse(StringHelper.isPasswordValid("12345"));
        assertTrue(StringHelper.isPasswordValid("123456"));
        assertTrue(StringHelper.isPasswordValid("12345678901234567890"));
        assertFalse(StringHelper.isPasswordValid("123456789012345678901"));
    }

    @Test
    public void blankCountsAsNull() {
        assertTrue(StringHelper.isNull(null));
        assertTrue(StringHelper.isNull(" "));
        assertFalse(StringHelper.isNull("token"));
    }
}
