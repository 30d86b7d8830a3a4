package rxhttp.wrapper.param;

import okhttp3.Request;

/**
 * One request being built: URL, method, headers and parameters.
 */
public interface Param {
    String getUrl();

    Param setUrl(String url);

    Method getMethod();

    Param addHeader(String key, String value);

    Param add(String key, Object value);

    Request buildRequest();
}
