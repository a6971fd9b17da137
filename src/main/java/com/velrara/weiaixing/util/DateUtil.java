package com.velrara.weiaixing.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具。Times going in and coming out are milliseconds in the default time zone, except
 * hoursForDay and getDaysForZero, which give seconds as the server and the database use.
 */
public class DateUtil {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    private static Calendar dayStart(long time) {
        Calendar c = calendar(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The start of the hour that holds time. */
    public static long toMinHour(long time) {
        Calendar c = calendar(time);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The last millisecond of the hour that holds time. */
    public static long toMaxHour(long time) {
        return toMinHour(time) + 60 * 60 * 1000L - 1;
    }

    public static boolean isOnSameHour(long time1, long time2) {
        return toMinHour(time1) == toMinHour(time2);
    }

    /** The hour of the day, 0 to 23. */
    public static int getHourForDay(long time) {
        return calendar(time).get(Calendar.HOUR_OF_DAY);
    }

    /** That day at hour:00. */
    public static long getHourForDayTime(long time, int hour) {
        Calendar c = dayStart(time);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTimeInMillis();
    }

    /** 00:00 of the day that lies day days after the one holding time (before it when negative). */
    public static long tonextday2(long time, int day) {
        Calendar c = dayStart(time);
        c.add(Calendar.DAY_OF_MONTH, day);
        return c.getTimeInMillis();
    }

    /** Whole calendar days from the day of startTime to the day of endTime. */
    public static int getDateSpace2(long startTime, long endTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long start = format.parse(format.format(startTime)).getTime();
        long end = format.parse(format.format(endTime)).getTime();
        return (int) Math.round((end - start) / (double) DAY);
    }

    /** Calendar weeks (starting on Monday) from the week of startTime to the week of endTime. */
    public static int getWeekSpace(long startTime, long endTime) throws ParseException {
        return getDateSpace2(previousWeekByDate(startTime, 0), previousWeekByDate(endTime, 0)) / 7;
    }

    /** Calendar months from the month of startTime to the month of endTime. */
    public static int getMonths(long startTime, long endTime) {
        Calendar start = calendar(startTime);
        Calendar end = calendar(endTime);
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    /** The 24 hour starts, in seconds, of the day beginning at dayStart. */
    public static long[] hoursForDay(long dayStart) {
        long[] hours = new long[24];
        Calendar c = calendar(dayStart);
        for (int i = 0; i < hours.length; i++) {
            hours[i] = c.getTimeInMillis() / 1000;
            c.add(Calendar.HOUR_OF_DAY, 1);
        }
        return hours;
    }

    /** The starts, in seconds, of count days from the day beginning at dayStart on. */
    public static long[] getDaysForZero(long dayStart, int count) {
        long[] days = new long[count];
        for (int i = 0; i < count; i++) {
            days[i] = tonextday2(dayStart, i) / 1000;
        }
        return days;
    }

    /** Monday 00:00 of the week that lies week weeks after the one holding time. */
    public static long previousWeekByDate(long time, int week) {
        Calendar c = dayStart(time);
        int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, week * 7 - fromMonday);
        return c.getTimeInMillis();
    }

    /** The first day, 00:00, of the month that lies month months after the one holding time. */
    public static long firstMonthByDate(long time, int month) {
        Calendar c = dayStart(time);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, month);
        return c.getTimeInMillis();
    }

    /** A short date label, such as 03.08. */
    public static String getDay(long time) {
        return new SimpleDateFormat("MM.dd", Locale.US).format(time);
    }
}
