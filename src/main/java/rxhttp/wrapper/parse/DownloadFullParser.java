/*
 * Checks the response status, writes the body to mDestPath and returns the original Response.
 * Codes outside 200..399 throw HttpStatusCodeException. Only 200 and 206 write the body; other
 * codes in range, such as 304, return without writing.
 */
package rxhttp.wrapper.parse;

import io.reactivex.annotations.NonNull;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.utils.IOUtil;
import rxhttp.wrapper.utils.LogUtil;

/**
 * 下载解析器，将响应体写入目标路径，并返回原Response
 *
 */
public class DownloadFullParser implements Parser<Response> {
    private String mDestPath;

    public DownloadFullParser(@NonNull String destPath) {
        mDestPath = destPath;
    }

    @Override
    public Response onParse(Response response) throws IOException {
        if (response == null) return null;
        ResponseBody body = response.body();
        if (response.code() < 200 || response.code() >= 400) {
            throw new HttpStatusCodeException(response);
        }
        LogUtil.log(response, mDestPath);
        // A Content-Range header sets the append flag, so partial content extends the file instead
        // of replacing it.
        boolean append = response.header("Content-Range") != null;
        if (response.code() == 200 || response.code() == 206) {
            IOUtil.write(body.byteStream(), mDestPath, append);
            return response;
        }
        return response;
    }
}
