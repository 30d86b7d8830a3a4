package com.branoro.glide;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.IOException;
import java.io.InputStream;

/** Loads a group's picture (mc://group/head) from the address in its head info. */
public class GroupUriLoader implements ModelLoader<Uri, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // The whole uri is the cache key, so a group whose address changes is loaded again.
        return new LoadData<>(new ObjectKey(uri), new UriStreamFetcher(() -> {
            String url = uri.getQueryParameter(McUri.PARAM_URL);
            if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                throw new IOException("no picture of group " + uri.getQueryParameter(McUri.PARAM_UID));
            }
            return UriStreamFetcher.Source.ofUrl(url);
        }));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // Only the scheme and the authority are checked; the path is not.
        return McUri.is(uri, McUri.AUTHORITY_GROUP);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        public Factory(Context context) {
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new GroupUriLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
