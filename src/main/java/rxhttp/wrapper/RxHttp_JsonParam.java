/*
 * Chained builder for JSON-body requests; setJsonParams supplies the whole body text, which takes
 * the place of the object JsonParam builds from added parameters.
 */
package rxhttp.wrapper;

import rxhttp.wrapper.param.JsonParam;

/**
 * A request with a JSON body.
 */
public class RxHttp_JsonParam extends RxHttp<JsonParam, RxHttp_JsonParam> {
    public RxHttp_JsonParam(JsonParam param) {
        super(param);
    }

    public RxHttp_JsonParam setJsonParams(String jsonParams) {
        param.setJsonParams(jsonParams);
        return this;
    }
}
