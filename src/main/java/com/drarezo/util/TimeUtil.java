package com.drarezo.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Message times as lists show them: the time today, else the date (and time). */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** Today "HH:mm", this year "MM-dd HH:mm", else "yyyy-MM-dd HH:mm" (12-hour when the phone is). */
    public static String transformMessageTime(Context context, long timestamp) {
        String time = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
        return format(timestamp, time, "MM-dd " + time, "yyyy-MM-dd " + time);
    }

    /** Today "HH:mm", this year "MM-dd", else "yyyy-MM-dd". */
    public static String transformMessageTime2(Context context, long timestamp) {
        return format(timestamp, DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a", "MM-dd", "yyyy-MM-dd");
    }

    /** As {@link #transformMessageTime} with a 12-hour clock. */
    public static String transformMessageTimeFor12(Context context, long timestamp) {
        return format(timestamp, "h:mm a", "MM-dd h:mm a", "yyyy-MM-dd h:mm a");
    }

    private static String format(long timestamp, String today, String thisYear, String other) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timestamp);
        String pattern = other;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            pattern = now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) ? today : thisYear;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }
}
