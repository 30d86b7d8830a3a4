package com.branoro.glide;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Receives the downloaded file of a message for a view; the view decides what to do with it
 * (nothing by default: a request listener may already have handled it).
 */
public class FileTarget<T extends View> extends ViewTarget<T, File> {
    public FileTarget(@NonNull T view) {
        super(view);
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
    }
}
