/*
 * Wraps a StreamParam in a fluent builder: every setter forwards to the param and returns this, so
 * calls can be chained. The addFile overloads that take File objects can throw a checked
 * IOException from the param; they log it and rethrow it as an unchecked IllegalArgumentException.
 * asUpload sends the param through HttpSender.uploadProgress and optionally moves the callbacks to
 * a given Scheduler. It passes every Progress event to the caller's consumer and emits only the
 * parsed result of the finished event.
 */
package rxhttp.wrapper;

import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rxhttp.HttpSender;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.entity.UpFile;
import rxhttp.wrapper.param.StreamParam;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

/**
 *
 * Description: 支持上传的对象，可调用 asUpload 进行上传，支持上传进度监听、添加上传文件等操作。
 *
 */
public class RxHttp_StreamParam extends RxHttp<StreamParam, RxHttp_StreamParam> {
    /**
     * Log tag for the add/addFile failures that are logged before they are rethrown.
     */
    private static final String TAG = "RxHttp_StreamParam";

    public RxHttp_StreamParam(StreamParam param) {
        super(param);
    }

    /**
     * 标记为表单形式上传
     */
    public RxHttp_StreamParam setMultiForm() {
        param.setMultiForm();
        return this;
    }

    /**
     * 设置最大上传长度，单位为 byte，默认Integer.MAX_VALUE个字节
     *
     * @param maxLength 最大上传长度
     */
    public RxHttp_StreamParam setUploadMaxLength(long maxLength) {
        param.setUploadMaxLength(maxLength);
        return this;
    }

    /**
     * 添加key、文件到Http参数列表中
     *
     * @param key  key
     * @param file 文件
     */
    public RxHttp_StreamParam add(String key, File file) {
        // The checked IOException is logged and rethrown wrapped in IllegalArgumentException, so
        // chained calls need no try/catch; the other File-based overloads repeat this pattern.
        try {
            param.add(key, file);
        } catch (IOException e) {
            HCLog.e(TAG, " add : " + e.toString());
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * 添加key、文件到上传文件列表中
     *
     * @param key  key
     * @param file 文件
     */
    public RxHttp_StreamParam addFile(String key, File file) {
        try {
            param.addFile(key, file);
        } catch (IOException e) {
            HCLog.e(TAG, " addFile : " + e.toString());
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * 添加key、文件到上传文件列表中
     *
     * @param key      key
     * @param filePath 文件路径
     */
    public RxHttp_StreamParam addFile(String key, String filePath) {
        // The path-based param methods declare no checked IOException, so this overload needs no
        // wrapping.
        param.addFile(key, filePath);
        return this;
    }

    /**
     * 添加key、文件名、文件路径到上传文件列表中
     */
    public RxHttp_StreamParam addFile(String key, String fileName, String filePath) {
        param.addFile(key, fileName, filePath);
        return this;
    }

    /**
     * 添加key、文件名、文件到上传文件列表中
     */
    public RxHttp_StreamParam addFile(String key, String fileName, File file) {
        try {
            param.addFile(key, fileName, file);
        } catch (IOException e) {
            HCLog.e(TAG, " addFile : " + e.toString());
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * 添加上传的文件
     *
     * @param upFile 上传的文件
     */
    public RxHttp_StreamParam addFile(UpFile upFile) {
        param.addFile(upFile);
        return this;
    }

    /**
     * 添加上传的文件集合
     *
     * @param dataList 上传的文件集合
     */
    public RxHttp_StreamParam addFile(String key, List<File> dataList) {
        // One IOException for the list surfaces as a single IllegalArgumentException for the whole
        // call.
        try {
            param.addFile(key, dataList);
        } catch (IOException e) {
            HCLog.e(TAG, " addFile : " + e.toString());
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * 添加上传的文件集合
     *
     * @param dataList 上传的文件集合
     */
    public RxHttp_StreamParam addFile(List<UpFile> dataList) {
        param.addFile(dataList);
        return this;
    }

    /**
     * 通过key移除上传的文件
     * @param key addFile时对应的key
     */
    public RxHttp_StreamParam removeFile(String key) {
        // StreamParam drops every entry whose key equals this key, not just the first; a null key
        // changes nothing.
        param.removeFile(key);
        return this;
    }

    /**
     * 上传并监听上传进度
     *
     * @param progressConsumer 上传进度回调Consumer，可在该Consumer内实现对进度的监听
     */
    public Observable<String> asUpload(Consumer<Progress<String>> progressConsumer) {
        // Parses the response as a String and passes a null scheduler, so progress arrives on
        // whatever thread the upload observable emits on.
        return asUpload(SimpleParser.get(String.class), progressConsumer, null);
    }

    /**
     * 上传并监听上传进度
     *
     * @param progressConsumer 上传进度回调Consumer，可在该Consumer内实现对进度的监听
     * @param scheduler        指定回调所在线程
     */
    public Observable<String> asUpload(Consumer<Progress<String>> progressConsumer, Scheduler scheduler) {
        return asUpload(SimpleParser.get(String.class), progressConsumer, scheduler);
    }

    /**
     * 上传并监听上传进度
     *
     * @param parser           Parser
     * @param progressConsumer 上传进度回调Consumer，可在该Consumer内实现对进度的监听
     * @param scheduler        指定回调所在线程
     */
    public <T> Observable<T> asUpload(Parser<T> parser, Consumer<Progress<T>> progressConsumer, Scheduler scheduler) {
        // The builder's own scheduler field goes to uploadProgress, while the scheduler argument
        // is used only for observeOn below; the param first passes through
        // addDefaultDomainIfAbsent.
        Observable<Progress<T>> observable = HttpSender.uploadProgress(addDefaultDomainIfAbsent(param), parser, this.scheduler);
        // With a null scheduler, no thread switch happens and callbacks stay on the upstream
        // thread.
        if (scheduler != null) {           //外部需要切换线程
            observable = observable.observeOn(scheduler);
        }
        // doOnNext must come before filter so the consumer sees every intermediate event; filter
        // then keeps only the event where isFinish is true, and map turns it into its parsed
        // result.
        return observable.doOnNext(progressConsumer)
                .filter(Progress::isFinish)
                .map(Progress::getResult);
    }
}
