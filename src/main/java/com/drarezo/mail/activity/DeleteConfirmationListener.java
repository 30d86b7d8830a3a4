/*
 * Reacts to the delete dialog. A positive click asks the mail configuration service to delete the
 * account with the activity's email and subscribes a DeleteAccountObserver to the result. Negative
 * clicks and cancellation do nothing.
 */
package com.drarezo.mail.activity;

import com.drarezo.mail.MailSDK;
import com.drarezo.mail.fragment.ConfirmationDialogFragment;

class DeleteConfirmationListener implements ConfirmationDialogFragment.ConfirmationDialogFragmentListener {

    final DeleteClickListener clickListener;

    DeleteConfirmationListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void doPositiveClick(int dialogId) {
        // dialogId is not checked, so this listener acts the same whatever dialog it is attached
        // to.
        MailSDK.getConfig().deleteEmailAccountInfo(clickListener.activity.account.getEmail())
                .subscribe(new DeleteAccountObserver(this,clickListener.activity));
    }

    @Override
    public void doNegativeClick(int dialogId) {

    }

    @Override
    public void dialogCancelled(int dialogId) {

    }
}
