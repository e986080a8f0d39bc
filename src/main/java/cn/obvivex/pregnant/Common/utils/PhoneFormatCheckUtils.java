/*
 * Checks a phone string against one anchored pattern; null gives false, and spaces or a country
 * prefix fail.
 */
package cn.obvivex.pregnant.Common.utils;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {
    /** Mainland China mobile numbers: 11 digits, "1" then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneLegal(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
