package rxhttp.wrapper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import rxhttp.HttpSender;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.param.FormParam;
import rxhttp.wrapper.parse.SimpleParser;

/**
 * A form request; with files (or marked multipart) it is a multipart upload.
 */
public class RxHttp_FormParam extends RxHttp<FormParam, RxHttp_FormParam> {
    public RxHttp_FormParam(FormParam param) {
        super(param);
    }

    public RxHttp_FormParam setMultiForm() {
        param.setMultiForm();
        return this;
    }

    /** Uploads, telling the consumer the progress; the Observable gives the answer's text. */
    public Observable<String> asUpload(Consumer<Progress<String>> progressConsumer) {
        return HttpSender.uploadProgress(addDefaultDomainIfAbsent(param), SimpleParser.get(String.class), scheduler)
                .doOnNext(progressConsumer)
                .filter(Progress::isFinish)
                .map(Progress::getResult);
    }
}
