package rxhttp.wrapper;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import rxhttp.HttpSender;
import rxhttp.wrapper.param.FormParam;
import rxhttp.wrapper.param.JsonParam;
import rxhttp.wrapper.param.Method;
import rxhttp.wrapper.param.NoBodyParam;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.param.StreamParam;
import rxhttp.wrapper.parse.DownloadFullParser;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

/**
 * Entry to the HTTP library: a request of each kind is started here, set up with chained calls
 * and turned into an Observable of its answer.
 */
@SuppressWarnings("unchecked")
public class RxHttp<P extends Param, R extends RxHttp> {
    protected final P param;
    protected Scheduler scheduler;

    protected RxHttp(P param) {
        this.param = param;
    }

    public static RxHttp_NoBodyParam get(String url) {
        return new RxHttp_NoBodyParam(new NoBodyParam(url, Method.GET));
    }

    public static RxHttp_FormParam postForm(String url) {
        return new RxHttp_FormParam(new FormParam(url, Method.POST));
    }

    public static RxHttp_JsonParam postJson(String url) {
        return new RxHttp_JsonParam(new JsonParam(url, Method.POST));
    }

    public static RxHttp_JsonParam putJson(String url) {
        return new RxHttp_JsonParam(new JsonParam(url, Method.PUT));
    }

    public static RxHttp_StreamParam postStream(String url) {
        return new RxHttp_StreamParam(new StreamParam(url, Method.POST));
    }

    public static RxHttp_StreamParam putStream(String url) {
        return new RxHttp_StreamParam(new StreamParam(url, Method.PUT));
    }

    public static OkHttpClient getOkHttpClient() {
        return HttpSender.getOkHttpClient();
    }

    /** Every later request passes the interceptor. */
    public static void updateInterceptor(Interceptor interceptor) {
        HttpSender.addInterceptor(interceptor);
    }

    public R addHeader(String key, String value) {
        param.addHeader(key, value);
        return (R) this;
    }

    public R add(String key, Object value) {
        param.add(key, value);
        return (R) this;
    }

    /** The thread the request runs on (IO threads when not set). */
    public R subscribeOn(Scheduler scheduler) {
        this.scheduler = scheduler;
        return (R) this;
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return HttpSender.syncFrom(addDefaultDomainIfAbsent(param), parser, scheduler);
    }

    public Observable<String> asString() {
        return asParser(SimpleParser.get(String.class));
    }

    /** Writes the body to destPath and gives the answer itself (304 and other codes below 400 too). */
    public Observable<Response> asDownloadFull(String destPath) {
        return asParser(new DownloadFullParser(destPath));
    }

    /** No default domain is set, so a request keeps the URL it was given. */
    protected static <P extends Param> P addDefaultDomainIfAbsent(P param) {
        return param;
    }
}
