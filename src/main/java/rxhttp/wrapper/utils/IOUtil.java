package rxhttp.wrapper.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Files in and out.
 */
public final class IOUtil {
    private IOUtil() {
    }

    /** Writes the stream to the file (appending or replacing) and closes the stream. */
    public static boolean write(InputStream in, String path, boolean append) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
