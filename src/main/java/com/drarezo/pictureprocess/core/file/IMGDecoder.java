/*
 * Holds the source string given at construction; subclasses read it through getUri and turn it
 * into a Bitmap in decode.
 */
package com.drarezo.pictureprocess.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Reads the picture to edit. */
public abstract class IMGDecoder {

    private final String uri;

    public IMGDecoder(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public abstract Bitmap decode(BitmapFactory.Options options);
}
