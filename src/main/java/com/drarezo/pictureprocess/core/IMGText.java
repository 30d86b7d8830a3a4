/*
 * Holds an immutable text and its colour; IMGView.addStickerText builds a text sticker from it.
 */
package com.drarezo.pictureprocess.core;

import android.text.TextUtils;

/** A text placed on the picture, with its colour. */
public class IMGText {

    private final String text;
    private final int color;

    public IMGText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    /**
     * True for a null or zero-length text.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }
}
