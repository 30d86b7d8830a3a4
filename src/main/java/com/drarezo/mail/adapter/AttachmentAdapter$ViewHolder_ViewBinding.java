/*
 * Fills the six view fields of an attachment row holder from its row view and nulls them all on
 * unbind. The attachment field is taken as a plain View, while the others are checked against
 * their declared widget types.
 */
package com.drarezo.mail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;

public class AttachmentAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AttachmentAdapter.ViewHolder target;

    @UiThread
    public AttachmentAdapter$ViewHolder_ViewBinding(AttachmentAdapter.ViewHolder target, View source) {
        this.target = target;
        // Any required view missing from the layout, or of the wrong type, makes the lookup fail,
        // with the quoted field name in the error.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageButton.class);
        target.attachment = Utils.findRequiredView(source, R.id.view_attachment, "field 'attachment'");
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttachmentAdapter.ViewHolder target = this.target;
        // Unbinding twice throws. The target is cleared before the fields so the binding holds no
        // holder afterwards.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling every field leaves the holder with no references to the row's views.
        target.icon = null;
        target.name = null;
        target.size = null;
        target.delete = null;
        target.attachment = null;
        target.imageView = null;
    }
}
