package com.branoro.commonui.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** Texts of amounts, lists and durations. */
public final class StringUtil {

    private StringUtil() {
    }

    /** An amount with two decimals, e.g. 3.5 -> "3.50". */
    public static String formatDecimal(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The items joined by the separator; "" for none. */
    public static String listToString(String[] items, char separator) {
        if (items == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }

    /** The URL-encoded UTF-8 text decoded; null stays null, a text that is no such encoding stays as it is. */
    public static String decodeUtf8(String text) {
        if (text == null) return null;
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** A duration in seconds as days, hours, minutes and seconds, leading zero units left out. */
    public static String formatDuring(long seconds) {
        long days = seconds / 86400, hours = seconds % 86400 / 3600, minutes = seconds % 3600 / 60, secs = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("天");
        if (days > 0 || hours > 0) sb.append(hours).append("小时");
        if (days > 0 || hours > 0 || minutes > 0) sb.append(minutes).append("分");
        return sb.append(secs).append("秒").toString();
    }
}
