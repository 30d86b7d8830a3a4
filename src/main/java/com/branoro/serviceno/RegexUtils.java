package com.branoro.serviceno;

/** Character checks used when sorting service accounts by initial. */
public class RegexUtils {
    /** Whether the text is one or more English letters. */
    public static boolean checkEnLetter(String text) {
        return text != null && text.matches("[a-zA-Z]+");
    }
}
