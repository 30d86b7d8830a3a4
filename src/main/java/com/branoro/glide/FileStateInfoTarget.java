package com.branoro.glide;

import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.drarezo.im.api.type.FileState;

/** Receives the transfer state of a message's file for the view that shows it. */
public abstract class FileStateInfoTarget<T extends View> extends ViewTarget<T, FileState> {
    public FileStateInfoTarget(@NonNull T view) {
        super(view);
    }
}
