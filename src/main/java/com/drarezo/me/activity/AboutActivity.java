package com.drarezo.me.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.drarezo.base.AppManager;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.main.MainHelper;
import com.drarezo.mam.MamSdk;
import com.drarezo.start.activity.GuidePageActivity;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McButton;
import com.drarezo.widget.dialog.McTipsDialogDelegate;
import com.branoro.activity.McBaseActivity;
import com.branoro.common.sdk.util.URL;
import com.branoro.connect.R;
import com.branoro.fragment.McDialogFragment;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.util.SystemUtil;
import com.branoro.widget.UpdateAppDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class AboutActivity extends McBaseActivity {
    /**
     * Static join point for onCreate, built once in the static initializer and reused by every
     * onCreate call to make that call's join point.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.copy_right)
    AppCompatTextView copyRightTV;
    @BindView(R.id.version)
    AppCompatTextView versionTV;
    @BindView(R.id.new_btn)
    McButton newBtn;
    @BindView(R.id.newest_tv)
    AppCompatTextView newestTV;
    @BindView(butterknife.R.id.icon)
    AppCompatImageView iconIV;

    static {
        // Runs at class load, so onCreateStaticPart is set before any onCreate can use it.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AboutActivity.java", AboutActivity.class);
        // Describes a method-execution join point whose signature strings name onCreate(Bundle)
        // returning void in this class.
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.me.activity.AboutActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 61);
    }

    static final void onCreateBody(AboutActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);

        activity.setContentView(R.layout.activity_setting_about);
        ButterKnife.bind(activity);
        activity.setToolbarTitle(R.string.p_me_about_title);
        // Fills the version format string with the app name resource and the fixed string from
        // getAppVersion.
        activity.versionTV.setText(activity.getString(R.string.p_me_about_version, activity.getString(R.string.connect), activity.getAppVersion()));


        GlideUtil.loadFromResId(activity.iconIV, R.drawable.ic_launcher);
        activity.checkForUpgrade();
        if (BuildConfigHelper.Companion.copyRight()) {
            activity.copyRightTV.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(activity.copyRightTV, View.GONE);
        }
        activity.initPolicies();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any throwable from the hook, checked or not, is rethrown as it is rather than wrapped.
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            // The creation body runs through the page-open hook
            JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            // The order must match what AboutActivityOnCreateClosure.run unpacks: activity, saved
            // state, join point.
            Object[] args = {this, savedInstanceState, point};
            // onCreateBody runs only when the hook proceeds with this closure; the create-end
            // instrumentation comes after the hook call.
            hook.aroundJoinPageOpenPoint(new AboutActivityOnCreateClosure(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @OnClick(R.id.update)
    public void clickUpgrade(View view) {
        clickVersionUpdate();
    }

    /**
     * 功能介绍
     */
    @OnClick(R.id.introduce)
    public void clickIntroduce(View view) {
        GuidePageActivity.intent(this).start();
    }

    /**
     * Uses only the cached MamSdk result. A null result gives the getting-new-version tip, a newer
     * version opens the download dialog, and otherwise a toast says the app is up to date.
     */
    private void clickVersionUpdate() {
        if (MamSdk.appVersion() != null) {
            if (MamSdk.appVersion().hasNewVersion()) {
                showDownloadDialog();
            } else {
                ToastUtils.showShort(getContext(), R.string.setting_about_is_latest_version);
            }
        } else {
            ToastUtils.showShort(getContext(), R.string.setting_about_getting_new_version_tips);
        }
    }

    /**
     * With a cached result, the button and label are set at once and the method returns; otherwise
     * MainHelper is asked and the listener applies the same rule later. The update button and the
     * up-to-date label are always opposite, one VISIBLE and the other INVISIBLE, so both keep
     * their layout space, and each change is mirrored to VdsAgent.
     */
    private void checkForUpgrade() {
        if (MamSdk.appVersion() != null) {
            if (MamSdk.appVersion().hasNewVersion()) {
                newBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(newBtn, View.VISIBLE);
                newestTV.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(newestTV, View.INVISIBLE);
            } else {
                newBtn.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(newBtn, View.INVISIBLE);
                newestTV.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(newestTV, View.VISIBLE);
            }
            return;
        }
        // Applies the same mapping as the cached branch above, once MainHelper reports its result.
        MainHelper.Companion.getInstance(this).checkForUpgrade(this, new MainHelper.HasNewVersionListener() {
            @Override
            public void result(boolean hasNewVersion) {
                if (hasNewVersion) {
                    newBtn.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(newBtn, View.VISIBLE);
                    newestTV.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(newestTV, View.INVISIBLE);
                } else {
                    newBtn.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(newBtn, View.INVISIBLE);
                    newestTV.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(newestTV, View.VISIBLE);
                }
            }
        }, false);
    }

    /**
     * Reads MamSdk.appVersion() with no null check, so it relies on clickVersionUpdate having
     * found that value non-null before calling.
     */
    private void showDownloadDialog() {

        String s = getString(R.string.tips_version_update, MamSdk.appVersion().getVersion());

        // The message is the formatted tips line, a newline, then the release note.
        String version = s+"\n"+MamSdk.appVersion().getReleaseNote();

        UpdateAppDialog.Builder builder = new UpdateAppDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_tips))
                .setMessage(version)
                .setPositiveButton(null, v -> {
                    VdsAgent.lambdaOnClick(v);
                    // The APK file name joins a fixed prefix with the version; for example,
                    // version 2.1 gives ExampleApp2.1.apk, saved under URL.CACHE_PATH.
                    String apkName = "ExampleApp" + MamSdk.appVersion().getVersion() + ".apk";
                    BaseDownloadTask task = MamSdk.getUpdateAppTask(URL.getDownloadUrl(MamSdk.appVersion().getBundle()), URL.CACHE_PATH, apkName);
                    // Shows the downloading message without a percentage, the same string onEvent
                    // uses for progress -1, before the task starts.
                    showLoading(getString(R.string.p_main_downloading_no_percent), false);
                    task.start();
                });

        McDialogFragment dialogFragment = McDialogFragment.newInstance(builder.create());
        // The wrapping fragment can be dismissed by the user.
        dialogFragment.setCancelable(true);
        dialogFragment.show(getSupportFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshAppUpdateProgressEvent event) {
        // Events are ignored unless this activity is the current one, so a background About screen
        // never touches dialogs or starts an install.
        if (AppManager.getCurrentActivity() != null && AppManager.getCurrentActivity() == this) {
            // Integer.MIN_VALUE closes the tips dialog. A value up to 100 updates its text, with
            // -1 meaning no percentage, and anything above 100 closes it and installs the APK at
            // event.getPath(). For example, 42 shows the percent string filled with 42, and 101
            // starts the install.
            if (event.getProgress() == Integer.MIN_VALUE) {
                hideTipsDialog();
                return;
            }
            if (event.getProgress() <= 100) {
                // Acts only when the current dialog delegate is an McTipsDialogDelegate; the
                // dialog_tip text view is found in its dialog and its text is set on the main
                // thread.
                Observable.just(getDialogDelegate())
                        .filter(delegate -> delegate instanceof McTipsDialogDelegate)
                        .map(delegate -> (TextView) ((McTipsDialogDelegate) getDialogDelegate()).getDialog()
                                .findViewById(com.branoro.news.R.id.dialog_tip))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(view -> {
                            if (event.getProgress() == -1) {
                                view.setText(getString(R.string.p_main_downloading_no_percent));
                            } else {
                                view.setText(getString(R.string.p_main_downloading_percent, event.getProgress()));
                            }
                        })
                        .subscribe();
            } else {
                hideTipsDialog();
                SystemUtil.installApk(getActivity(), event.getPath());
            }
        }
    }

    /**
     * Fixed text used in the version line; it is not read from the package info.
     */
    private String getAppVersion() {
        return "1.4.0.220302001";
    }

    @McAspect
    private void initPolicies() {

    }

    /**
     * Each override below reports to the NBS instrumentation around its super call and otherwise
     * keeps the default behavior.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable leaves
        // onCreate without a throws clause; since the method never returns normally, callers write
        // throw rethrow(...) to end the flow.
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateBody reach super.onCreate, which a static method cannot call.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
