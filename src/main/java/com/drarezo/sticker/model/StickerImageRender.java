package com.drarezo.sticker.model;

/**
 * A cell of the sticker panel; value() is what it stands for (its code or name).
 */
public interface StickerImageRender {
    String value();
}
