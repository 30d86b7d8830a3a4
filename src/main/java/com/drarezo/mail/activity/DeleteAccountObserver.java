/*
 * Handles the server's reply to a delete request. On success it removes the account from local
 * preferences, reaching the activity through the confirmation listener and the click listener.
 * onFailed and report do nothing, and showToast returns true for every error.
 */
package com.drarezo.mail.activity;

import android.content.Context;

import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.mail.Preferences;

class DeleteAccountObserver extends McObserver<Result<String>> {

    final DeleteConfirmationListener confirmationListener;

    DeleteAccountObserver(DeleteConfirmationListener confirmationListener,Context context) {
        super(context);
        this.confirmationListener = confirmationListener;
    }

    @Override
    public void onSuccess(Result<String> stringResult) throws Exception {
        Preferences.getPreferences(confirmationListener.clickListener.activity)
                .deleteAccount(confirmationListener.clickListener.activity.account);
    }

    @Override
    public void onFailed(Throwable throwable) {

    }

    @Override
    public boolean showToast(Throwable throwable) {
        return true;
    }

    @Override
    public void report(Context context, Throwable throwable) {

    }
}
