package com.branoro.map.sdk.util.pinyin;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Chinese text to pinyin, over TinyPinyin; characters that are not Chinese stay as they are.
 */
public final class PinyinHelper {
    private PinyinHelper() {
    }

    public static String convertToPinyinString(String text, String separator, PinyinFormat format) {
        return text == null ? "" : Pinyin.toPinyin(text, separator);
    }
}
