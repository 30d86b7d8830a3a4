package com.branoro.glide;

import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.branoro.model.OrganizationUser;

/** Receives a person's data (loaded as mc://user/info) for the view that shows it. */
public abstract class UserTarget<T extends View> extends ViewTarget<T, OrganizationUser> {
    public UserTarget(@NonNull T view) {
        super(view);
    }
}
