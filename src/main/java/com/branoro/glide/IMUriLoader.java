package com.branoro.glide;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.drarezo.im.api.model.IMMessage;

import java.io.InputStream;

/** Loads the file of a chat message (mc://im/..) through IMUriFetcher. */
public class IMUriLoader implements ModelLoader<Uri, InputStream> {
    /** The message itself, when the caller has it at hand. */
    public static final Option<IMMessage> MSG = Option.memory("com.branoro.glide.IMUriLoader.MSG");
    /** A tag handed to the file download. */
    public static final Option<Object> TAG = Option.memory("com.branoro.glide.IMUriLoader.TAG");

    private final Context context;

    IMUriLoader(Context context) {
        // The constructor is package-private, and only Factory builds the loader.
        this.context = context;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // The key is the uri alone. MSG and TAG are memory options, which Glide leaves out of disk
        // cache keys, so the cached file of a uri is shared whatever message or tag is passed.
        return new LoadData<>(new ObjectKey(uri), new IMUriFetcher(context, uri, options));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return McUri.is(uri, McUri.AUTHORITY_IM);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            // The application context is kept so that the loader holds no activity.
            this.context = context.getApplicationContext();
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new IMUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
