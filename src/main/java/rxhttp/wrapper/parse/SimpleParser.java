/*
 * Parses a response body and throws HttpStatusCodeException for non-2xx codes, so callers receive
 * the failure as an error. For String the raw text is returned; any other class is decoded from
 * JSON with Gson.
 */
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 * The body of a successful answer as text, or as an object read from its JSON.
 */
public class SimpleParser<T> implements Parser<T> {
    private final Class<T> type;

    private SimpleParser(Class<T> type) {
        this.type = type;
    }

    public static <T> SimpleParser<T> get(Class<T> type) {
        return new SimpleParser<>(type);
    }

    @Override
    public T onParse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new HttpStatusCodeException(response);
        }
        ResponseBody body = response.body();
        // A missing body counts as "", which Gson turns into null for types other than String.
        String text = body == null ? "" : body.string();
        return type == String.class ? type.cast(text) : new Gson().fromJson(text, type);
    }
}
