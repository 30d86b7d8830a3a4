/*
 * Subclasses the platform's OverScroller, adding only a context constructor.
 */
package com.lanrobex.office.widget;

import android.content.Context;

/** The platform's fling scroller. */
public class OverScroller extends android.widget.OverScroller {
    public OverScroller(Context context) {
        super(context);
    }
}
