package com.drarezo.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Text whose addresses, mail addresses and phone numbers are links: a tap on a link opens it; a
 * tap elsewhere (or, when asked, every touch) goes on to the view's parent, e.g. the chat bubble.
 */
public class McLinkTextView extends AppCompatTextView {
    private boolean needForceEventToParent;

    public McLinkTextView(Context context) {
        this(context, null);
    }

    public McLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        setLinksClickable(true);
    }

    /** Whether touches off the links are handed to the parent even while the text is clickable. */
    public void setNeedForceEventToParent(boolean need) {
        needForceEventToParent = need;
    }

    private ClickableSpan linkAt(MotionEvent event) {
        if (!(getText() instanceof Spannable) || getLayout() == null) return null;
        Layout layout = getLayout();
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = ((Spannable) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length == 0 ? null : spans[0];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ClickableSpan link = linkAt(event);
        if (link == null) {
            return !needForceEventToParent && super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) link.onClick(this);
        return true;
    }
}
