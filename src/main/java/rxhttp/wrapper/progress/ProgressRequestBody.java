/*
 * Wraps another body and passes through its type and length. It counts the bytes as they are
 * written through a forwarding sink and calls the callback whenever the whole percent changes.
 */
package rxhttp.wrapper.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import rxhttp.wrapper.callback.ProgressCallback;

/**
 * A request body that reports each whole percent it has written.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressCallback callback;

    public ProgressRequestBody(RequestBody body, ProgressCallback callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once; an unknown length of -1 makes every report 0 percent.
        long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;
            int last = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Example: with a total of 2000, after 1010 bytes this gives 1010*100/2000 = 50,
                // and later writes that stay at 50 make no call; the product is a long, so large
                // files do not overflow.
                int percent = total > 0 ? (int) (written * 100 / total) : 0;
                if (percent != last) {
                    last = percent;
                    callback.onProgress(percent, written, total);
                }
            }
        });
        body.writeTo(counting);
        // The buffer over the counting sink holds bytes until it is flushed, so without this the
        // tail would not reach the real sink and the final percent would not be reported.
        counting.flush();
    }
}
