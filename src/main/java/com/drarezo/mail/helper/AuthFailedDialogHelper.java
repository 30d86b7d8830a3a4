/*
 * A single shared instance that turns failures into UI on a given activity. showAuthFailedDialog
 * offers to open the mail entry screen, and dealSendMessageFailed chooses between that dialog and
 * a short toast.
 */
package com.drarezo.mail.helper;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.drarezo.mail.Account;
import com.drarezo.mail.MailSDK;
import com.drarezo.mail.R;
import com.drarezo.mail.event.MailAuthFailed;
import com.melletix.k9.mail.AuthenticationFailedException;

/**
 * Tells the user that the server refused the account, and offers to edit it.
 */
public class AuthFailedDialogHelper {
    private static final AuthFailedDialogHelper INSTANCE = new AuthFailedDialogHelper();

    public static AuthFailedDialogHelper getInstance() {
        return INSTANCE;
    }

    public void showAuthFailedDialog(Activity activity, MailAuthFailed event) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.mail_login_fail)
                .setMessage(R.string.account_setup_auth_failed)
                .setPositiveButton(R.string.mail_title_edit_mail, (dialog, which) -> {
                    // Starts the entry activity class given by MailSDK, with EXTRA_MODE set to 2.
                    Intent intent = new Intent(activity, MailSDK.getMailEnterActivity());
                    intent.putExtra("EXTRA_MODE", 2);
                    activity.startActivity(intent);
                })
                .setNegativeButton(R.string.mail_action_cancel, null)
                .show();
    }

    /**
     * Can be called from any thread, because the dialog and the toast are both posted to the
     * activity's UI thread. Only an AuthenticationFailedException gets the dialog; any other
     * cause, null included, gets the toast.
     */
    public void dealSendMessageFailed(Activity activity, Account account, Throwable cause) {
        activity.runOnUiThread(() -> {
            if (cause instanceof AuthenticationFailedException) {
                showAuthFailedDialog(activity, new MailAuthFailed(account));
            } else {
                Toast.makeText(activity, R.string.mail_action_send_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
