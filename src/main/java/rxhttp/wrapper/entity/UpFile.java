/*
 * Holds the form key, the file name that is sent and the path that is read when the upload
 * happens.
 */
package rxhttp.wrapper.entity;

import java.io.File;

/**
 * A file to upload under a parameter name.
 */
public class UpFile {
    private final String key;
    private final String filename;
    private final String path;

    public UpFile(String key, String path) {
        // The file name is the last path segment, e.g. "/sdcard/a/b.jpg" gives "b.jpg".
        this(key, new File(path).getName(), path);
    }

    public UpFile(String key, String filename, String path) {
        this.key = key;
        this.filename = filename;
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public String getFilename() {
        return filename;
    }

    public String getPath() {
        return path;
    }

    public long length() {
        // The size is read from disk on each call, and a missing file gives 0.
        return new File(path).length();
    }
}
