/*
 * Wraps SimpleDateFormat and Calendar for the app's date strings and day comparisons. Each format
 * or parse builds a new SimpleDateFormat, since that class keeps mutable state and is not
 * thread-safe. Day comparisons go through dayIndex, which turns an instant into a count of local
 * days, so two times on one calendar day compare equal whatever their hours. A failed parse comes
 * back as null, and str2Calendar turns that into the current time.
 */
package com.valvira.savemoney.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Date parsing, formatting and day arithmetic. Days are local calendar days; dates are formatted
 * as "yyyy-MM-dd" and date-times as "yyyy-MM-dd HH:mm:ss" unless a pattern is given.
 */
public class DateUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * "yyyy-MM-dd", e.g. 2024-05-09.
     */
    public static String formatDate(Date date) {
        return getFormat(DATE_FORMAT, date);
    }

    /**
     * Pattern letters follow SimpleDateFormat, using the device's default locale and time zone.
     */
    public static String getFormat(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Hour of the day, 0 to 23.
     */
    public static int getHour(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * True when date1 falls on an earlier day than date2.
     */
    public static boolean isBefore(Date date1, Date date2) {
        // Compares days, not instants: 23:30 on one day is before 00:10 on the next, but 08:00 and
        // 22:00 on the same day are not.
        return dayIndex(date1) < dayIndex(date2);
    }

    /**
     * True when both dates fall on the same day.
     */
    public static boolean isEqual(Date date1, Date date2) {
        return dayIndex(date1) == dayIndex(date2);
    }

    /**
     * Parses the leading "yyyy-MM-dd" of str (a time after it is ignored); null if it does not parse.
     */
    public static Date parseDate(String str) {
        return parseDatetime(str, DATE_FORMAT);
    }

    public static Date parseDatetime(String str, String format) {
        try {
            // A string that does not begin with a match for the pattern raises ParseException and
            // comes back as null.
            return new SimpleDateFormat(format).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calendar of a "yyyy-MM-dd HH:mm:ss" string (as date2Str writes).
     */
    public static Calendar str2Calendar(String str) {
        Calendar c = Calendar.getInstance();
        Date date = parseDatetime(str, DATETIME_FORMAT);
        if (date != null) {
            // On a failed parse c keeps the current time, so a bad string yields now rather than
            // null.
            c.setTime(date);
        }
        return c;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String date2Str(Date date) {
        return getFormat(DATETIME_FORMAT, date);
    }

    /**
     * date moved by day days (negative goes back), formatted with sdf.
     */
    public static String addDay(SimpleDateFormat sdf, Date date, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar carries over month and year ends: the 31st plus one day is the 1st of the next
        // month, and -1 from the 1st gives the last day of the month before.
        c.add(Calendar.DAY_OF_MONTH, day);
        return sdf.format(c.getTime());
    }

    public int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    /**
     * Month 1 to 12.
     */
    public int getMonth(Date date) {
        // Calendar.MONTH counts January as 0, hence the +1.
        return field(date, Calendar.MONTH) + 1;
    }

    public int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * Number of days from one date to the other, both ends counted: the same day gives 1, the
     * 1st to the 5th gives 5, whichever comes first.
     */
    public int getDayDiff(Date date1, Date date2) {
        return (int) Math.abs(dayIndex(date2) - dayIndex(date1)) + 1;
    }

    private static int field(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }

    /**
     * Days since the epoch of the local calendar day date falls on.
     */
    private static long dayIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getTimeInMillis is UTC; adding the zone and daylight offsets gives local wall-clock
        // millis, so dividing by a day's millis splits at local midnight. floorDiv rounds down for
        // times before the epoch, where plain division would round toward zero and merge two days.
        long local = c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        return Math.floorDiv(local, TimeUnit.DAYS.toMillis(1));
    }
}
