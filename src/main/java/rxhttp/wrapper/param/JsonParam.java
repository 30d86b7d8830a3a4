package rxhttp.wrapper.param;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request with a JSON body: the named parameters as an object, or the JSON text given whole.
 */
public class JsonParam extends AbstractParam<JsonParam> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json;

    public JsonParam(String url, Method method) {
        super(url, method);
    }

    public JsonParam setJsonParams(String json) {
        this.json = json;
        return this;
    }

    @Override
    public RequestBody getRequestBody() {
        return RequestBody.create(JSON, json != null ? json : new JSONObject(params).toString());
    }
}
