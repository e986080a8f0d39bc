/*
 * Covers the mobile number check: eleven digits starting with 1 pass when the second digit is 3 or
 * 9, while a second digit of 2, other lengths, a letter, a +86 prefix, empty and null all fail.
 */
package cn.obvivex.pregnant.Common.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhoneFormatCheckUtilsTest {

    @Test
    public void mainlandMobileNumbers() {
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("13800138000"));
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("19912345678"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("12800138000"));  // second digit 2
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1380013800"));   // 10 digits
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("138001380001")); // 12 digits
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1380013800a"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("+8613800138000"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal(""));
        // Null gives false rather than an exception.
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal(null));
    }
}
