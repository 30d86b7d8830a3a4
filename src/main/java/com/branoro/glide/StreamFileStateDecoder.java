/*
 * Turns a stream whose whole content is the name of a FileState constant into a Glide resource
 * holding that constant, and fails the load when the text names none.
 */
package com.branoro.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.drarezo.im.api.type.FileState;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/** Reads the name of a FileState from the stream of a state-only IM file request. */
public class StreamFileStateDecoder implements ResourceDecoder<InputStream, FileState> {
    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        return true;
    }

    @Override
    public Resource<FileState> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        // The whole stream is read as UTF-8 and trimmed, so a final newline doesn't spoil the
        // match. Width and height play no part.
        String name = IOUtils.toString(source, "UTF-8").trim();
        try {
            return new SimpleResource<>(FileState.valueOf(name));
        } catch (IllegalArgumentException e) {
            // valueOf needs the constant's exact, case-sensitive name. A miss becomes an
            // IOException, so Glide reports a failed load.
            throw new IOException("not a file state: " + name, e);
        }
    }
}
