/*
 * Lets a request take files in many forms, all of which end in the one addFile(UpFile) that an
 * implementer provides. The File-based helpers check that the file exists and throw IOException if
 * it does not, while the path-based ones accept any path without checking.
 */
package rxhttp.wrapper.param;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rxhttp.wrapper.callback.ProgressCallback;
import rxhttp.wrapper.entity.UpFile;

/**
 * A request that uploads files, with its progress reported to a callback.
 */
@SuppressWarnings("unchecked")
public interface IFile<P extends Param> {
    P addFile(UpFile upFile);

    P removeFile(String key);

    P setProgressCallback(ProgressCallback callback);

    P setUploadMaxLength(long maxLength);

    default P add(String key, File file) throws IOException {
        return addFile(key, file);
    }

    default P addFile(String key, File file) throws IOException {
        return addFile(key, file.getName(), file);
    }

    default P addFile(String key, String filePath) {
        return addFile(new UpFile(key, filePath));
    }

    default P addFile(String key, String fileName, String filePath) {
        return addFile(new UpFile(key, fileName, filePath));
    }

    default P addFile(String key, String fileName, File file) throws IOException {
        // Throwing here stops the chain before anything is added for this file.
        if (!file.exists()) {
            throw new IOException("File '" + file.getPath() + "' does not exist");
        }
        return addFile(new UpFile(key, fileName, file.getPath()));
    }

    default P addFile(String key, List<File> files) throws IOException {
        P result = (P) this;
        for (File file : files) {
            // Each file passes the existence check in turn, so a missing file in the middle throws
            // after the earlier files were already added.
            result = addFile(key, file);
        }
        return result;
    }

    default P addFile(List<UpFile> files) {
        P result = (P) this;
        for (UpFile file : files) {
            result = addFile(file);
        }
        return result;
    }
}
