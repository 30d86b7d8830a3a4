/*
 * Puts the collapse arrow back on the toolbar title when the section chooser is dismissed without
 * a choice, undoing the expand arrow that was set when the chooser opened.
 */
package com.branoro.filepicker.activity;

import android.content.DialogInterface;

class FilePickerAcitivty$4 implements DialogInterface.OnCancelListener {
    final FilePickerAcitivty activity;

    FilePickerAcitivty$4(FilePickerAcitivty filePickerAcitivty) {
        this.activity = filePickerAcitivty;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.toolbarTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.collapseImage, null);
    }
}
