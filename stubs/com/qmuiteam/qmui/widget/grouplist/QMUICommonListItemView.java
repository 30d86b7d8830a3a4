/* Stand-in for QMUI Android 1.x (support-library era; not served on Maven Central): the members the app calls. */
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row of a grouped list: its text (and detail) laid side by side or one above the other. */
public class QMUICommonListItemView extends LinearLayout {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private final TextView textView;

    public QMUICommonListItemView(Context context) {
        this(context, null);
    }

    public QMUICommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        textView = new TextView(context);
        addView(textView);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /** {@link #VERTICAL} or {@link #HORIZONTAL}, in this view's own terms. */
    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }
}
