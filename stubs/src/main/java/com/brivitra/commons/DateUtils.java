// Stand-in for the maker's commons library: date arithmetic, day/month bounds and the day/month keys of charts.
package com.brivitra.commons;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** Adds amount of the unit ("year", "month", "day", "hour", "minute", "second") to the date. */
    public static Date dateOperation(int amount, String unit, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        switch (unit) {
            case "year":
                c.add(Calendar.YEAR, amount);
                break;
            case "month":
                c.add(Calendar.MONTH, amount);
                break;
            case "hour":
                c.add(Calendar.HOUR_OF_DAY, amount);
                break;
            case "minute":
                c.add(Calendar.MINUTE, amount);
                break;
            case "second":
                c.add(Calendar.SECOND, amount);
                break;
            default:
                c.add(Calendar.DAY_OF_MONTH, amount);
        }
        return c.getTime();
    }

    /** 00:00:00.000 of the date's day. */
    public static Date getStartTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** 23:59:59.999 of the date's day. */
    public static Date getEndTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    public static String getStartTimeToString(Date date) {
        return new SimpleDateFormat(TIME).format(getStartTime(date));
    }

    public static String getEndTimeToString(Date date) {
        return new SimpleDateFormat(TIME).format(getEndTime(date));
    }

    public static String getCurrentMonthStartTimeToString() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return getStartTimeToString(c.getTime());
    }

    public static String getCurrentMonthEndTimeToString() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getEndTimeToString(c.getTime());
    }

    public static Date getYesterday() {
        return dateOperation(-1, "day", new Date());
    }

    public static Date getNextDay(Date date, int days) {
        return dateOperation(days, "day", date);
    }

    public static Date getNextHour(Date date, int hours) {
        return dateOperation(hours, "hour", date);
    }

    /** The same moment one year from now. */
    public static Date getNextYear() {
        return dateOperation(1, "year", new Date());
    }

    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + text + " for " + pattern, e);
        }
    }

    /** Whole calendar days from start's day to end's day. */
    public static int daysBetween(Date start, Date end) {
        long ms = getStartTime(end).getTime() - getStartTime(start).getTime();
        return (int) Math.round(ms / (24d * 60 * 60 * 1000));
    }

    /** Seconds from start to end. */
    public static long daysBetweenBySecond(Date start, Date end) {
        return (end.getTime() - start.getTime()) / 1000;
    }

    /** The days (yyyy-MM-dd) from days before end up to end, each with 0. */
    public static Map<String, Integer> countDays(int days, Date end) {
        Map<String, Integer> map = new TreeMap<>();
        SimpleDateFormat f = new SimpleDateFormat(DAY);
        for (int i = days; i >= 0; i--) {
            map.put(f.format(dateOperation(-i, "day", end)), 0);
        }
        return map;
    }

    /** The days (yyyy-MM-dd) from days before today up to today, each with 0. */
    public static Map<String, Integer> countDay(int days) {
        return countDays(days, new Date());
    }

    /** The months (yyyy-MM) from the start time's month up to the end time's month, each with 0. */
    public static Map<String, Integer> countMonth(String endTime, String startTime) {
        Map<String, Integer> map = new TreeMap<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        c.setTime(parseDate(startTime.substring(0, 7), "yyyy-MM"));
        Date end = parseDate(endTime.substring(0, 7), "yyyy-MM");
        while (!c.getTime().after(end)) {
            map.put(f.format(c.getTime()), 0);
            c.add(Calendar.MONTH, 1);
        }
        return map;
    }
}
