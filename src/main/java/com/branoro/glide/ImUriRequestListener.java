package com.branoro.glide;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.branoro.glide.exception.FileException;

/**
 * A request listener for files of chat messages that tells apart why a file could not be had:
 * it expired on the server, its bucket is wrong, or another file error (its code); anything else
 * counts as a file error with code 0.
 */
public abstract class ImUriRequestListener<R> implements RequestListener<R> {

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        int code = errorCode(e);
        if (code == ImMessageFileHelper.ERROR_EXPIRE) {
            return onExpire(model, target, isFirstResource);
        }
        if (code == ImMessageFileHelper.ERROR_BUCKET) {
            return onBucketIdError(model, target, isFirstResource);
        }
        return onFileError(code, model, target, isFirstResource);
    }

    private static int errorCode(@Nullable GlideException e) {
        if (e == null) return 0;
        for (Throwable cause : e.getRootCauses()) {
            for (Throwable t = cause; t != null; t = t.getCause()) {
                if (t instanceof FileException) return ((FileException) t).getCode();
            }
        }
        return 0;
    }

    public abstract boolean onExpire(Object model, Target<R> target, boolean isFirstResource);

    public abstract boolean onBucketIdError(Object model, Target<R> target, boolean isFirstResource);

    public abstract boolean onFileError(int errorCode, Object model, Target<R> target, boolean isFirstResource);
}
