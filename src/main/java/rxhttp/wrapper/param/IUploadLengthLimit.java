package rxhttp.wrapper.param;

import java.io.IOException;

/**
 * A request that refuses to upload more than its limit.
 */
public interface IUploadLengthLimit {
    void checkLength() throws IOException;
}
