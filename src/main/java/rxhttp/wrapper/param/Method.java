package rxhttp.wrapper.param;

/**
 * HTTP methods; GET and DELETE carry their parameters in the query.
 */
public enum Method {
    GET, POST, PUT, DELETE;

    boolean hasBody() {
        return this == POST || this == PUT;
    }
}
