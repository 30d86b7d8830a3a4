/*
 * Cycles a TextSwitcher through an array of strings with a fade: setTexts shows the first entry
 * without animating, and each next() moves one place on, wrapping after the last.
 */
package com.branoro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

/** Shows one line of a set of texts at a time; next() turns to the following one, round again after the last. */
public class AdvTextSwitcher extends TextSwitcher {
    private String[] texts = new String[0];
    private int index;

    public AdvTextSwitcher(Context context) {
        this(context, null);
    }

    public AdvTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory gives the switcher the two centred TextViews it alternates between, and it
        // must be in place before any text is set.
        setFactory(() -> {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            return text;
        });
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setTexts(String[] texts) {
        this.texts = texts == null ? new String[0] : texts;
        index = 0;
        if (this.texts.length > 0) setCurrentText(this.texts[0]);
    }

    public void next() {
        if (texts.length == 0) return;
        // With three texts, index 2 wraps to 0.
        index = (index + 1) % texts.length;
        setText(texts[index]);
    }
}
