/*
 * Holds the files to upload, an optional progress callback and a total-size limit for a streamed
 * request body. getRequestBody returns null when no files are present. Otherwise it builds the
 * body with BuildUtil from the file list and wraps it in ProgressRequestBody when a callback is
 * set. checkLength adds up the UpFile lengths and throws once the total exceeds the limit.
 */
package rxhttp.wrapper.param;

import io.reactivex.annotations.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.RequestBody;

import rxhttp.wrapper.callback.ProgressCallback;
import rxhttp.wrapper.entity.UpFile;
import rxhttp.wrapper.progress.ProgressRequestBody;
import rxhttp.wrapper.utils.BuildUtil;

/**
 * Description: 支持上传的对象
 */

public class StreamParam extends AbstractParam<StreamParam> implements IUploadLengthLimit
        , IFile<StreamParam> {

    /**
     * Stays null until the first addFile; hasFile, getTotalFileLength and removeFile all accept
     * null.
     */
    protected List<UpFile> mFileList;//存放需要上传的文件
    protected ProgressCallback mCallback;
    /**
     * The default is Integer.MAX_VALUE bytes, but it is compared with a long sum, so larger totals
     * are detected.
     */
    private long uploadMaxLength = Integer.MAX_VALUE;//最大上传长度
    private boolean isMultiForm;

    public StreamParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public final StreamParam setProgressCallback(ProgressCallback callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    public RequestBody getRequestBody() {
        // A null list, or one emptied by removeFile, yields no body at all.
        if (!hasFile()) return null;
        RequestBody body = BuildUtil.buildStreamRequestBody(this, mFileList);
        // Wraps only when both are non-null, since BuildUtil may return null.
        if (mCallback != null && body != null) {
            body = new ProgressRequestBody(body, mCallback);
        }
        return body;
    }

    /**
     * 添加上传的文件
     *
     * @param upFile 上传的文件
     */
    @Override
    public StreamParam addFile(@NonNull UpFile upFile) {
        // The list is created on first use; entries with duplicate keys are all kept.
        List<UpFile> dataList = mFileList;
        if (dataList == null) {
            dataList = new ArrayList<>();
            mFileList = dataList;
        }
        dataList.add(upFile);
        return this;
    }

    /**
     * 通过key移除上传的文件
     *
     * @param key addFile时对应的key
     */
    @Override
    public StreamParam removeFile(String key) {
        if (mFileList != null && key != null) {
            // iterator.remove removes matches during traversal without a
            // ConcurrentModificationException, so every entry with the key goes.
            Iterator<UpFile> iterator = mFileList.iterator();
            while (iterator.hasNext()) {
                UpFile file = iterator.next();
                if (key.equals(file.getKey())) {
                    iterator.remove();
                }
            }
        }
        return this;
    }

    /**
     * 判断是否有文件上传
     */
    private boolean hasFile() {
        return mFileList != null && mFileList.size() > 0;
    }

    /**
     * 计算文件总长度
     *
     * @return 返回文件总长度，单位为byte
     */
    private long getTotalFileLength() {
        if (mFileList == null) return 0;
        long totalBytes = 0L;
        for (UpFile upFile : mFileList) {
            // Null entries are skipped; for example, files of 100 and 250 bytes give 350.
            if (upFile == null) continue;
            totalBytes = totalBytes + upFile.length();
        }
        return totalBytes;
    }

    /**
     * 设置最大上传长度，单位为 byte，默认Integer.MAX_VALUE个字节
     *
     * @param maxLength 最大上传长度
     */
    @Override
    public StreamParam setUploadMaxLength(long maxLength) {
        uploadMaxLength = maxLength;
        return this;
    }

    /**
     * 检查上传文件总长度是否超过uploadMaxLength
     */
    @Override
    public void checkLength() throws IOException {
        long totalLength = getTotalFileLength();
        // The check is strictly greater: with a limit of 1000, a total of 1000 passes and 1001
        // throws.
        if (totalLength > uploadMaxLength)
            throw new IOException("The current total file length is " + totalLength +
                    " byte, this length cannot be greater than " + uploadMaxLength + " byte");
    }

    public void setMultiForm() {
        isMultiForm = true;
    }
}
