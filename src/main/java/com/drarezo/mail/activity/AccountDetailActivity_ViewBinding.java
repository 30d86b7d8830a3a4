/*
 * Fills the activity's two view fields from a view tree and clears them again on unbind.
 */
package com.drarezo.mail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;

public class AccountDetailActivity_ViewBinding implements Unbinder {
    private AccountDetailActivity target;

    @UiThread
    public AccountDetailActivity_ViewBinding(AccountDetailActivity target) {
        // Looks the views up in the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountDetailActivity_ViewBinding(AccountDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not a Button, and
        // the quoted field text goes into that error.
        target.delete_account = Utils.findRequiredViewAsType(source, R.id.delete_account, "field 'delete_account'", Button.class);
        target.mail_config_layout = Utils.findRequiredView(source, R.id.mail_config_layout, "field 'mail_config_layout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountDetailActivity target = this.target;
        // unbind may run once per binding; a second call throws because target was already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.delete_account = null;
        target.mail_config_layout = null;
    }
}
