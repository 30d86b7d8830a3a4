/*
 * Binds the top bar and list view of a QDDialogFragment from a root view, and clears both fields
 * again on unbind.
 */
package com.drarezo.dev.uikit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class QDDialogFragment_ViewBinding implements Unbinder {
    private QDDialogFragment target;

    @UiThread
    public QDDialogFragment_ViewBinding(QDDialogFragment target, View source) {
        this.target = target;
        // Each lookup is required and typed, and the list view's id comes from a different R class
        // than the top bar's.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
        target.mListView = Utils.findRequiredViewAsType(source, com.branoro.news.R.id.listview, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QDDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of passing silently.
        this.target = null;
        target.mTopBar = null;
        target.mListView = null;
    }
}
