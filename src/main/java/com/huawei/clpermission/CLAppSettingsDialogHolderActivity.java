/*
 * Shows a settings dialog inside a bare activity so that the user's choice comes back to the
 * launcher as an activity result. createShowDialogIntent packs the dialog into the launch intent,
 * and onCreate reads it back, shows it with this activity as its click listener and keeps its
 * intent flags. The negative button finishes with RESULT_CANCELED. The positive button opens this
 * app's system details screen, and whatever that screen returns is passed back before finishing.
 */
package com.huawei.clpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.huawei.hwmlogger.HCLog;

public class CLAppSettingsDialogHolderActivity extends Activity implements DialogInterface.OnClickListener {
    private static final String TAG = CLAppSettingsDialogHolderActivity.class.getSimpleName();

    /**
     * Request code
     */
    private static final int APP_SETTINGS_RC = 7534;

    private AlertDialog mDialog;
    private int mIntentFlags;
    private CLAppSettingsDialog mSettingsDialog;

    /**
     * Create extra dialog intent
     *
     * @param context context
     * @param dialog  dialog
     * @return intent
     */
    public static Intent createShowDialogIntent(Context context, CLAppSettingsDialog dialog) {
        Intent intent = new Intent(context, CLAppSettingsDialogHolderActivity.class);
        intent.putExtra("extra_app_settings", dialog);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CLAppSettingsDialog appSettingsDialog = CLAppSettingsDialog.fromIntent(getIntent(), this);
        // With a missing or unreadable extra, the activity stays open with no dialog and no result
        // set.
        if (appSettingsDialog == null) {
            HCLog.e(TAG, " appSettingsDialog is null ");
            return;
        }
        mDialog = appSettingsDialog.showDialog(this, this);
        // Kept because onClick builds the settings intent from this field after onCreate returns.
        mIntentFlags = appSettingsDialog.getIntentFlags();
        mSettingsDialog = appSettingsDialog;
        HCLog.i("SETTING", "on create dialog activity, dialog = " + mSettingsDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving its destroyed activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mSettingsDialog = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", getPackageName(), null))
                    .addFlags(mIntentFlags);
            startActivityForResult(intent, APP_SETTINGS_RC);
        } else {
            // Any other button, such as a neutral one, throws.
            throw new IllegalStateException("Unknown button type: " + which);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes on the settings screen's result code and data unchanged, without checking
        // requestCode.
        setResult(resultCode, data);
        finish();
    }

}
