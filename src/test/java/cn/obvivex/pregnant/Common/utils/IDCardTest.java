/*
 * Checks the 18-character ID validation against good numbers and against numbers each broken by
 * one rule: check character, length, a letter, region code, an impossible date or a future birth,
 * plus null.
 */
package cn.obvivex.pregnant.Common.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IDCardTest {

    @Test
    public void validNumbers() {
        assertTrue(IDCard.IDCardValidate("110105199003071239"));
        assertTrue(IDCard.IDCardValidate("310115200002290021"));
        assertTrue(IDCard.IDCardValidate("32058319880516108X"));
        // A lower-case x is accepted the same as X.
        assertTrue(IDCard.IDCardValidate("32058319880516108x"));
    }

    @Test
    public void invalidNumbers() {
        assertFalse(IDCard.IDCardValidate("110105199003071238")); // wrong check digit
        assertFalse(IDCard.IDCardValidate("320583198805161080")); // X expected
        assertFalse(IDCard.IDCardValidate("11010519900307123"));  // 17 characters
        assertFalse(IDCard.IDCardValidate("11010519900307123X9"));
        assertFalse(IDCard.IDCardValidate("1101051990030712A9"));
        assertFalse(IDCard.IDCardValidate("990105199003071231")); // no such province
        assertFalse(IDCard.IDCardValidate(fix("11010519990229123"))); // 1999-02-29 does not exist
        assertFalse(IDCard.IDCardValidate(fix("11010529990101123"))); // born in the future
        assertFalse(IDCard.IDCardValidate(null));
    }

    /** Appends the right check character, so only the rule under test fails. */
    private static String fix(String first17) {
        // The check character is the weighted digit sum mod 11, used as an index into the table
        // below. For 11010519990229123 the sum is 238, and 238 mod 11 = 7 picks 5.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * w[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }
}
