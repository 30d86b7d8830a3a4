/*
 * Adapts Glide to the loader contract: each call starts a request for the uri and forwards Glide's
 * ready or failed outcome to the callback.
 */
package com.drarezo.session.widget.biv.loader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drarezo.session.widget.biv.loader.ImageLoader;

/** Loads pictures for BigImageView with Glide (and so with the app's loaders for IM files). */
public class GlideImageLoader implements ImageLoader {

    private final RequestManager requestManager;

    private GlideImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * The request manager comes from Glide.with on the given context, so its requests follow that
     * context's lifecycle.
     */
    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(Glide.with(context));
    }

    @Override
    public void loadImage(Uri uri, Callback callback) {
        // The target is created per call and not kept here, so the request is not cleared by this
        // class.
        requestManager.load(uri).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Glide passes only an error drawable, so an exception naming the uri is built as
                // the error.
                callback.onFail(new Exception("Could not load " + uri));
            }
        });
    }
}
