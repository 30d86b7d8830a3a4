/*
 * Holds one OkHttp client built from the builder it is given and runs requests on it
 * synchronously. Static helpers ask servers for gzip and unwrap gzip-encoded response bodies, and
 * the nested factory builds instances.
 */
package com.melletix.k9.mail.store.exchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ExchangeHttpClient{
    private OkHttpClient mClient ;
    public ExchangeHttpClient( final OkHttpClient.Builder builder){
        mClient = builder.build();
    }

    public OkHttpClient getClient(){
        return mClient;
    }

    /**
     * Pairs with getUngzippedContent, which decompresses when the server honours this header.
     */
    public static void modifyRequestToAcceptGzipResponse(Request.Builder request) {
        request.addHeader("Accept-Encoding", "gzip");
    }
    /**
     * Returns null on a non-success status; otherwise returns the raw body stream, wrapped in a
     * GZIPInputStream only if Content-Encoding contains "gzip".
     */
    public static InputStream getUngzippedContent( Response response) throws IOException{
        if( !response.isSuccessful()) return null;

        InputStream is = response.body().byteStream();
        if (is == null) return null;

        final Headers headers = response.headers();
        if (headers == null) return is;

        final String contentEncoding = headers.get("Content-Encoding");
        if (contentEncoding == null) return is;
        return (contentEncoding.contains("gzip")) ? (new GZIPInputStream(is)): is;

    }


    /**
     * Builds the request and executes it on the calling thread, blocking until the response
     * arrives.
     */
    public Response executeOverride( Request.Builder request) throws IOException{
        return mClient.newCall( request.build() ).execute();
    }

    public static class ExchangeHttpClientFactory {
        public ExchangeHttpClient create(final OkHttpClient.Builder builder) {
            return new ExchangeHttpClient(builder);
        }
    }


}
