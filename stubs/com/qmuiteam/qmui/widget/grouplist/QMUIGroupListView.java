/* Stand-in for QMUI Android 1.x (support-library era; not served on Maven Central): the members the app calls. */
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A list of sections of rows, like a settings page. */
public class QMUIGroupListView extends LinearLayout {

    public QMUIGroupListView(Context context) {
        this(context, null);
    }

    public QMUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public QMUICommonListItemView createItemView(CharSequence text) {
        QMUICommonListItemView item = new QMUICommonListItemView(getContext());
        item.setText(text);
        return item;
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    /** A group of rows, added to a list view together. */
    public static class Section {
        private final Context context;
        private final List<View> items = new ArrayList<>();

        public Section(Context context) {
            this.context = context;
        }

        public Section addItemView(View itemView, OnClickListener listener) {
            if (listener != null) itemView.setOnClickListener(listener);
            items.add(itemView);
            return this;
        }

        public void addTo(QMUIGroupListView groupListView) {
            for (View item : items) groupListView.addView(item);
        }
    }
}
