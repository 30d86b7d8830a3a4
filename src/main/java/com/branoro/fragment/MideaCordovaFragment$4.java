/*
 * Runnable that displayError posts to the UI thread. It shows an alert with the given title and
 * message and a single positive button, and that button's listener reads exit from this object.
 * Any exception while the dialog is built or shown falls back to calling endActivity.
 */
package com.branoro.fragment;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

class MideaCordovaFragment$4 implements Runnable {
    final MideaCordovaFragment fragment;
    final Activity activity;
    final String message;
    final String title;
    final String button;
    final boolean exit;

    MideaCordovaFragment$4(MideaCordovaFragment fragment, Activity activity, String message, String title, String button, boolean exit) {
        this.fragment = fragment;
        this.activity = activity;
        this.message = message;
        this.title = title;
        this.button = button;
        this.exit = exit;
    }

    public void run() {
        try {
            AlertDialog.Builder builder=new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setTitle(title);
            // Not cancelable, so the back key does not close the dialog; it closes only through
            // the button.
            builder.setCancelable(false);
            builder.setPositiveButton(button, new MideaCordovaFragment$4$1(this));
            builder.create();
            builder.show();
        } catch (Exception e) {
            fragment.endActivity();
        }
    }
}
