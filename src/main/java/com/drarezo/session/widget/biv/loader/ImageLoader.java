/*
 * loadImage reports its result through the Callback: a drawable on success, or the error on
 * failure.
 */
package com.drarezo.session.widget.biv.loader;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** Loads the picture a BigImageView shows. */
public interface ImageLoader {

    interface Callback {
        void onSuccess(Drawable drawable);

        void onFail(Throwable error);
    }

    void loadImage(Uri uri, Callback callback);
}
