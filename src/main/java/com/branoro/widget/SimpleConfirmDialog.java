/*
 * Builds a dialog whose whole content is a padded ViewSwitcher holding a spinner and then an empty
 * centred TextView; callers reach the switcher through its getter to change which shows or to set
 * the message.
 */
package com.branoro.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * The app's small waiting dialog: a spinner, the first child of its switcher (the second holds a
 * message view).
 */
public class SimpleConfirmDialog extends Dialog {
    private final ViewSwitcher mViewSwitcher;

    public SimpleConfirmDialog(Context context) {
        super(context);
        mViewSwitcher = new ViewSwitcher(context);
        // 24 dp turned into pixels for the screen's density.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        mViewSwitcher.setPadding(padding, padding, padding, padding);
        // Added first, so the spinner shows at the start.
        mViewSwitcher.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        mViewSwitcher.addView(messageView);
        setContentView(mViewSwitcher);
    }

    public ViewSwitcher getmViewSwitcher() {
        return mViewSwitcher;
    }
}
