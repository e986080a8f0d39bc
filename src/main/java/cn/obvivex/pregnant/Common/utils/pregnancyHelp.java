package cn.obvivex.pregnant.Common.utils;

import java.text.ParseException;

/**
 * Due date and last menstrual period (both "yyyy-MM-dd"), by Naegele's rule: the due date is
 * the first day of the last period plus 9 months and 7 days.
 */
public class pregnancyHelp {
    /**
     * The due date for a last period starting on lastPeriodDate; "" if the date does not parse.
     */
    public static String getTimeChan(String lastPeriodDate) {
        try {
            return DateAndTimeUtil.checkOption(7, DateAndTimeUtil.subMonth(lastPeriodDate, 9));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The start of the last period for a due date: 7 days and then 9 months back.
     */
    public static String subMonth(String dueDate) throws ParseException {
        return DateAndTimeUtil.subMonth(DateAndTimeUtil.checkOption(-7, dueDate), -9);
    }
}
