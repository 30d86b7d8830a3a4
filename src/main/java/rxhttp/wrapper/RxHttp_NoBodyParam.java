package rxhttp.wrapper;

import rxhttp.wrapper.param.NoBodyParam;

/**
 * A request with its parameters in the query.
 */
public class RxHttp_NoBodyParam extends RxHttp<NoBodyParam, RxHttp_NoBodyParam> {
    public RxHttp_NoBodyParam(NoBodyParam param) {
        super(param);
    }
}
