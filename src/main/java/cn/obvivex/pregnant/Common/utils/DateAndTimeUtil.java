package cn.obvivex.pregnant.Common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Dates are "yyyy-MM-dd" text in the device's time zone unless a method says
 * otherwise; durations are milliseconds.
 */
public class DateAndTimeUtil {
    private static final String YMD = "yyyy-MM-dd";
    private static final String YMD_HMS = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setLenient(false);
        return f;
    }

    /**
     * An elapsed time as "HH:mm:ss", e.g. 65000 gives "00:01:05".
     */
    public static String HMMformatTime(long millis) {
        return getFormatHMS(millis);
    }

    /**
     * A remaining time as "HH:mm:ss" (hours not wrapped at 24). Zero or less gives "00:00:00".
     */
    public static String getFormatHMS(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * A remaining time as "dd:HH:mm" (days, hours, minutes). Zero or less gives "00:00:00".
     */
    public static String formatDuring(long millis) {
        long minutes = Math.max(0, millis) / 60000;
        return String.format(Locale.US, "%02d:%02d:%02d", minutes / (60 * 24), minutes / 60 % 24, minutes % 60);
    }

    /**
     * -1 if date a is before date b, 1 if after, 0 if the same day or either does not parse.
     */
    public static int compare_date(String a, String b) {
        try {
            Date da = format(YMD).parse(a);
            Date db = format(YMD).parse(b);
            return Integer.signum(da.compareTo(db));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String dateFormat_ymh() {
        return format(YMD).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getNowFormat_ymh() {
        return format(YMD).format(new Date());
    }

    public static String getNowYar() {
        return format("yyyy").format(new Date());
    }

    /**
     * Current month, two digits ("03").
     */
    public static String getNowm() {
        return format("MM").format(new Date());
    }

    /**
     * Current day of the month, two digits ("05").
     */
    public static String getNowday() {
        return format("dd").format(new Date());
    }

    /**
     * The day after day ("yyyy-MM-dd"); null if day does not parse.
     */
    public static String getSpecifiedDayAfter(String day) {
        return addDays(day, 1);
    }

    /**
     * The day before day ("yyyy-MM-dd"); null if day does not parse.
     */
    public static String getSpecifiedDayBefore(String day) {
        return addDays(day, -1);
    }

    private static String addDays(String day, int days) {
        try {
            return checkOption(days, day);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * date ("yyyy-MM-dd") moved forward by months calendar months; a day past the end of the
     * target month clamps to its last day (Jan 31 + 1 month = Feb 28/29).
     */
    public static String subMonth(String date, int months) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(format(YMD).parse(date));
        c.add(Calendar.MONTH, months);
        return format(YMD).format(c.getTime());
    }

    /**
     * date ("yyyy-MM-dd") moved forward by days days (negative moves back).
     */
    public static String checkOption(int days, String date) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(format(YMD).parse(date));
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(YMD).format(c.getTime());
    }

    /**
     * Whole days from d1 to d2 (both in the given format): positive when d2 is later.
     */
    public static long dateDiff(String d1, String d2, String pattern) throws ParseException {
        long t1 = format(pattern).parse(d1).getTime();
        long t2 = format(pattern).parse(d2).getTime();
        // Rounding absorbs a daylight-saving hour between the two dates.
        return Math.round((t2 - t1) / (double) DAY);
    }

    /**
     * Milliseconds since the epoch of a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static long stringToLong(String time) throws ParseException {
        if (time == null) {
            throw new ParseException("null time", 0);
        }
        return format(YMD_HMS).parse(time).getTime();
    }
}
