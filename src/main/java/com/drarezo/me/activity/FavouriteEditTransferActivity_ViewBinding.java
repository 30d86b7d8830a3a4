/*
 * Binds FavouriteEditTransferActivity's content field to its EditText by id and clears the field
 * on unbind. ButterKnife.bind in onCreate creates an instance after setContentView, using the
 * window's decor view as the search root.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.news.R;

public class FavouriteEditTransferActivity_ViewBinding implements Unbinder {
    private FavouriteEditTransferActivity target;

    @UiThread
    public FavouriteEditTransferActivity_ViewBinding(FavouriteEditTransferActivity target) {
        // Searches the whole decor view, so the id can be anywhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FavouriteEditTransferActivity_ViewBinding(FavouriteEditTransferActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or is not an EditText, and its
        // message names the field.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    }

    @CallSuper
    public void unbind() {
        FavouriteEditTransferActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws rather than passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.content = null;
        }
    }
}
