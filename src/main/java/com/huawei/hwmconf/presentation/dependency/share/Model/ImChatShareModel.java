/*
 * Provides a popup share option that builds a plain-text ACTION_SEND intent from the title,
 * message and url set beforehand. It then shows the system chooser so any matching app can receive
 * the text. The setters must run before handleShareAction, because fields that were never set are
 * still null when the intent is built.
 */
package com.huawei.hwmconf.presentation.dependency.share.Model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmmobileconfui.R;

/**
 * Share option that hands the invitation (title, message and link) to a chat app the user picks.
 */
public class ImChatShareModel implements IShareModel {
    private String title;
    private String message;
    private String url;

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.comui_share_to_im;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return R.string.hwmconf_share_cloudlink_invite_im;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void handleShareAction(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text joins the title, message and url with newlines. A field that was never set
        // appears as "null" through string concatenation; for example, title "T", no message and
        // url "u" give "T\nnull\nu".
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + message + "\n" + url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The chooser intent also gets FLAG_ACTIVITY_NEW_TASK, because Android requires that
            // flag when an activity is started from a context that is not an Activity.
            context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // If no activity can handle the intent, a toast with the not-installed string is shown
            // instead of letting the exception escape.
            ToastBuilder.getInstance().setmContextReference(context)
                    .setmText(context.getString(R.string.hwmconf_share_app_not_installed)).showToast();
        }
    }
}
