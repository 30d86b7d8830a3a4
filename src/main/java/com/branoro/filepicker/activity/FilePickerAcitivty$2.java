/*
 * Maps the toolbar emitted by the activity's stream to its title TextView; the argument is ignored
 * and the toolbar is fetched from the activity again.
 */
package com.branoro.filepicker.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import io.reactivex.functions.Function;

class FilePickerAcitivty$2 implements Function<Toolbar, TextView> {
    final FilePickerAcitivty activity;

    FilePickerAcitivty$2(FilePickerAcitivty filePickerAcitivty) {
        this.activity = filePickerAcitivty;
    }

    @Override
    public TextView apply(Toolbar toolbar) {
        // The cast throws ClassCastException if the view with the title id is not a TextView.
        return (TextView) activity.getToolbar().findViewById(activity.getToolbarTitleId());
    }
}
