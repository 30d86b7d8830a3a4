/*
 * Runs RxHttp requests against a local MockWebServer that is started before each test and shut
 * down after it. Each test checks both sides: what the server recorded (method, headers, body,
 * path) and what the blocking Observable returned. Responses are enqueued before the requests are
 * made, because MockWebServer answers in enqueue order. takeRequest then hands the requests back
 * in the order they were sent.
 */
package rxhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Response;
import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.exception.HttpStatusCodeException;

/** The RxHttp requests the meeting module makes: JSON, query, stream upload, download. */
@RunWith(RobolectricTestRunner.class)
public class RxHttpTest {
    private MockWebServer server;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void streamUploadSendsTheFileAndReportsProgressThenTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"returnCode\":\"000000000\"}"));
        File file = File.createTempFile("head", ".png");
        Files.write(file.toPath(), new byte[20000]);
        List<Integer> progress = new ArrayList<>();
        String answer = RxHttp.postStream(server.url("/upload").toString())
                .addHeader("Content-Type", "image/png")
                .add("file_path", file)
                .asUpload(p -> progress.add(p.getProgress()), Schedulers.trampoline())
                .blockingFirst();
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("image/png", request.getHeader("Content-Type"));
        assertEquals(20000, request.getBodySize());
        assertEquals("{\"returnCode\":\"000000000\"}", answer);
        // Only the last two progress values are fixed, 100 and then -1; how many steps come before
        // them is not checked.
        assertEquals(100, (int) progress.get(progress.size() - 2));
        assertEquals(-1, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void jsonAndQueryRequests() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setBody("[]"));
        assertEquals("ok", RxHttp.postJson(server.url("/dept").toString()).setJsonParams("{\"pageIndex\":1}").asString().blockingFirst());
        RecordedRequest json = server.takeRequest();
        assertEquals("{\"pageIndex\":1}", json.getBody().readUtf8());
        // startsWith, because a charset parameter may follow the media type in Content-Type.
        assertTrue(json.getHeader("Content-Type").startsWith("application/json"));

        RxHttp.get(server.url("/contacts").toString()).add("offset", 0).add("searchKey", "li").asString().blockingFirst();
        // The added parameters go into the query string in the order they were added.
        assertEquals("/contacts?offset=0&searchKey=li", server.takeRequest().getPath());
    }

    @Test
    public void errorStatusBecomesHttpStatusCodeException() {
        server.enqueue(new MockResponse().setResponseCode(403).addHeader("x-request-id", "r1").setBody("{\"error_code\":\"OPS.231000005\"}"));
        try {
            RxHttp.get(server.url("/x").toString()).asString().blockingFirst();
            // AssertionError is not a RuntimeException, so the catch below lets this failure
            // through.
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            HttpStatusCodeException error = (HttpStatusCodeException) e.getCause();
            assertEquals("403", error.getStatusCode());
            assertEquals("r1", error.getResponseHeaders().get("x-request-id"));
            assertEquals("OPS.231000005", error.getErrorCode());
        }
    }

    @Test
    public void downloadWritesTheBodyAndKeepsNotModified() throws Exception {
        server.enqueue(new MockResponse().setBody("picture").addHeader("Etag", "e1"));
        // The second answer is a bodiless 304; the file written by the first request must stay as
        // it was.
        server.enqueue(new MockResponse().setResponseCode(304));
        // The a folder does not exist yet, so the download itself must create the parent
        // directories.
        File target = new File(Files.createTempDirectory("dl").toFile(), "a/head.png");
        Response first = RxHttp.get(server.url("/h").toString()).asDownloadFull(target.getPath()).blockingFirst();
        assertEquals("e1", first.header("Etag"));
        assertEquals("picture", new String(Files.readAllBytes(target.toPath())));
        // The first response's Etag is sent back by hand, and the 304 comes back as a Response
        // rather than as an error.
        Response second = RxHttp.get(server.url("/h").toString()).addHeader("if-none-match", "e1").asDownloadFull(target.getPath()).blockingFirst();
        assertEquals(304, second.code());
        assertEquals("picture", new String(Files.readAllBytes(target.toPath())));
    }

    @Test
    public void downloadWritesABodySentWithoutALength() throws Exception {
        // A body sent in 3-byte chunks has no Content-Length, so the download cannot rely on
        // knowing the length in advance.
        server.enqueue(new MockResponse().setChunkedBody("picture", 3));
        File target = new File(Files.createTempDirectory("dl").toFile(), "a/head.png");
        assertEquals(200, RxHttp.get(server.url("/h").toString()).asDownloadFull(target.getPath()).blockingFirst().code());
        assertEquals("picture", new String(Files.readAllBytes(target.toPath())));
    }
}
