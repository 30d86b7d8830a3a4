package com.drarezo.pictureprocess.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/** Reads the picture from a local path or a file:// URI. */
public class IMGContentDecoder extends IMGDecoder {

    public IMGContentDecoder(String uri) {
        super(uri);
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        String path = getUri();
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        // Uri.getPath can give null; the options pass through unchanged.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
