/*
 * Wraps one emoji string as a sticker panel cell; value() returns that string unchanged, so the
 * cell stands for the emoji text itself.
 */
package com.drarezo.sticker.emojicon.emoji;

import com.drarezo.sticker.model.StickerImageRender;

/**
 * A Unicode emoji.
 */
public class Emojicon implements StickerImageRender {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    @Override
    public String value() {
        return emoji;
    }
}
