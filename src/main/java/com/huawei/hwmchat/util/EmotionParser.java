package com.huawei.hwmchat.util;

import android.text.SpannableString;

/**
 * Turns emotion tags of a message into pictures, or into their Chinese names.
 */
public interface EmotionParser {
    String parseEmotionToCN(CharSequence content);

    SpannableString parseEmotion(CharSequence msg);
}
