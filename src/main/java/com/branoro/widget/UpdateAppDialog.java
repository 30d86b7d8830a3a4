package com.branoro.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.branoro.connect.R;

/** The dialog offering a new version of the app: a title, the release note and an update button. */
public class UpdateAppDialog {

    private UpdateAppDialog() {
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
            positiveText = context.getString(R.string.to_update);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** The update button: its text (null for "Update") and what a tap does after the dialog closes. */
        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            if (text != null) positiveText = text;
            positiveListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = builder.setPositiveButton(positiveText, (DialogInterface.OnClickListener) null).create();
            dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                dialog.dismiss();
                if (positiveListener != null) positiveListener.onClick(v);
            }));
            return dialog;
        }
    }
}
