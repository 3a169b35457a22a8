/*
 * Accepts exactly 11 ASCII digits with a leading 1; null gives false.
 */
package com.obdarex.sdk.util;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: 11 digits starting with 1.
 */
public class MobileValidator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
