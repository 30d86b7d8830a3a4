package com.huawei.hwmcommonui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the pickers write them: "yyyy-MM-dd HH:mm" with the time of day, "yyyy-MM-dd" without.
 */
public class DateFormatUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private DateFormatUtils() {
    }

    public static String long2Str(long timeMillis, boolean showTime) {
        return new SimpleDateFormat(showTime ? DATE_TIME_FORMAT : DATE_FORMAT, Locale.ENGLISH).format(new Date(timeMillis));
    }

    /**
     * @return the time in milliseconds, or 0 when the text does not parse
     */
    public static long str2Long(String dateStr, boolean showTime) {
        try {
            Date date = new SimpleDateFormat(showTime ? DATE_TIME_FORMAT : DATE_FORMAT, Locale.ENGLISH).parse(dateStr);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
