package com.drarezo.session.widget.biv;

import com.drarezo.session.widget.biv.loader.ImageLoader;

/** Holds the loader all BigImageViews use; set once before they show pictures. */
public final class BigImageViewer {

    private static ImageLoader imageLoader;

    private BigImageViewer() {
    }

    public static void initialize(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader imageLoader() {
        if (imageLoader == null) {
            throw new IllegalStateException("BigImageViewer.initialize() has not been called");
        }
        return imageLoader;
    }
}
