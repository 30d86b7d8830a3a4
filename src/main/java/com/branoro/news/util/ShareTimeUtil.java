/*
 * Turns a millisecond timestamp into a short relative label by flooring the elapsed whole minutes
 * and taking the first band that fits, falling back to a yyyy-MM-dd date after a week.
 */
package com.branoro.news.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** How long ago a comment was written: "just now", minutes, hours, days, else its date. */
public class ShareTimeUtil {
    public static String prettyTime(long time) {
        // Zero or negative means there is no time, so the label is empty.
        if (time <= 0) {
            return "";
        }
        // Example: 150 minutes ago gives minutes 150, past the minute band, so 150 / 60 = 2 and "2
        // h ago". A time in the future gives negative minutes and "just now".
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "just now";
        }
        if (minutes < 60) {
            return minutes + " min ago";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + " h ago";
        }
        if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + " d ago";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
