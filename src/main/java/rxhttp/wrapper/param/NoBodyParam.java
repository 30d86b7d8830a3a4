package rxhttp.wrapper.param;

import okhttp3.RequestBody;

/**
 * A request whose parameters travel in the query (GET, DELETE).
 */
public class NoBodyParam extends AbstractParam<NoBodyParam> {
    public NoBodyParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public RequestBody getRequestBody() {
        return null;
    }
}
