/*
 * Feeds Glide an InputStream from a Source that the caller's Callable builds at load time. Bytes
 * are handed on directly; an address is downloaded with OkHttp and its body is streamed. cancel
 * may stop a running download from another thread, and cleanup closes the response once Glide is
 * done with the stream.
 */
package com.branoro.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The fetcher of UserUriLoader and GroupUriLoader: works out what to send (the bytes of a JSON
 * answer, or an address to download) and hands the stream to Glide.
 */
class UriStreamFetcher implements DataFetcher<InputStream> {
    /**
     * One client is shared by every fetcher, so connections are pooled across loads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Either bytes to hand on, or the address of a picture to download. */
    static final class Source {
        /**
         * The factories leave exactly one of bytes and url set, and loadData checks bytes first.
         */
        final byte[] bytes;
        final String url;

        private Source(byte[] bytes, String url) {
            this.bytes = bytes;
            this.url = url;
        }

        static Source ofBytes(byte[] bytes) {
            return new Source(bytes, null);
        }

        static Source ofUrl(String url) {
            return new Source(null, url);
        }
    }

    private final Callable<Source> source;
    /**
     * It is volatile because cancel reads it on a thread other than the one running loadData.
     */
    private volatile Call call;
    private Response response;

    UriStreamFetcher(Callable<Source> source) {
        this.source = source;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            // Any exception from the callable, and a null Source, end in onLoadFailed below.
            Source s = source.call();
            if (s == null) throw new IOException("nothing to load");
            if (s.bytes != null) {
                // Bytes need no network, so call and response stay null and both cleanup and
                // cancel do nothing.
                callback.onDataReady(new ByteArrayInputStream(s.bytes));
                return;
            }
            call = CLIENT.newCall(new Request.Builder().url(s.url).build());
            // Blocks until the answer arrives. A cancel during this throws, and the exception is
            // reported as a failed load.
            response = call.execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + s.url);
            }
            // The body stream stays open after this returns. It is closed only when cleanup closes
            // the response.
            callback.onDataReady(response.body().byteStream());
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (response != null) response.close();
    }

    @Override
    public void cancel() {
        Call c = call;
        if (c != null) c.cancel();
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
