/*
 * Keeps fields in the inherited parameter map and files in its own list, and builds the body only
 * when the request is built. Multipart is chosen when there are files or setMultiForm was called;
 * otherwise the fields are URL-encoded. If a progress callback was set before getRequestBody runs,
 * the body is wrapped so it reports upload progress.
 */
package rxhttp.wrapper.param;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.callback.ProgressCallback;
import rxhttp.wrapper.entity.UpFile;
import rxhttp.wrapper.progress.ProgressRequestBody;

/**
 * A form: url-encoded fields, or a multipart form when it carries files or is marked multipart.
 */
public class FormParam extends AbstractParam<FormParam> implements IFile<FormParam> {
    private final List<UpFile> files = new ArrayList<>();
    private ProgressCallback callback;
    private boolean multiForm;

    public FormParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public FormParam add(String key, Object value) {
        // A File value goes into the file list instead of becoming a text field, keeping its name
        // and path.
        if (value instanceof File) {
            return addFile(new UpFile(key, ((File) value).getName(), ((File) value).getPath()));
        }
        return super.add(key, value);
    }

    @Override
    public FormParam addFile(UpFile upFile) {
        files.add(upFile);
        return this;
    }

    @Override
    public FormParam removeFile(String key) {
        // Removes every file under the key, since several files may share one key.
        files.removeIf(file -> file.getKey().equals(key));
        return this;
    }

    @Override
    public FormParam setProgressCallback(ProgressCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public FormParam setUploadMaxLength(long maxLength) {
        return this;
    }

    public FormParam setMultiForm() {
        multiForm = true;
        return this;
    }

    @Override
    public RequestBody getRequestBody() {
        RequestBody body;
        // Example: two fields a=1 and b=2 with no files give the url-encoded body "a=1&b=2";
        // adding one file switches to multipart, with both fields as parts followed by the file
        // part.
        if (multiForm || !files.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
            for (UpFile file : files) {
                // The part has no media type, and the file's contents are read when the body is
                // written, not here.
                builder.addFormDataPart(file.getKey(), file.getFilename(), RequestBody.create(null, new File(file.getPath())));
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = builder.build();
        }
        // Progress wrapping works for both body kinds, because it only counts the bytes written.
        return callback == null ? body : new ProgressRequestBody(body, callback);
    }
}
