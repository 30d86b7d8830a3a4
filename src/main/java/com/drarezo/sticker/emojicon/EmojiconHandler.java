package com.drarezo.sticker.emojicon;

import com.branoro.connect.R;
import com.drarezo.sticker.model.StickerImageRender;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces the sticker panel offers.
 */
public class EmojiconHandler {
    private static final String[] CODES = {"smile", "laugh", "wink", "cry", "angry", "surprised", "cool", "thumbs_up",
            "ok", "heart", "clap", "thinking", "sleepy", "shy", "sweat", "bye", "flower", "coffee", "gift", "party"};

    /** A face of the older panel, typed as its code. */
    public static class QQFace implements StickerImageRender {
        private final String code;

        public QQFace(String code) {
            this.code = code;
        }

        @Override
        public String value() {
            return code;
        }
    }

    /** The emoticons in panel order (twenty, one page with the delete key). */
    public static List<Emoticon> emoticons() {
        List<Emoticon> list = new ArrayList<>();
        for (String code : CODES) {
            list.add(new Emoticon("[" + code + "]", R.drawable.sticker_emoticon));
        }
        return list;
    }
}
