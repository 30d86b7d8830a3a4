package com.drarezo.im.core;

/**
 * Session ids of two parts joined by "|".
 */
public class ImSidDelimiter {
    public static final String DELIMITER = "|";

    public static String createSidWithDelimiter(String first, String second) {
        return first + DELIMITER + second;
    }
}
