/*
 * Hosts the barcode scan screen. A static block prepares the AspectJ static join point and
 * initializes the ZBar decoder once per class load. onCreate hands the real setup body to UiHook's
 * around advice through a closure, between tracing start and end calls. That body sets up the
 * toolbar, reads the voice and vibrator flags (default 1), installs a CaptureFragment with a
 * MideaScanCallback, and then calls handleFrom to record the caller type and package name. The
 * other lifecycle overrides report events to NBS instrumentation around their super calls.
 */
package com.branoro.brcode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.drarezo.util.LocaleHelper;
import com.branoro.brcode.R;
import com.branoro.brcode.decode.ZBarDecoder;
import com.branoro.brcode.result.MideaScanCallback;
import com.branoro.commonui.CommonApplication;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description 扫码页
 */
@NBSInstrumented
public class CaptureActivity extends BaseActivity<CommonApplication> {
    /**
     * Intent extra key; its value "0" or "1" selects mFromType in handleFrom.
     */
    public static final String EXTRA_FROM = "from";
    /**
     * Boolean extra key; when absent, the manual input button is hidden.
     */
    public static final String EXTRA_SHOW_MANUAL_INPUT = "manual_input";
    /**
     * Set by ajc$preClinit during class initialization, before any onCreate builds a join point
     * from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;

    /**
     * Stays APP when the from extra is missing or is neither "0" nor "1", for example "2"; QR_CODE
     * is never assigned here.
     */
    public FromType mFromType = FromType.APP;
    /**
     * Stays empty unless the packageName extra exists; it becomes null if that extra holds null.
     */
    public String packageName = "";
    public boolean intercept = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base activity receives the context already wrapped by LocaleHelper.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    static {
        ajc$preClinit();
        //初始化ZBar解码器
        ZBarDecoder.init();
    }

    // 为 onCreate 准备 AspectJ 静态连接点
    private static void ajc$preClinit() {
        Factory factory = new Factory("CaptureActivity.java", CaptureActivity.class);
        // The "4" is the protected modifier bit, which matches onCreate's declaration.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.brcode.activity.CaptureActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 53);
    }

    public enum FromType {
        APP, H5, QR_CODE
    }

    static final void onCreate_aroundBody0(CaptureActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Goes through a helper, because a static method cannot call super directly.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.camera);
        activity.setToolbarTitle(R.string.scan_title);

        TextView navigationButton = activity.getNavigationButton();
        // When a navigation button exists, its icon is cleared and replaced with a 17dp cancel
        // label.
        if (navigationButton != null) {
            navigationButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            navigationButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            navigationButton.setText(android.R.string.cancel);
        }

        // 改变状态栏字体颜色
        activity.setWindowLightStatusBar(true);

        //声音，震动，默认都要
        int voiceFlag = 1;
        int vibratorFlag = 1;
        // Without extras, both flags keep 1; a missing key also yields 1.
        if (activity.getIntent().getExtras() != null) {
            voiceFlag = activity.getIntent().getExtras().getInt("voice", 1);
            vibratorFlag = activity.getIntent().getExtras().getInt("vibrator", 1);
        }
        CaptureFragment mCaptureFragment = new CaptureFragment();
        mCaptureFragment.setParam(voiceFlag,vibratorFlag);
        mCaptureFragment.showManualInputButton = activity.getIntent().getBooleanExtra(EXTRA_SHOW_MANUAL_INPUT, false);
        mCaptureFragment.setAnalyzeCallback(new MideaScanCallback(activity));
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        int containerId = R.id.fl_zxing_container;
        FragmentTransaction replaced = transaction.replace(containerId, mCaptureFragment);
        // VdsAgent receives both the original transaction and the one returned by replace, before
        // the commit.
        VdsAgent.onFragmentTransactionReplace(transaction, containerId, mCaptureFragment, replaced);
        replaced.commit();
        // Runs last, so mFromType and packageName hold their defaults until this point.
        activity.handleFrom();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            // Layout and fragment setup happen only when the advice proceeds into the closure's
            // run.
            hook.aroundJoinPageOpenPoint(new CaptureActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // Every throwable, checked ones included, propagates unchanged.
            throw rethrow$(throwable);
        }
    }

    private void handleFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null && intent.getExtras().containsKey(EXTRA_FROM)) {
                String strFrom = intent.getStringExtra(EXTRA_FROM);
                // TextUtils.equals accepts null, so a null value matches neither branch and leaves
                // mFromType unchanged.
                if (TextUtils.equals(strFrom, "0")) {
                    mFromType = FromType.APP;
                } else if (TextUtils.equals(strFrom, "1")) {
                    mFromType = FromType.H5;
                }
            }
            if (intent.getExtras() != null && intent.getExtras().containsKey("packageName")) {
                packageName = intent.getExtras().getString("packageName");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key action is reported first; the result comes from the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onRestart() {
        // Begin and end events bracket super.onRestart so the timing covers only the base work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Begin and end events bracket super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported before super.onStart, and the end event after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop, with no matching end event.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    // 不声明即可重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as is; the RuntimeException
        // return type lets callers write throw.
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
