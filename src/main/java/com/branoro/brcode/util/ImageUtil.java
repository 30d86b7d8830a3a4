/*
 * Returns a file path for a picked picture's URI. A file URI, or one without a scheme, yields its
 * own path. Any other URI is streamed into the cache directory, and that copy's path is returned.
 * null comes back for a null URI, a null stream, or a read, write or permission failure.
 */
package com.branoro.brcode.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file behind a picked picture's URI; content that has no file is copied to the cache.
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // The name comes from the URI's hash, so picking the same URI again overwrites the same
        // cache file instead of adding a new one.
        File copy = new File(context.getCacheDir(), "scan_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            // The output file has already been opened by this point, but the method still returns
            // null when the resolver gives no stream.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
