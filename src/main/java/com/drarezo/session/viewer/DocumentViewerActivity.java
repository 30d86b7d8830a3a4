/*
 * Displays a document, either local or fetched over HTTP(S), inside a DocumentFragment chosen from
 * the path, type and title extras of the intent. onCreate and onDestroy pass through the UiHook
 * aspect using closures that call back into onCreateBody and onDestroyBody. The other lifecycle
 * methods report to the NBS agent around their super calls. onCreateBody sets the title, creates
 * the fragment and registers this activity as its DocumentLoadListener. Once the fragment reports
 * its view is created, a remote path is downloaded to the external cache and opened when complete,
 * while a local path is opened directly.
 */
package com.drarezo.session.viewer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.filedownloader.MideaFileDownloader;
import com.drarezo.log.MLog;
import com.drarezo.viewer.DocumentFragment;
import com.drarezo.viewer.DocumentFragmentFactory;
import com.drarezo.viewer.DocumentLoadListener;
import com.drarezo.widget.dialog.McTipsDialogDelegate;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.UserAppAccess;
import com.branoro.connect.R;
import com.branoro.utils.FragmentUtil;
import com.branoro.widget.watermark.WaterMarkDrawable;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class DocumentViewerActivity extends McBaseActivity implements DocumentLoadListener {
    /**
     * EXTRA_PATH may hold a local file path or a URL; onDocumentViewCreated tells the two apart by
     * prefix.
     */
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    /**
     * Prefixes that mark EXTRA_PATH as remote, which sends it through the download in
     * onDocumentViewCreated.
     */
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    private static JoinPoint.StaticPart onCreateJoinPoint;
    /**
     * Stays null when no path was given or when the factory has no fragment for the file or type.
     */
    DocumentFragment documentFragment;
    /**
     * Set only for remote paths; onDestroyBody pauses it.
     */
    private BaseDownloadTask downloadTask;

    static {
        initJoinPoints();
    }

    // Describes the onCreate and onDestroy execution join points handed to the UiHook aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("DocumentViewerActivity.java", DocumentViewerActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.session.viewer.DocumentViewerActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 47);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.drarezo.session.viewer.DocumentViewerActivity", "", "",
                "", "void"), 173);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts NBS tracing, then hands a closure with this, the Bundle and the JoinPoint to
        // UiHook's page-open advice, which runs onCreateBody. The create-end report follows only
        // when that call returns normally.
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            // The creation body runs through the UiHook aspect
            hook.aroundJoinPageOpenPoint(new DocumentViewerActivityOnCreateClosure(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    public NBSTraceUnit nbsTrace;

    /**
     * With a missing or empty path, no title and no fragment are set up, and only the watermark
     * step runs.
     */
    void onCreateBody(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_document_viewer);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Without a title, the toolbar shows the file's last path segment: for example,
            // /sdcard/a/report.pdf shows report.pdf.
            if (TextUtils.isEmpty(title)) {
                setToolbarTitle(file.getName());
            } else {
                setToolbarTitle(title);
            }

            // An explicit type picks the fragment by type; otherwise the factory decides from the
            // File itself.
            if (TextUtils.isEmpty(type)) {
                documentFragment = DocumentFragmentFactory.newDocumentFragment(file);
            } else {
                documentFragment = DocumentFragmentFactory.newDocumentFragment(type);
            }
            if (documentFragment != null) {
                // Registers this activity so that the DocumentLoadListener callbacks below receive
                // the fragment's load events.
                FragmentUtil.replaceFragment(getSupportFragmentManager(), documentFragment, com.branoro.news.R.id.container);
                documentFragment.setDocumentLoadListener(this);

            } else {
                // Shows the unsupported-document tip when the factory returns no fragment.
                showTips(3, getString(R.string.p_session_unsupported_document));
            }
        }
        // Runs whether or not a document was set up.
        addBGWaterMark();
    }

    /**
     * Puts a watermark drawable on the container's foreground only when the user's access allows a
     * document watermark and the watermark text is non-empty.
     */
    private void addBGWaterMark() {
        if (!UserAppAccess.hasDOCWaterMark()) {
            return;
        }
        String text = WaterMarkHelperKt.getWaterMarkDocument();
        if (!TextUtils.isEmpty(text)) {
            WaterMarkDrawable drawable = new WaterMarkDrawable(text);
            FrameLayout frameLayout = findViewById(com.branoro.news.R.id.container);
            frameLayout.setForeground(drawable);
        }
    }

    @Override
    public void onWrongPassword() {

    }

    @Override
    public void onProgressChanged(int progress) {
        // Shows the loading dialog on the first progress report; later reports leave it alone,
        // because the progress value is not displayed here.
        if (!isShowing()) {
            showLoading();
        }
    }

    @Override
    public void onError(@Nullable File file, @Nullable String message, Throwable throwable) {
        // Logs the throwable and closes the dialog; the file and message arguments are not used.
        MLog.e(throwable);
        hideTipsDialog();
    }

    @Override
    public void onDocumentLoaded(int totalPages) {
        hideTipsDialog();
    }

    @Override
    public void onPageChange(int page, int totalPageCount) {
        // Shows the values as given: page 3 of 10 appears as 3/10.
        setToolbarSubtitle(page + "/" + totalPageCount);
    }

    @Override
    public void onDocumentViewCreated(@NonNull View view) {
        // Opening waits until the fragment's view exists. A remote path is saved to a cache file
        // named from the URL's hashCode and the type extra: a hash of 12345 with type pdf gives
        // 12345.pdf, so the same URL always maps to the same target path.
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path.startsWith(SCHEME_HTTP) || path.startsWith(SCHEME_HTTPS)) {
            String type = getIntent().getStringExtra(EXTRA_TYPE);
            File file = new File(getExternalCacheDir(), path.hashCode() + "." + type);


            downloadTask = MideaFileDownloader.getInstance().newTask(path, file.getAbsolutePath(), new FileDownloadLargeFileListener() {
                @Override
                protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    // Shows 0% as soon as the task is pending.
                    showLoading("0%", true);
                }

                @Override
                protected void progress(BaseDownloadTask task, final long soFarBytes, final long totalBytes) {
                    // A negative total is skipped, which leaves the dialog as it is.
                    if (totalBytes < 0) {
                        return;
                    }
                    // Float math keeps the fraction from truncating to 0: 512 of 2048 bytes gives
                    // 0.25 * 100 = 25.
                    int progress = (int) ((soFarBytes * 1f) / totalBytes * 100);
                    // runOnUiThread keeps the view changes on the main thread. If the dialog is
                    // showing, only its tip text changes; otherwise a new loading dialog opens
                    // with the percentage.
                    runOnUiThread(() -> {
                        if (isShowing()) {
                            McTipsDialogDelegate delegate = (McTipsDialogDelegate) getDialogDelegate();
                            TextView tipText = delegate.getDialog().findViewById(com.branoro.news.R.id.dialog_tip);
                            if (tipText != null) {
                                tipText.setText(progress + "%");
                            }
                        } else {
                            showLoading(progress + "%", true);
                        }
                    });
                }

                @Override
                protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // Opens the downloaded file on the main thread, using the task's target path,
                    // which is the cache file chosen above.
                    runOnUiThread(() -> documentFragment.open(task.getTargetFilePath()));
                }

                @Override
                public void error(BaseDownloadTask task, Throwable e) {
                    // On failure, shows the download-failed tip.
                    showTips(3, getString(R.string.p_session_download_document_failed));
                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }
            });
            downloadTask.start();
        } else {
            // A local path opens straight away, with no download.
            documentFragment.open(path);
        }
    }


    private static JoinPoint.StaticPart onDestroyJoinPoint;

    /**
     * Runs super.onDestroy first, then pauses the remote download if one was started.
     */
    void onDestroyBody(final JoinPoint jp) {
        super.onDestroy();
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }


    @Override
    protected void onDestroy() {
        // Builds the JoinPoint and hands this and the JoinPoint to UiHook's page-close advice,
        // which runs onDestroyBody through the closure.
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, joinPoint};
            // The destruction body runs through the UiHook aspect
            hook.aroundJoinPageClosePoint(new DocumentViewerActivityOnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the NBS agent, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // This override and the three below it bracket their super call with NBS begin/end or
        // state reports, and otherwise only call super.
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

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at the call site, so the unchecked cast lets the original throwable
        // propagate unchanged.
        throw (T) thrown;
    }
}
