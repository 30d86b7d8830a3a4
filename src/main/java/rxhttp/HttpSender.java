/*
 * Holds the single shared OkHttp client and runs requests on it, either directly through execute
 * or inside an RxJava Observable that parses the response. Both Observable builders call execute,
 * which first checks the upload limit when the param supports one. Adding an interceptor replaces
 * the client with a rebuilt copy, so calls already made keep the old client.
 */
package rxhttp;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.param.IFile;
import rxhttp.wrapper.param.IUploadLengthLimit;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.parse.Parser;

/**
 * Sends requests on the library's one OkHttp client.
 */
public final class HttpSender {
    private static OkHttpClient client = new OkHttpClient();

    private HttpSender() {
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Adds an interceptor to the client all later requests use. */
    public static synchronized void addInterceptor(Interceptor interceptor) {
        // The rebuilt client keeps the earlier interceptors and adds this one after them.
        client = client.newBuilder().addInterceptor(interceptor).build();
    }

    public static Response execute(Param param) throws IOException {
        if (param instanceof IUploadLengthLimit) {
            ((IUploadLengthLimit) param).checkLength();
        }
        return client.newCall(param.buildRequest()).execute();
    }

    public static <T> Observable<T> syncFrom(Param param, Parser<T> parser, Scheduler scheduler) {
        // fromCallable defers the call until subscription, so nothing is sent before someone
        // subscribes; without a scheduler it runs on IO threads.
        return Observable.fromCallable(() -> parser.onParse(execute(param)))
                .subscribeOn(scheduler != null ? scheduler : Schedulers.io());
    }

    /** The upload's progress, then a finished progress that carries the parsed answer. */
    public static <T> Observable<Progress<T>> uploadProgress(Param param, Parser<T> parser, Scheduler scheduler) {
        Observable<Progress<T>> observable = Observable.create(emitter -> {
            // The callback has to be set before execute builds the request, because FormParam
            // wraps its body only if a callback is present at build time.
            if (param instanceof IFile) {
                ((IFile<?>) param).setProgressCallback((progress, current, total) -> emitter.onNext(new Progress<>(progress, current, total)));
            }
            T result = parser.onParse(execute(param));
            // This Progress has progress -1, which marks it finished and lets callers filter for
            // the result.
            emitter.onNext(new Progress<>(result));
            emitter.onComplete();
        });
        return observable.subscribeOn(scheduler != null ? scheduler : Schedulers.io());
    }
}
