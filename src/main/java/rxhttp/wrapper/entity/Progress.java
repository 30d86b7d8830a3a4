package rxhttp.wrapper.entity;

/**
 * Upload progress: a percentage with bytes done and total; the last one (progress -1) is finished
 * and carries the parsed answer.
 */
public class Progress<T> {
    private final int progress;
    private final long currentSize;
    private final long totalSize;
    private final T result;

    public Progress(int progress, long currentSize, long totalSize) {
        this.progress = progress;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.result = null;
    }

    public Progress(T result) {
        this.progress = -1;
        this.currentSize = -1;
        this.totalSize = -1;
        this.result = result;
    }

    public int getProgress() {
        return progress;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isFinish() {
        return progress == -1;
    }

    public T getResult() {
        return result;
    }
}
