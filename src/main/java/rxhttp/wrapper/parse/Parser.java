package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;

/**
 * Turns an answer into a value.
 */
public interface Parser<T> {
    T onParse(Response response) throws IOException;
}
