package com.drarezo.session.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bubble around a chat message. Its background (set in the layout) is the bubble shape;
 * content that brings its own shape (pictures, stickers) turns it off.
 */
public class ChatBubbleLayout extends FrameLayout {
    private Drawable shape;
    private boolean disableShape;

    public ChatBubbleLayout(Context context) {
        this(context, null);
    }

    public ChatBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape = getBackground();
    }

    /** Without the shape the content is drawn as it is, with no bubble behind it. */
    public void setDisableShape(boolean disable) {
        if (disableShape != disable) {
            disableShape = disable;
            setBackground(disable ? null : shape);
        }
    }

    public boolean isDisableShape() {
        return disableShape;
    }
}
