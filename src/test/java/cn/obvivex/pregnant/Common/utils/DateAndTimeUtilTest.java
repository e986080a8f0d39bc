/*
 * Pins the date helpers to fixed calendar dates: shifts by months and days across leap February
 * and year ends, day differences, a three-way comparison, and milliseconds turned into clock-style
 * texts.
 */
package cn.obvivex.pregnant.Common.utils;

import org.junit.Test;

import java.text.ParseException;

import static org.junit.Assert.assertEquals;

public class DateAndTimeUtilTest {

    @Test
    public void dayAndMonthArithmetic() throws ParseException {
        assertEquals("2024-10-01", DateAndTimeUtil.subMonth("2024-01-01", 9));
        // January 31 plus one month has no February 31, so the expected result is the last day of
        // that month, which is 29 in leap-year 2024.
        assertEquals("2024-02-29", DateAndTimeUtil.subMonth("2024-01-31", 1));
        assertEquals("2025-01-04", DateAndTimeUtil.checkOption(7, "2024-12-28"));
        assertEquals("2024-02-29", DateAndTimeUtil.getSpecifiedDayAfter("2024-02-28"));
        assertEquals("2024-02-29", DateAndTimeUtil.getSpecifiedDayBefore("2024-03-01"));
        // today + 9 months, as the home page counts the days to the due date
        assertEquals(274, DateAndTimeUtil.dateDiff("2024-01-01", "2024-10-01", "yyyy-MM-dd"));
        // The 274 above is 31+29+31+30+31+30+31+31+30, the days from January through September
        // 2024. With the earlier date second, the count is negative: here -1 across the leap day.
        assertEquals(-1, DateAndTimeUtil.dateDiff("2024-03-01", "2024-02-29", "yyyy-MM-dd"));
    }

    @Test
    public void compareDate() {
        assertEquals(-1, DateAndTimeUtil.compare_date("2024-05-01", "2024-05-02"));
        assertEquals(1, DateAndTimeUtil.compare_date("2024-05-02", "2024-05-01"));
        assertEquals(0, DateAndTimeUtil.compare_date("2024-05-02", "2024-05-02"));
    }

    @Test
    public void countdownTexts() throws ParseException {
        assertEquals("01:02:03", DateAndTimeUtil.getFormatHMS(3723000L));
        assertEquals("00:00:00", DateAndTimeUtil.getFormatHMS(999L));
        // Under one second truncates to zero, and a negative duration also shows as zero.
        assertEquals("00:00:00", DateAndTimeUtil.getFormatHMS(-5000L));
        // days, hours, minutes
        assertEquals("02:03:04", DateAndTimeUtil.formatDuring(((2 * 24 + 3) * 60 + 4) * 60000L + 59000L));
        // The input needs a time of day, and ten seconds apart gives 10000 ms.
        assertEquals(10000L, DateAndTimeUtil.stringToLong("2024-01-01 00:00:10")
                - DateAndTimeUtil.stringToLong("2024-01-01 00:00:00"));
    }

    @Test(expected = ParseException.class)
    public void stringToLongRejectsDateOnly() throws ParseException {
        DateAndTimeUtil.stringToLong("2024-01-01");
    }
}
