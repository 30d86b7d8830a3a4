/*
 * Built from a failed response, it reads the whole body once and keeps it as text together with
 * the status code and headers. The message is the code and reason phrase, for example "404 Not
 * Found".
 */
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * An answer whose HTTP status is no success: its code, headers, body and the error code the body
 * names ("error_code"), or "" when it names none.
 */
public class HttpStatusCodeException extends IOException {
    private final String statusCode;
    private final Headers responseHeaders;
    private final String result;
    private final String errorCode;

    public HttpStatusCodeException(Response response) {
        super(response.code() + " " + response.message());
        statusCode = String.valueOf(response.code());
        responseHeaders = response.headers();
        String body = "";
        ResponseBody responseBody = response.body();
        try {
            if (responseBody != null) {
                // string() consumes the body; if reading fails, the stored body stays "".
                body = responseBody.string();
            }
        } catch (IOException ignored) {
        }
        result = body;
        String code = "";
        try {
            // A body that is not a JSON object, or that has no error_code, gives ""; optString
            // also turns a numeric code into text.
            code = new JSONObject(body).optString("error_code", "");
        } catch (Exception ignored) {
        }
        errorCode = code;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public Headers getResponseHeaders() {
        return responseHeaders;
    }

    public String getResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
