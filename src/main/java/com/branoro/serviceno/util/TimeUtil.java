/*
 * Formats a message's epoch-millisecond time by comparing calendar fields in the device's default
 * time zone.
 */
package com.branoro.serviceno.util;

import android.content.Context;

import com.branoro.serviceno.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Times of messages in a chat: "HH:mm" today, "Yesterday HH:mm", else the date. */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static String transformMessageTime(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // The hour text is built once and reused by both the today case and the yesterday case.
        String hour = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Days are compared only within the same year. On Jan 1, a time from Dec 31 has a
            // different YEAR, so it falls to "yyyy-MM-dd HH:mm". A later time in the same year
            // gives a negative count and so "MM-dd HH:mm".
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return hour;
            }
            if (days == 1) {
                return context.getString(R.string.sn_yesterday) + " " + hour;
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
