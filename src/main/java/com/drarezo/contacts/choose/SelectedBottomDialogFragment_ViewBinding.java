/*
 * Binds the fragment's four view fields by id from the inflated layout and clears them again on
 * unbind. ButterKnife.bind in onCreateView reaches this class by its naming convention.
 */
package com.drarezo.contacts.choose;

import com.branoro.connect.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;


public class SelectedBottomDialogFragment_ViewBinding implements Unbinder {
    private SelectedBottomDialogFragment target;

    @UiThread
    public SelectedBottomDialogFragment_ViewBinding(SelectedBottomDialogFragment target, View source) {
        this.target = target;

        // A missing id or wrong view type stops the bind with an exception whose message names the
        // field.
        target.selectedList = Utils.findRequiredViewAsType(source, R.id.selected_list, "field 'selectedList'", RecyclerView.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
        target.scaleBtn = Utils.findRequiredView(source, R.id.scale_button, "field 'scaleBtn'");
        target.clearBtn = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedBottomDialogFragment target = this.target;
        // A second unbind throws, because the first one clears the target.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is dropped before its fields are nulled, so later calls see the bindings
            // as already cleared.
            this.target = null;
            target.selectedList = null;
            target.okBtn = null;
            target.scaleBtn = null;
            target.clearBtn = null;
        }
    }
}
