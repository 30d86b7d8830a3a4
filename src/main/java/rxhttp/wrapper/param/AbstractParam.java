package rxhttp.wrapper.param;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The common part of every request: URL, method, headers and named parameters. Methods without a
 * body send the parameters in the query; subclasses make the body of the others.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractParam<P extends Param> implements Param {
    private String url;
    private final Method method;
    private final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, Object> params = new LinkedHashMap<>();

    public AbstractParam(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public P setUrl(String url) {
        this.url = url;
        return (P) this;
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public P addHeader(String key, String value) {
        headers.add(key, value);
        return (P) this;
    }

    @Override
    public P add(String key, Object value) {
        params.put(key, value);
        return (P) this;
    }

    /** The body of a POST or PUT; null for none. */
    public abstract RequestBody getRequestBody();

    @Override
    public Request buildRequest() {
        HttpUrl httpUrl = HttpUrl.get(url);
        RequestBody body = null;
        if (method.hasBody()) {
            body = getRequestBody();
            if (body == null) {
                body = RequestBody.create(null, new byte[0]);
            }
        } else if (!params.isEmpty()) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            httpUrl = builder.build();
        }
        return new Request.Builder().url(httpUrl).headers(headers.build()).method(method.name(), body).build();
    }
}
