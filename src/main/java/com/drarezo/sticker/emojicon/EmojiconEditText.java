/*
 * An edit text that adds no behaviour of its own: each of its three constructors passes its
 * arguments unchanged to AppCompatEditText, so it can be built in code or inflated from a layout.
 */
package com.drarezo.sticker.emojicon;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The text input that takes emoticon codes along with text.
 */
public class EmojiconEditText extends AppCompatEditText {
    public EmojiconEditText(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one a layout inflater calls for a view declared in XML.
     */
    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
