package com.huawei.hwmconf.sdk.util;

import com.huawei.hwmlogger.HCLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time text of the conference module.
 */
public class BaseDateUtil {
    private static final String TAG = "BaseDateUtil";

    private static final String HOUR_MINUTE = "HH:mm";

    /**
     * Elapsed seconds as "mm:ss", or "HH:mm:ss" from an hour on; e.g. 125 gives "02:05".
     */
    public static String formatTimeFString(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, secs);
    }

    /**
     * A time in milliseconds as text of the pattern in GMT.
     */
    public static String timeStamp2GMTDate(long timeStamp, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(timeStamp));
    }

    /**
     * Reads a time of the pattern in one time zone and writes it in another; text that does not
     * parse is given back as it is.
     */
    public static String transTimeZone(String time, TimeZone from, TimeZone to, String pattern) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
        in.setTimeZone(from);
        SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.ENGLISH);
        out.setTimeZone(to);
        try {
            return out.format(in.parse(time));
        } catch (ParseException e) {
            HCLog.e(TAG, "transTimeZone " + e.toString());
            return time;
        }
    }

    /**
     * Writes a time of one pattern in another; text that does not parse is given back as it is.
     */
    public static String formatTime(String time, String fromPattern, String toPattern) {
        if (time == null) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(time);
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            HCLog.e(TAG, "formatTime " + e.toString());
            return time;
        }
    }

    /**
     * The hours of a start and an end ("yyyy-MM-dd HH:mm") as "HH:mm-HH:mm".
     */
    public static String getDateTimeForString(String startTime, String endTime) {
        return formatTime(startTime, "yyyy-MM-dd HH:mm", HOUR_MINUTE) + "-"
                + formatTime(endTime, "yyyy-MM-dd HH:mm", HOUR_MINUTE);
    }
}
