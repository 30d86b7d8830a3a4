/*
 * Shows an explanatory picture on a chat image view when its file fails to load because it expired
 * or its bucket is wrong. It does this by overriding the two cases that ImUriRequestListener sorts
 * failures into, and the caller picks each text as a string resource. Other file errors and
 * successful loads are left to Glide.
 */
package com.branoro.glide;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.drarezo.util.SizeUtils;

/**
 * For pictures of chat messages: when the file expired or its bucket is wrong, the picture shows
 * the error picture with the given text under it; other failures show Glide's error picture.
 */
public class ImImageRequestListener<R> extends ImUriRequestListener<R> {
    private final ImageView imageView;
    private final int expireTips;
    private final int bucketErrorTips;

    public ImImageRequestListener(ImageView imageView, int expireTips, int bucketErrorTips) {
        this.imageView = imageView;
        this.expireTips = expireTips;
        this.bucketErrorTips = bucketErrorTips;
    }

    /**
     * The text picture is the grey error drawable with the tip string in dark grey at 12dp. It is
     * set through post, so it lands after Glide's callback returns. Returning true tells Glide the
     * failure is handled, so Glide does not set its own error drawable.
     */
    private boolean showTips(int tips) {
        imageView.post(() -> imageView.setImageDrawable(new TextDrawable(
                GlideUtil.getImageErrorDrawable(imageView.getContext()),
                imageView.getContext().getString(tips),
                ContextCompat.getColor(imageView.getContext(), android.R.color.darker_gray),
                SizeUtils.dp2px(imageView.getContext(), 12))));
        return true;
    }

    @Override
    public boolean onExpire(Object model, Target<R> target, boolean isFirstResource) {
        return showTips(expireTips);
    }

    @Override
    public boolean onBucketIdError(Object model, Target<R> target, boolean isFirstResource) {
        return showTips(bucketErrorTips);
    }

    @Override
    public boolean onFileError(int errorCode, Object model, Target<R> target, boolean isFirstResource) {
        // Returning false lets Glide show the request's error drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide put the picture on the target as usual.
        return false;
    }
}
