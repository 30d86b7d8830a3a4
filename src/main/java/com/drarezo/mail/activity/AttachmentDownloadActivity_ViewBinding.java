/*
 * ButterKnife binding for the download screen: the constructor finds each view by id in the source
 * view, the window's decor view by default, and stores it in the activity's package-private
 * fields; unbind clears those fields again. The findRequired lookups fail with the quoted field
 * description when a view is missing or, for the typed ones, of the wrong class, so the layout
 * must hold every listed id. The retry and cancel views are bound as plain View without a cast.
 * Because lookup happens in the decor view, the content view has to be set before binding, as
 * onCreateBody does.
 */
package com.drarezo.mail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;

public class AttachmentDownloadActivity_ViewBinding implements Unbinder {
    private AttachmentDownloadActivity target;

    @UiThread
    public AttachmentDownloadActivity_ViewBinding(AttachmentDownloadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttachmentDownloadActivity_ViewBinding(AttachmentDownloadActivity target, View source) {
        this.target = target;

        target.chat_file_image = Utils.findRequiredViewAsType(source, R.id.chat_file_image, "field 'chat_file_image'", ImageView.class);
        target.chat_file_name = Utils.findRequiredViewAsType(source, R.id.chat_file_name, "field 'chat_file_name'", TextView.class);
        target.sender = Utils.findRequiredViewAsType(source, R.id.sender, "field 'sender'", TextView.class);
        target.chat_file_process_layout = Utils.findRequiredViewAsType(source, R.id.chat_file_process_layout, "field 'chat_file_process_layout'", RelativeLayout.class);
        target.chat_file_downloading = Utils.findRequiredViewAsType(source, R.id.chat_file_downloading, "field 'chat_file_downloading'", TextView.class);
        target.chat_file_process = Utils.findRequiredViewAsType(source, R.id.chat_file_process, "field 'chat_file_process'", ProgressBar.class);
        target.btn_download = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btn_download'", Button.class);
        target.chat_file_retry = Utils.findRequiredView(source, R.id.chat_file_retry, "field 'chat_file_retry'");
        target.chat_file_cancel = Utils.findRequiredView(source, R.id.chat_file_cancel, "field 'chat_file_cancel'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AttachmentDownloadActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call is caught by the check
        // above.
        this.target = null;

        target.chat_file_image = null;
        target.chat_file_name = null;
        target.sender = null;
        target.chat_file_process_layout = null;
        target.chat_file_downloading = null;
        target.chat_file_process = null;
        target.btn_download = null;
        target.chat_file_retry = null;
        target.chat_file_cancel = null;
    }
}
