/*
 * Shows a plain-text file in a scrolling TextView, taking a path or URL, a cache identifier and a
 * toolbar title from intent extras. onCreate and onDestroy pass their real work to static bodies,
 * which the UiHook aspect runs through closure objects, and NBS timing calls wrap them. afterViews
 * picks the source. A local path is read at once. An http or ftp URL goes through an RxJava chain
 * that checks the network, builds a cache path and starts a FileDownloader task; the task is kept
 * in mTask until onDestroy pauses it. Download and read failures end in showReload, which replaces
 * the text with the reload prompt.
 */
package com.branoro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.drarezo.filedownloader.MideaFileDownloadListener;
import com.drarezo.filedownloader.MideaFileDownloader;
import com.drarezo.log.MLog;
import com.drarezo.util.ToastUtils;
import com.branoro.common.sdk.util.URL;
import com.branoro.news.R;
import com.branoro.utils.ChatUtil;
import com.branoro.utils.NetWorkUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.reactivestreams.Subscription;

@NBSInstrumented
public class TxtDisplayActivity extends McBaseActivity {

    /**
     * Intent extra keys. TXT_URL holds either a local file path or an http/ftp URL, TXT_IDENTIFIER
     * names the cached download file, and TXT_TITLE becomes the toolbar title.
     */
    public static final String TXT_URL = "txt_url";
    public static final String TXT_IDENTIFIER = "txt_identifier";
    public static final String TXT_TITLE = "txt_title";

    /**
     * Static join-point descriptions, filled once by initJoinPoints; onCreate and onDestroy use
     * them to build a fresh JoinPoint on each call.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.content)
    TextView content;
    /**
     * 加载失败时显示
     */
    @BindView(com.branoro.connect.R.id.tv_reload)
    TextView tvReload;


    private String url;
    private String identifier;
    private String title;
    /**
     * Download task created in downloadTxt. It stays null on the local-file route, and
     * onDestroyBody pauses it when it is set.
     */
    private BaseDownloadTask mTask;

    static {
        // Runs at class load, so the static parts exist before any instance's onCreate or
        // onDestroy builds a JoinPoint from them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TxtDisplayActivity.java", TxtDisplayActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.activity.TxtDisplayActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 56);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.branoro.activity.TxtDisplayActivity", "", "", "", "void"),
                83);
    }

    // Original onCreate body, run by the UiHook page-open aspect through TxtDisplayActivityOnCreateClosure
    static final void onCreateBody(TxtDisplayActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The superclass onCreate must run before setContentView and binding. A static method
        // can't call super, so it goes through the private superOnCreate wrapper.
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(com.branoro.connect.R.layout.activity_txt_display);
        // ButterKnife fills content and tvReload through TxtDisplayActivity_ViewBinding.
        // afterViews uses content, so binding must come before it.
        ButterKnife.bind(activity);
        // Missing extras leave these fields null, and afterViews then does nothing for a null or
        // empty url.
        activity.url = activity.getIntent().getStringExtra(TXT_URL);
        activity.identifier = activity.getIntent().getStringExtra(TXT_IDENTIFIER);
        activity.title = activity.getIntent().getStringExtra(TXT_TITLE);

        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            // Packs this instance, the bundle and the join point into a closure. The aspect's
            // around advice calls the closure's run, which passes them to onCreateBody; the trace
            // end call runs only after the body returns.
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            hook.aroundJoinPageOpenPoint(new TxtDisplayActivityOnCreateClosure(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged through rethrow, so onCreate
            // keeps its plain signature.
            throw rethrow(throwable);
        }
    }

    private void afterViews() {
        setToolbarTitle(title);
        // ScrollingMovementMethod lets the TextView scroll long text by itself.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(url)) {
            String downloadUrl = url.toLowerCase();
            if (isDownloadUrl(downloadUrl)) {
                downloadTxt(url);
            } else {
                File displayFile = new File(url);
                display(displayFile);
            }
        }
    }

    private boolean isDownloadUrl(String url) {
        // A plain prefix test, so "https" and "ftps" also match. Anything else is treated as a
        // file path.
        return url.startsWith("http") || url.startsWith("ftp");
    }

    // Original onDestroy body, run by the UiHook page-close aspect through TxtDisplayActivityOnDestroyClosure
    static final void onDestroyBody(TxtDisplayActivity activity, JoinPoint joinPoint) {
        // The superclass runs first, then a download task that is still held is paused. mTask is
        // null if the page took the local-file route or the chain never reached its subscriber.
        activity.superOnDestroy();
        if (activity.mTask != null) {
            activity.mTask.pause();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Same closure pattern as onCreate, but using the page-close advice and onDestroyBody.
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, joinPoint};
            hook.aroundJoinPageClosePoint(new TxtDisplayActivityOnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Checks the network once. If it is up, downloads url into the cache and displays the file.
     * The check runs on the io scheduler, the filter and its toast run on the main thread, the
     * directory work runs back on io, and the subscriber starts the download from the main thread.
     */
    private void downloadTxt(final String url) {
        final TxtDisplayActivity activity = this;
        Flowable.create(new FlowableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                // Emits exactly one Boolean and then completes, so the rest of the chain sees at
                // most one item.
                Boolean isNetworkAvailable = NetWorkUtil.isNetworkAvailable(getContext());
                emitter.onNext(isNetworkAvailable);
                emitter.onComplete();
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        // Shows the base class loading indicator when the chain is subscribed;
                        // doOnTerminate below hides it.
                        showLoading(false);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .filter(isNetworkAvailable -> {
                    // When offline, shows a toast and drops the item. The chain then completes
                    // with nothing to download, and doOnTerminate still hides the indicator.
                    if (!isNetworkAvailable) {
                        ToastUtils.showShort(activity, com.branoro.wrap.R.string.tips_network_fail);
                    }
                    return isNetworkAvailable;
                })
                .observeOn(Schedulers.io())
                .map(isNetworkAvailable -> {
                    File file = new File(URL.CACHE_PATH + "/txt");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // For identifier "report42" the target is CACHE_PATH/txt/report42.txt. A null
                    // identifier gives "null.txt" through string concatenation, and the same
                    // identifier always maps to the same file.
                    File displayFile = new File(file.getAbsolutePath(), identifier + ".txt");
                    return displayFile.getAbsolutePath();
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on completion or error, which comes after the path has reached the
                        // subscriber. So the indicator closes once the download has been started,
                        // not when it finishes.
                        hideTipsDialog();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String filePath) throws Exception {
                        // setSyncCallback(true) has FileDownloader call this listener without
                        // posting to the main thread, and progress callbacks are ignored, so only
                        // completed and error act here.
                        mTask = MideaFileDownloader.getInstance().newTask(url, filePath, new MideaFileDownloadListener() {
                            @Override
                            protected void completed(BaseDownloadTask task) {
                                super.completed(task);
                                // A completion counts only if the target file exists; otherwise
                                // the reload prompt is shown.
                                File displayFile = new File(task.getTargetFilePath());
                                if (displayFile.exists()) {
                                    display(displayFile);
                                } else {
                                    showReload();
                                }
                            }

                            @Override
                            public void error(BaseDownloadTask task, Throwable e) {
                                // A failed download logs the error, toasts the timeout message and
                                // shows the reload prompt, but leaves the activity open.
                                MLog.e(e);
                                ToastUtils.showShort(TxtDisplayActivity.this, com.branoro.connect.R.string.pdf_connect_timeout);
                                showReload();
                            }
                        })
                                .setSyncCallback(true)
                                .setCallbackProgressIgnored();
                        mTask.start();
                    }
                }, e -> {
                    // Errors inside the chain itself, such as one thrown from the map step, log
                    // the error, show reload, then close the page with RESULT_CANCELED.
                    MLog.e(e);
                    activity.showReload();
                    activity.setResult(RESULT_CANCELED);
                    activity.finish();
                });
    }

    private void display(File displayFile) {
        // ChatUtil reads the file by path and reports back through TxtCallback. On success the
        // reload prompt is hidden and the text is set; on error the prompt is shown.
        ChatUtil.displayText(displayFile.getPath(), new ChatUtil.TxtCallback() {
            @Override
            public void onResult(String content1) {

                TxtDisplayActivity.this.tvReload.setVisibility(View.GONE);
                // Each visibility change is also reported to VdsAgent with the same view and
                // value.
                VdsAgent.onSetViewVisibility(TxtDisplayActivity.this.tvReload, View.GONE);
                TxtDisplayActivity.this.content.setText(content1);
            }

            @Override
            public void onError() {
                showReload();
            }
        }, false);
    }

    private void showReload() {
        // Posted to the UI thread because its callers include download and read callbacks that may
        // arrive off the main thread. It hides the base dialog, shows tvReload and makes content
        // INVISIBLE, which keeps content's layout space.
        TxtDisplayActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TxtDisplayActivity.this.hideTipsDialog();
                TxtDisplayActivity.this.tvReload.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(TxtDisplayActivity.this.tvReload, View.VISIBLE);
                TxtDisplayActivity.this.content.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(TxtDisplayActivity.this.content, View.INVISIBLE);
            }
        });

    }

    /**
     * The key and lifecycle overrides below only wrap the superclass call with NBS begin/end or
     * state-monitor calls, keeping that order around super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the throwable escapes without a
        // checked-exception declaration. The RuntimeException return type only lets callers write
        // throw rethrow(t); the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Gives the static bodies a way to reach the superclass lifecycle methods, which only an
     * instance method can call through super.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void superOnDestroy() {
        super.onDestroy();
    }
}
