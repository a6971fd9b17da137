/*
 * Plain JUnit tests of DateUtil and ConvertUtil. The default time zone is set to Asia/Shanghai
 * before the class runs and put back afterwards, so every wall-clock result is the same on any
 * machine. T, HOUR_14 and DAY_3 are the fixed points the date checks are measured from.
 */
package com.velrara.weiaixing.util;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The hour, day, week and month arithmetic and the unit conversions that the sport data rests on. */
public class DateConvertUtilTest {
    /**
     * Holds the machine's default zone so restoreZone can put it back.
     */
    private static TimeZone saved;
    /** 2024-03-03 (a Sunday) 14:25:36.789 in Asia/Shanghai. */
    static final long T = 1709447136789L;
    /**
     * HOUR_14 is T with its minutes, seconds and milliseconds dropped: T − 1,536,789 ms.
     */
    static final long HOUR_14 = 1709445600000L;
    /**
     * DAY_3 is midnight at the start of T's day, 14 h (50,400,000 ms) before HOUR_14.
     */
    static final long DAY_3 = 1709395200000L;

    @BeforeClass
    public static void pinZone() {
        saved = TimeZone.getDefault();
        // This must run before any DateUtil call, because the expected values are local times in
        // this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void hourWindow() {
        assertEquals(HOUR_14, DateUtil.toMinHour(T));
        // The last millisecond of the hour is HOUR_14 + 3,599,999.
        assertEquals(HOUR_14 + 3599999, DateUtil.toMaxHour(T));
        assertTrue(DateUtil.isOnSameHour(HOUR_14, DateUtil.toMaxHour(T)));
        // One millisecond before HOUR_14 already belongs to the hour before.
        assertFalse(DateUtil.isOnSameHour(HOUR_14 - 1, T));
        assertFalse(DateUtil.isOnSameHour(0, T));
        assertEquals(14, DateUtil.getHourForDay(T));
        assertEquals(0, DateUtil.getHourForDay(DAY_3));
        // Five hours after midnight of T's day.
        assertEquals(DAY_3 + 5 * 3600000L, DateUtil.getHourForDayTime(T, 5));
    }

    @Test
    public void dayWeekAndMonthBoundaries() throws Exception {
        // An offset of 0 gives midnight of T's own day.
        assertEquals(DAY_3, DateUtil.tonextday2(T, 0));
        // back over the month end: 2024-02-29 (a leap day)
        assertEquals(DAY_3 - 3 * 86400000L, DateUtil.tonextday2(T, -3));
        // Sunday belongs to the week that began on Monday 2024-02-26
        assertEquals(DAY_3 - 6 * 86400000L, DateUtil.previousWeekByDate(T, 0));
        // An offset of 1 gives the next Monday, one day after T's Sunday.
        assertEquals(DAY_3 + 86400000L, DateUtil.previousWeekByDate(T, 1));
        assertEquals(1701360000000L, DateUtil.firstMonthByDate(T, -3)); // 2023-12-01
        // One millisecond before midnight two days back falls on the day before that, so the span
        // is 3 days.
        assertEquals(3, DateUtil.getDateSpace2(DAY_3 - 2 * 86400000L - 1, T));
        // Sunday to the next day, a Monday, is one week apart.
        assertEquals(1, DateUtil.getWeekSpace(T, T + 86400000L));
        // Five days before the Sunday is the Tuesday of the same week, so the gap is 0.
        assertEquals(0, DateUtil.getWeekSpace(T - 5 * 86400000L, T));
        // One millisecond before the month start at 1701360000000 falls in the month before, so
        // the count is 4.
        assertEquals(4, DateUtil.getMonths(1701360000000L - 1, T));
        // The 24 hour starts come back in seconds, not milliseconds.
        long[] hours = DateUtil.hoursForDay(DAY_3);
        assertEquals(24, hours.length);
        assertEquals(DAY_3 / 1000, hours[0]);
        assertEquals(HOUR_14 / 1000, hours[14]);
        // Two midnights, given in seconds, 86400 apart.
        assertArrayEquals(new long[]{DAY_3 / 1000, DAY_3 / 1000 + 86400}, DateUtil.getDaysForZero(DAY_3, 2));
        assertEquals("03.03", DateUtil.getDay(T));
    }

    @Test
    public void unitConversions() {
        // metres from the stride (0.415 x height); kcal = kg x km x 1.036
        assertEquals(4150, ConvertUtil.getDistance(100, 10000));
        // A height of 0 still gives a distance, 7055 m for 10000 steps.
        assertEquals(7055, ConvertUtil.getDistance(0, 10000));
        // 4150 m × 50 kg × 1.036 / 1000.
        assertEquals(4150 * 50 * 1.036 / 1000, ConvertUtil.getHeat(100, 50, 10000), 1e-9);
        assertEquals("5.0", ConvertUtil.to1Dot(5000, true));
        assertEquals("1.23", ConvertUtil.to2Dot(1234, true));
        // 16777217 is above 2^24, the largest range where a float holds every integer exactly, so
        // this checks that the value keeps full precision.
        assertEquals("16777.22", ConvertUtil.to2Dot(16777217, true));
        // 1234500 / 1000 = 1234.5.
        assertEquals("1234.5", ConvertUtil.liToYuan(1234500));
        // 1200000000 / 10,000,000 = 120.
        assertEquals("120", ConvertUtil.liToWan(1200000000));
        // 1.235 at two places rounds up to 1.24.
        assertEquals(1.24f, ConvertUtil.accuracy2Sfloat(1.235f, 2), 0f);
        // 400 is above the upper bound of 360, so the result is 360.
        assertEquals(360f, ConvertUtil.getFloat(400f, 0, 360), 0f);
        // The surrogate pair is removed and every other character is kept.
        assertEquals("走了ok", ConvertUtil.filterEmoji("走\uD83D\uDE00了ok").toString());
    }
}
