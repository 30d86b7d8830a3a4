package com.drarezo.sticker.emojicon;

import com.drarezo.sticker.model.StickerImageRender;

/**
 * A small face typed into the text as its code, e.g. "[smile]", and drawn from a local image.
 */
public class Emoticon implements StickerImageRender {
    private final String code;
    private final int res;

    public Emoticon(String code, int res) {
        this.code = code;
        this.res = res;
    }

    public int res() {
        return res;
    }

    @Override
    public String value() {
        return code;
    }
}
