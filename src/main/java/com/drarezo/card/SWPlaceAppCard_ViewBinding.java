/*
 * Binds SWPlaceAppCard's five view fields from an inflated layout and clears them again. The
 * constructor looks up each id in source with the findRequired helpers, which take the field name
 * for their error text. unbind nulls the same fields and can succeed only once.
 */
package com.drarezo.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.wrap.R;

public class SWPlaceAppCard_ViewBinding implements Unbinder {
    private SWPlaceAppCard target;

    @UiThread
    public SWPlaceAppCard_ViewBinding(SWPlaceAppCard target, View source) {
        this.target = target;
        // recycle_view, empty_view and empty_layout come from com.branoro.wrap.R. category_name
        // and title_frame_layout use com.branoro.connect.R, matching the card's @BindView ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
        target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
        target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
        target.category_name = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.category_name, "field 'category_name'", TextView.class);
        target.title_frame_layout = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.title_frame_layout, "field 'title_frame_layout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SWPlaceAppCard target = this.target;
        if (target != null) {
            // Clearing target first makes a second unbind reach the IllegalStateException below.
            this.target = null;
            target.mRecyclerView = null;
            target.empty_view = null;
            target.empty_layout = null;
            target.category_name = null;
            target.title_frame_layout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
