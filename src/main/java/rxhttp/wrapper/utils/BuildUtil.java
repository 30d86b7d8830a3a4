package rxhttp.wrapper.utils;

import java.io.File;
import java.util.List;

import okhttp3.RequestBody;
import rxhttp.wrapper.entity.UpFile;
import rxhttp.wrapper.param.Param;

/**
 * Request bodies built from files.
 */
public final class BuildUtil {
    private BuildUtil() {
    }

    /** A stream upload sends the file itself as the body (its type comes from the request's header). */
    public static RequestBody buildStreamRequestBody(Param param, List<UpFile> files) {
        if (files == null || files.isEmpty()) {
            return null;
        }
        return RequestBody.create(null, new File(files.get(0).getPath()));
    }
}
