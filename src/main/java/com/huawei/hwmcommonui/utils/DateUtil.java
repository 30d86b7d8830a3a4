/*
 * Static helpers that format and parse dates with SimpleDateFormat and compute a rounded default
 * start time. Only formatMillisInterval reuses formatters, cached per pattern in a static map. The
 * other methods build a new formatter on every call, using the default locale and time zone.
 */
package com.huawei.hwmcommonui.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 时间工具
 *
 */
public final class DateUtil {

    /**
     * ymdhm 斜线格式
     */
    public static final String FMT_YHMDHM_OBLIQUE = "yyyy/MM/dd HH:mm";

    /**
     * ymdhm 短横线格式
     */
    public static final String FMT_YHMDHM_STRIKE = "yyyy-MM-dd HH:mm";

    /**
     * hms格式
     */
    public static final String FMT_HMS = "HH:mm:ss";

    /**
     * 小时12制
     */
    public static final String FMT_HM_12 = "hh:mm";

    /**
     * 小时24制
     */
    public static final String FMT_HM_24 = "HH:mm";

    /**
     * 分秒格式
     */
    public static final String FMT_MS = "mm:ss";

    /**
     * Holds one formatter per pattern string, created on first use and kept for the life of the
     * process; the map is shared by all callers.
     */
    private static Map<String, DateFormat> sFormatAndDateFormat = new HashMap<>();

    /**
     * 格式化毫秒时间间隔
     *
     * @param interval 毫秒间隔
     * @param format   格式化字符串
     * @return 格式化时间
     */
    public static String formatMillisInterval(long interval, String format) {
        DateFormat dateFormat = checkDateFormat(format);
        // The time zone is forced to GMT on every call so that an interval renders as elapsed
        // time. For example, 3725000 ms with "HH:mm:ss" gives 01:02:05. Intervals of 24 hours or
        // more wrap around: 90000000 ms gives 01:00:00.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Date date = new Date(interval);
        return dateFormat.format(date);
    }

    private static DateFormat checkDateFormat(String format) {
        DateFormat dateFormat = sFormatAndDateFormat.get(format);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            sFormatAndDateFormat.put(format, dateFormat);
        }
        return dateFormat;
    }

    /**
     * 日期格式化时间 转时间戳
     *
     * @param time   时间
     * @param format 格式的时间
     * @return 时间戳
     * @throws ParseException 类型转换异常
     */
    public static long dateToStamp(String time, String format) throws ParseException {
        // Parses with the default locale and time zone, and throws ParseException when the start
        // of the text does not match the format.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = simpleDateFormat.parse(time);
        return date.getTime();
    }

    /**
     * 时间戳 转日期格式化时间
     *
     * @param time  时间
     * @param format 格式的时间
     * @return 日期
     */
    public static String stampToDate(long time,  String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    /**
     * 判断两个日期是否在同一天
     *
     * @param dateA 要比较的时间
     * @param dateB 被比较的时间
     * @return 两个日期是否在同一天
     */
    public static boolean isSameDay(Date dateA, Date dateB) {
        // Compares the calendar day in the default time zone by formatting both dates and
        // comparing the strings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String paramDate = sdf.format(dateB);
        String currentDate = sdf.format(dateA);
        if (currentDate.equals(paramDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get after Day
     *
     * @param calendar 日期
     * @return Calendar
     */
    private static Calendar getAfterDay(Calendar calendar) {
        // Mutates and returns the same Calendar; a lenient Calendar rolls the last day of a month
        // over into the next month.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        return calendar;
    }

    /**
     * get Default Start Time
     *
     * @return Date
     */
    public static Date getDefaultStartTime() {
        Calendar tempCalendar = Calendar.getInstance();
        int year = tempCalendar.get(Calendar.YEAR);
        int month = tempCalendar.get(Calendar.MONTH) + 1;
        int day = tempCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = tempCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = tempCalendar.get(Calendar.MINUTE);
        // getAfterDay mutates tempCalendar so that it now holds tomorrow. The values read above
        // are still today's, and all fields are written back below, so tomorrow's date survives
        // only when hour 23 rolls over.
        Calendar afterCalendar = DateUtil.getAfterDay(tempCalendar);
        int tempHour;
        int tempMinute;
        /**
         * 当前时间的分钟数+15分钟后，如果大于30分，且小于等于60分，则时间设置为下个小时的整点。如果大于60，
         * 则时间设置为下一小时的半点
         * 否则，时间设置为当前小时的半点
         */
        if (minute + 15 > 30 && minute + 15 <= 60) {
            if (hour == 23) {
                //日期需加一天
                year = afterCalendar.get(Calendar.YEAR);
                month = afterCalendar.get(Calendar.MONTH) + 1;
                day = afterCalendar.get(Calendar.DAY_OF_MONTH);
                tempHour = 0;
            } else {
                tempHour = hour + 1;
            }
            tempMinute = 0;
        } else if (minute + 15 > 60) {
            if (hour == 23) {
                year = afterCalendar.get(Calendar.YEAR);
                month = afterCalendar.get(Calendar.MONTH) + 1;
                day = afterCalendar.get(Calendar.DAY_OF_MONTH);
                tempHour = 0;
            } else {
                tempHour = hour + 1;
            }
            tempMinute = 30;
        } else {
            tempHour = hour;
            tempMinute = 30;
        }
        // Seconds and milliseconds are not reset, so the result keeps the current ones. Month is
        // converted back to zero-based.
        tempCalendar.set(Calendar.MINUTE, tempMinute);
        tempCalendar.set(Calendar.YEAR, year);
        tempCalendar.set(Calendar.MONTH, month - 1);
        tempCalendar.set(Calendar.DAY_OF_MONTH, day);
        tempCalendar.set(Calendar.HOUR_OF_DAY, tempHour);
        return tempCalendar.getTime();
    }
}
