/*
 * Loads a URL from intent extras into a WebView with JavaScript enabled, keeps http links inside
 * the view and shows a loading dialog until the page reports full progress. As in
 * TxtDisplayActivity, onCreate passes the setup to onCreateBody through the UiHook page-open
 * aspect. Dialog work is posted to mainHandler, a main-looper Handler, so mDialog is only touched
 * on the main thread and show and hide requests run in the order they were made. onPause also
 * hides the dialog.
 */
package com.branoro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.commonui.util.DialogUtil;
import com.branoro.connect.R;
import com.branoro.widget.SimpleConfirmDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 在web内操作的activity，与业务无关，通用webactivity
 */
@NBSInstrumented
public class WebActivity extends Activity {

    /**
     * 要显示的网页的URL。
     */
    public static final String URL_EXTRA = "url";
    /**
     * Extra key that injectExtras reads into title.
     */
    public static final String TITLE_EXTRA = "title";
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    public NBSTraceUnit _nbs_trace;
    /**
     * 加载进度条
     */
    private Dialog mDialog;

    @BindView(R.id.web_view)
    WebView web_view;
    private String title;
    private String url;
    /**
     * 用于处理后台线程的请求
     */
    protected Handler mainHandler;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WebActivity.java", WebActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.activity.WebActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 38);
    }

    // Original onCreate body, run by the UiHook page-open aspect through WebActivityOnCreateClosure
    static final void onCreateBody(final WebActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_web);
        ButterKnife.bind(activity);
        activity.injectExtras();

        // Must exist before showLoading below, which posts to it. Calling showLoading or
        // hideLoading before this line has run would hit a null handler.
        activity.mainHandler = new Handler(Looper.getMainLooper());

        activity.showLoading();

        // JavaScript stays enabled for every page the view loads, including links followed through
        // the client below.
        activity.web_view.getSettings().setJavaScriptEnabled(true);

        NBSWebLoadInstrument.setWebViewClient(activity.web_view, new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    view.loadUrl(url);
                    VdsAgent.loadUrl(view, url);
                }
                return true;
            }
        });

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The VdsAgent start and end calls bracket the handler's own work.
                VdsAgent.onProgressChangedStart(view, newProgress);

                // Only full progress hides the dialog; a page that stops short of 100 leaves it
                // showing until onPause.
                if (newProgress == 100) {
                    activity.hideLoading();
                }

                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        activity.web_view.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(activity.web_view, chromeClient);

        // injectExtras has already run above, so url holds the extra's value here.
        activity.web_view.loadUrl(activity.url);
        VdsAgent.loadUrl(activity.web_view, activity.url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            // Same closure pattern as TxtDisplayActivity. The page-open advice runs onCreateBody
            // through WebActivityOnCreateClosure, and throwables pass through rethrow.
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            hook.aroundJoinPageOpenPoint(new WebActivityOnCreateClosure(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 如果提供标题/网址额外内容，请检索这些内容。
     */
    private void injectExtras() {
        Bundle extras = getIntent().getExtras();

        // Each extra is copied only when its key is present; absent keys leave the field null.
        if (extras != null) {
            if (extras.containsKey(TITLE_EXTRA)) {
                title = extras.getString(TITLE_EXTRA);
            }

            if (extras.containsKey(URL_EXTRA)) {
                url = extras.getString(URL_EXTRA);
            }
        }
    }

    /**
     * 显示加载进度条
     */
    public void showLoading() {
        // Cancelable variant: a back press or a touch outside the dialog can dismiss it.
        showLoading(true);
    }

    /**
     * 如果该Activity没有结束或无论怎样显示进度条
     */
    public void showLoading(final boolean cancel) {
        // Runs on the main thread through mainHandler and does nothing once the activity is
        // finishing. A dialog that is already showing is dismissed and replaced by a new one from
        // DialogUtil, so repeated calls don't stack dialogs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    if (mDialog == null) {
                        mDialog = DialogUtil.showDialog(WebActivity.this);
                    }

                    // The setup below runs only if the dialog from DialogUtil isn't already
                    // showing. A SimpleConfirmDialog is first switched back to its first child
                    // view.
                    if (mDialog != null && !mDialog.isShowing()) {
                        if (mDialog instanceof SimpleConfirmDialog) {
                            SimpleConfirmDialog dialog = (SimpleConfirmDialog) mDialog;
                            if (dialog.getmViewSwitcher().getDisplayedChild() != 0) {
                                dialog.getmViewSwitcher().setDisplayedChild(0);
                            }
                        }

                        // One flag controls both back-press and outside-touch dismissal.
                        mDialog.setCancelable(cancel);
                        mDialog.setCanceledOnTouchOutside(cancel);
                        mDialog.show();
                        VdsAgent.showDialog(mDialog);
                    }
                }
            }
        });
    }

    /**
     * 若加载进度条正在显示中则关闭加载进度条
     */
    public void hideLoading() {
        // Posted like showLoading, so a hide requested right after a show runs after it. mDialog
        // is set to null so the next showLoading builds a fresh dialog.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the page closes any loading dialog; nothing in this class shows it again on
        // resume.
        hideLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like the lifecycle overrides below, this only wraps the superclass call with NBS calls.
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
        // The erased cast lets checked throwables escape undeclared; the method never returns.
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateBody call the superclass onCreate, which needs super from an
     * instance method.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
