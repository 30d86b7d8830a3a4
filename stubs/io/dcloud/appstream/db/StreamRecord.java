// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.appstream.db;

/** A download in progress: its URL, the bytes done and the whole length. */
public class StreamRecord {
    private final String url;
    private final long completeSize;
    private final long length;

    public StreamRecord(String url, long completeSize, long length) {
        this.url = url;
        this.completeSize = completeSize;
        this.length = length;
    }

    public String getUrl() {
        return url;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public long getLength() {
        return length;
    }
}
