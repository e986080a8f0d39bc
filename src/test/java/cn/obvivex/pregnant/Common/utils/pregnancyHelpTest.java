package cn.obvivex.pregnant.Common.utils;

import org.junit.Test;

import java.text.ParseException;

import static org.junit.Assert.assertEquals;

public class pregnancyHelpTest {

    @Test
    public void dueDateFromLastPeriodAndBack() throws ParseException {
        // Naegele: last period + 9 months + 7 days, here into the next year
        assertEquals("2024-02-04", pregnancyHelp.getTimeChan("2023-04-28"));
        // the 9 months end on the shorter month's last day (Feb 28) before the 7 days
        assertEquals("2025-03-07", pregnancyHelp.getTimeChan("2024-05-31"));
        // back from a due date: 7 days, then 9 months
        assertEquals("2023-04-28", pregnancyHelp.subMonth("2024-02-04"));
        assertEquals("2024-05-28", pregnancyHelp.subMonth("2025-03-07"));
        assertEquals("", pregnancyHelp.getTimeChan("not a date"));
    }

    @Test(expected = ParseException.class)
    public void lastPeriodOfBadDueDateThrows() throws ParseException {
        pregnancyHelp.subMonth("");
    }
}
