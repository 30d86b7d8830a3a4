/*
 * Binds an address row holder's name and address text views from its row view, and clears them
 * again on unbind.
 */
package com.drarezo.mail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;

public class AddressListAdapter$AddressChildItemHolder_ViewBinding implements Unbinder {
    private AddressListAdapter.AddressChildItemHolder target;

    @UiThread
    public AddressListAdapter$AddressChildItemHolder_ViewBinding(AddressListAdapter.AddressChildItemHolder target, View source) {
        this.target = target;
        // Each lookup fails if the view is missing or of another type, with the quoted field name
        // put into the error message.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressListAdapter.AddressChildItemHolder target = this.target;
        // A second unbind call throws rather than passing silently. The target is dropped first so
        // the binding keeps no holder afterwards.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.name = null;
        target.address = null;
    }
}
