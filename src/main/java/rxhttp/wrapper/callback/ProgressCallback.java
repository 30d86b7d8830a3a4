package rxhttp.wrapper.callback;

/**
 * Told how far an upload has come.
 */
public interface ProgressCallback {
    void onProgress(int progress, long currentSize, long totalSize);
}
