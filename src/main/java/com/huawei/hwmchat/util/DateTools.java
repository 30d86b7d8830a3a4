/*
 * Formats chat message times relative to the current day. It also tells whether one message
 * timestamp is more than three minutes after another.
 */
package com.huawei.hwmchat.util;

import android.content.res.Resources;

import com.huawei.cloudlink.permission.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {
    public static final String FMT_YMD_HM = "yyyy/MM/dd HH:mm";

    public static synchronized String format(Date date, String pattern) {
        // A new formatter with the default locale is built on every call, and the method is
        // synchronized.
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(pattern);
        return format.format(date);
    }

    public static String getConvertStringDate(Resources resources, Date date) {
        if (date == null) {
            return "";
        }
        // Today's year and day-of-year are taken from the clock before the calendar is reused for
        // the message date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDays = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(date);
        if (currentYear == calendar.get(Calendar.YEAR)) {
            if (currentDays == calendar.get(Calendar.DAY_OF_YEAR)) {
                return DateTools.format(date, "HH:mm");
            } else if (currentDays == calendar.get(Calendar.DAY_OF_YEAR) + 1) {
                return resources.getString(R.string.hwmconf_yesterday)
                        + " "
                        + DateTools.format(date, "HH:mm");
            } else {
                return DateTools.format(date, DateTools.FMT_YMD_HM);
            }
        } else {
            return DateTools.format(date, DateTools.FMT_YMD_HM);
        }
    }

    /**
     * 判断两个时间差是否大于3分钟的方法
     */
    public static boolean compareChatTime(Timestamp former, Timestamp laster) {
        if (former == null || laster == null) {
            return false;
        }
        // The gap is former minus laster, so the result is true only when former is more than
        // 180000 ms later. For example, 181000 ms gives true, and a negative gap gives false.
        long differTime = former.getTime() - laster.getTime();
        if (differTime > 180_000) {
            return true;
        }
        return false;
    }
}
