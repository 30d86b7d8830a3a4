/*
 * Process-wide read-only switch for the word viewer; it is true until set otherwise.
 */
package com.lanrobex.office.word;

/** Settings of the word viewer. */
public class WordConfig {
    private static boolean readOnly = true;

    public static boolean isReadOnly() {
        return readOnly;
    }

    public static void setReadOnly(boolean value) {
        readOnly = value;
    }
}
