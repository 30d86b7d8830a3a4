package com.branoro.map.sdk.util.pinyin;

/**
 * How pinyin is written: without tone marks is the only form the app uses.
 */
public enum PinyinFormat {
    WITHOUT_TONE
}
