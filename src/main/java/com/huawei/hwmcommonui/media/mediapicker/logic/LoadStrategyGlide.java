/*
 * Implements LoadStrategy with Glide. Every path, file and video thumbnail call goes through
 * thumb, which center-crops to a fixed square size, while full loads the file at its own size. A
 * placeholder of 0 means no placeholder is set.
 */
package com.huawei.hwmcommonui.media.mediapicker.logic;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * LoadStrategy over Glide: thumbnails are center-cropped and small, full pictures keep their size.
 */
public class LoadStrategyGlide implements LoadStrategy {
    /**
     * Side, in pixels, of the square that thumbnails are decoded to.
     */
    private static final int THUMB_SIZE = 240;

    @Override
    public void thumbnail(Context context, String path, ImageView view) {
        // Passes 0, the value that thumb treats as having no placeholder.
        thumbnail(context, path, view, 0);
    }

    @Override
    public void thumbnail(Context context, File file, ImageView view) {
        thumbnail(context, file, view, 0);
    }

    @Override
    public void thumbnail(Context context, String path, ImageView view, int placeholder) {
        thumb(Glide.with(context).load(path), placeholder).into(view);
    }

    @Override
    public void thumbnail(Context context, File file, ImageView view, int placeholder) {
        thumb(Glide.with(context).load(file), placeholder).into(view);
    }

    @Override
    public void video(Context context, String path, ImageView view, int placeholder) {
        // Video frames get the same square, center-cropped options as pictures; the path is
        // wrapped in a File before loading.
        thumb(Glide.with(context).load(new File(path)), placeholder).into(view);
    }

    @Override
    public void full(Context context, String path, ImageView view, int placeholder) {
        // There is no center crop or size override here, so the picture keeps its own size, as
        // LoadStrategy's full asks.
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        Glide.with(context).load(new File(path)).apply(options).into(view);
    }

    /**
     * Shared by every thumbnail and video load so they all get one size and one crop.
     */
    private static <T> RequestBuilder<T> thumb(RequestBuilder<T> builder, int placeholder) {
        RequestOptions options = new RequestOptions().centerCrop().override(THUMB_SIZE, THUMB_SIZE);
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        return builder.apply(options);
    }
}
