/*
 * Tests CacheInterceptor as an OkHttp network interceptor, which sees each server response before
 * it reaches the caller and can rewrite its cache headers. fetch serves one response marked
 * no-store and no-cache, so any other header value seen in a test comes from the interceptor.
 */
package com.drarezo.http.interceptor;

import static org.junit.Assert.assertEquals;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheInterceptorTest {

    private Response fetch(CacheInterceptor interceptor, CacheControl requestCache) throws Exception {
        // Try-with-resources shuts the server once execute returns; the tests assert only headers,
        // so the unread body is not needed.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setHeader("Cache-Control", "no-store").setHeader("Pragma", "no-cache").setBody("ok"));
            OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(interceptor).build();
            Request.Builder request = new Request.Builder().url(server.url("/"));
            if (requestCache != null) request.cacheControl(requestCache);
            return client.newCall(request.build()).execute();
        }
    }

    @Test
    public void responseKeepsTheRequestsCacheControl() throws Exception {
        Response response = fetch(new CacheInterceptor(), new CacheControl.Builder().maxAge(60, java.util.concurrent.TimeUnit.SECONDS).build());
        assertEquals("max-age=60", response.header("Cache-Control"));
        assertEquals(null, response.header("Pragma"));
    }

    @Test
    public void serverHeadersPassWhenTheRequestSetsNone() throws Exception {
        Response response = fetch(new CacheInterceptor(), null);
        assertEquals("no-store", response.header("Cache-Control"));
    }

    @Test
    public void offlineAcceptsStaleCacheForFourWeeks() throws Exception {
        Response response = fetch(new CacheInterceptor() {
            @Override
            protected boolean isNetworkAvailable() {
                return false;
            }
        }, CacheControl.FORCE_NETWORK);
        // When isNetworkAvailable reports false, the request's FORCE_NETWORK is not kept and the
        // header allows stale use: 2419200 s is 28 × 86,400 s, four weeks.
        assertEquals("public, only-if-cached, max-stale=2419200", response.header("Cache-Control"));
    }
}
