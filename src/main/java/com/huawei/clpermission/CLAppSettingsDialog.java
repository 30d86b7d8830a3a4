/*
 * Holds the texts and intent flags of a settings dialog. It writes them to a Parcel so they can
 * ride in an Intent extra, reads them back with fromIntent, and shows them as a non-cancelable
 * AlertDialog.
 */
package com.huawei.clpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The dialog that sends the user to the app's system settings to grant a permanently denied
 * permission; it travels to CLAppSettingsDialogHolderActivity in the intent.
 */
public class CLAppSettingsDialog implements Parcelable {
    private final String title;
    private final String rationale;
    private final String positiveButton;
    private final String negativeButton;
    private final int intentFlags;

    public CLAppSettingsDialog(String title, String rationale, String positiveButton, String negativeButton,
                               int intentFlags) {
        this.title = title;
        this.rationale = rationale;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.intentFlags = intentFlags;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other shifts every value into the wrong field.
     */
    private CLAppSettingsDialog(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
    }

    /**
     * Rebuilds instances when the system unparcels the "extra_app_settings" extra.
     */
    public static final Creator<CLAppSettingsDialog> CREATOR = new Creator<CLAppSettingsDialog>() {
        @Override
        public CLAppSettingsDialog createFromParcel(Parcel in) {
            return new CLAppSettingsDialog(in);
        }

        @Override
        public CLAppSettingsDialog[] newArray(int size) {
            return new CLAppSettingsDialog[size];
        }
    };

    /**
     * @return the dialog the intent carries, or null
     */
    static CLAppSettingsDialog fromIntent(Intent intent, Activity activity) {
        // getParcelableExtra gives null when the extra is absent, so a null intent and a missing
        // extra both return null.
        return intent == null ? null : (CLAppSettingsDialog) intent.getParcelableExtra("extra_app_settings");
    }

    AlertDialog showDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // One listener serves both buttons, so it must tell them apart by the which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE; the dialog is already showing when it is returned.
        return new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .show();
    }

    int getIntentFlags() {
        return intentFlags;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the value is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(rationale);
        dest.writeString(positiveButton);
        dest.writeString(negativeButton);
        dest.writeInt(intentFlags);
    }
}
