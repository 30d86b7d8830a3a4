// Stand-in for the Umeng share SDK (an outside service): a picture to share, as a file.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class UMImage {

    private final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    /** The bitmap is written to the app's cache so it can be handed on. */
    public UMImage(Context context, Bitmap bitmap) {
        File out = new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            // an unwritable cache leaves nothing to share
        }
        this.file = out;
    }

    public File getFile() {
        return file;
    }
}
