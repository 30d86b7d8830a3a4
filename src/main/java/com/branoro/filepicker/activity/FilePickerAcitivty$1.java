/*
 * Receives the title view produced by the toolbar stream in the activity's create body, stores it
 * on the activity and styles it as a dropdown with the collapse arrow on its right.
 */
package com.branoro.filepicker.activity;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

class FilePickerAcitivty$1 implements Consumer<TextView> {
    final FilePickerAcitivty activity;

    FilePickerAcitivty$1(FilePickerAcitivty filePickerAcitivty) {
        this.activity = filePickerAcitivty;
    }

    @Override
    public void accept(TextView textView) {
        activity.toolbarTitleView = textView;
        activity.toolbarTitleView.setCompoundDrawablePadding(10);
        activity.toolbarTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.collapseImage, null);
        // Title taps go to the activity's onClick, whose body checks for the toolbar title id and
        // opens the section chooser.
        activity.toolbarTitleView.setOnClickListener(activity);
    }
}
