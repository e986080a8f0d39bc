package cn.obvivex.pregnant.Common.utils;

import org.junit.Test;

import java.text.ParseException;

import static org.junit.Assert.assertEquals;

public class pregnancyHelpTest {

    @Test
    public void dueDateFromLastPeriodAndBack() throws ParseException {
        // Naegele: last period + 9 months + 7 days
        assertEquals("2024-10-08", pregnancyHelp.getTimeChan("2024-01-01"));
        assertEquals("2025-03-07", pregnancyHelp.getTimeChan("2024-05-31"));
        assertEquals(pregnancyHelp.getTimeChan("2023-07-15"),
                DateAndTimeUtil.checkOption(7, DateAndTimeUtil.subMonth("2023-07-15", 9)));
        assertEquals("2024-01-01", pregnancyHelp.subMonth("2024-10-08"));
        assertEquals("", pregnancyHelp.getTimeChan("not a date"));
    }

    @Test(expected = ParseException.class)
    public void lastPeriodOfBadDueDateThrows() throws ParseException {
        pregnancyHelp.subMonth("");
    }
}
