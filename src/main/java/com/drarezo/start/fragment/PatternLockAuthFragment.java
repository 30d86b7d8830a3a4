/*
 * Shows a pattern-lock unlock screen for the signed-in user, with optional fingerprint unlock, a
 * forgotten-pattern path and an account switch. onViewCreated sets up a 3x3 lock view and wires
 * throttled click streams, each bound to the fragment lifecycle. A drawn pattern of three or more
 * dots is checked through the LockBean singleton. A match resets the failure counter and finishes
 * the host activity with an "unlock" result, while a miss reads and lowers a counter kept in
 * LockBean. When that counter reaches zero, or the user confirms the forgotten-pattern dialog,
 * local lock state is cleared, the session is logged out and the login screen opens.
 */
package com.drarezo.start.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.andrognito.rxpatternlockview.RxPatternLockView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.BaseFragment;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.bean.FingerprintHelper;
import com.drarezo.start.bean.LockBean;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.SettingBean;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.fragment.McDialogFragment;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.event.LogoutEvent;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 手势锁认证
 */
@NBSInstrumented
public class PatternLockAuthFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;

    /**
     * ButterKnife.bind in onCreateView injects the views below, so they are null before that call
     * and must not be used earlier.
     */
    @BindView(R.id.patter_lock_view)
    PatternLockView lockView;
    @BindView(R.id.pattern_login_image)
    AppCompatImageView headerIV;
    @BindView(R.id.pattern_login_tip)
    AppCompatTextView tipTV;
    @BindView(R.id.fingerprint_layout)
    RelativeLayout fingerprintLayout;
    @BindView(R.id.fingerprint)
    AppCompatTextView fingerprintTV;
    @BindView(R.id.pattern_login_forget)
    AppCompatTextView forgetTV;
    @BindView(R.id.pattern_login_change)
    AppCompatTextView changeTV;

    /**
     * No arguments are needed, since the screen's state comes from singletons such as LockBean and
     * SettingBean.
     */
    public static PatternLockAuthFragment newInstance() {
        return new PatternLockAuthFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tracing calls wrap super.onCreate, so the recorded span covers the base fragment's
        // creation.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.start.fragment.PatternLockAuthFragment");
        View view = inflater.inflate(R.layout.fragment_pattern_login, container, false);
        // Binding must happen here, before onViewCreated reads every @BindView field.
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.start.fragment.PatternLockAuthFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPatternLockView();
        // Head taps only log. throttleFirst drops further taps within one second of the first, and
        // bindToLifecycle disposes the subscription along with the fragment.
        RxView.clicks(headerIV).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle()).subscribe(o -> {
                    MLog.d("Click head");
        });

        // When fingerprint unlock is enabled in settings, the prompt opens as soon as the screen
        // appears and again on each tap of the fingerprint area. Otherwise the area is hidden with
        // INVISIBLE, so it still keeps its layout space.
        if (SettingBean.getInstance().isLockFingerprintEnable()) {
            RxView.clicks(fingerprintLayout).throttleFirst(1, TimeUnit.SECONDS)
                    .compose(bindToLifecycle()).subscribe(o -> {
                authFingerprint();
            });
            authFingerprint();
        } else {
            fingerprintLayout.setVisibility(View.INVISIBLE);
            // Mirrors the visibility change to the VdsAgent hook.
            VdsAgent.onSetViewVisibility((View) fingerprintLayout, View.INVISIBLE);
        }
        RxView.clicks(forgetTV).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle()).subscribe(o -> {
            forgotPatterLock();
        });
        RxView.clicks(changeTV).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle()).subscribe(o -> {
            changeAccount();
        });
        // Loads the current user's avatar, keyed by MucSdk.uid(), into the header image.
        GlideUtil.createContactHead(headerIV, MucSdk.uid());
    }

    /**
     * Shared success path for pattern and fingerprint unlock. The failure counter is reset first,
     * so the next lock screen starts fresh. The host activity then returns RESULT_OK with the
     * extra unlock=true and closes.
     */
    private void unlock() {
        LockBean.getInstance(getContext()).resetPatternFailedTimes();
        Intent intent = new Intent();
        intent.putExtra("unlock", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Shows the fingerprint dialog over the host activity. Only onSuccess acts: it opens
     * fingerprint through FingerprintHelper and then unlocks, while a failure leaves the pattern
     * screen in place.
     */
    private void authFingerprint() {
        FingerprintDialogFragment.newInstance().listener(new FingerprintDialogFragment.IdentifyListener() {
            @Override
            public void onSuccess() {
                FingerprintHelper.open();
                unlock();
            }

            @Override
            public void onFailed() {
            }
        }).show(getActivity());
    }

    private void initPatternLockView() {
        // Uses the same grid and drawing settings as PatternLockFragment, so a pattern saved there
        // is entered on an identical layout.
        lockView.setDotCount(3);
        lockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(getContext(), R.dimen.pattern_lock_dot_selected_size));
        lockView.setPathWidth((int) ResourceUtils.getDimensionInPx(getContext(), R.dimen.pattern_lock_path_width));
        lockView.setAspectRatioEnabled(true);
        lockView.setAspectRatio(PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS);
        lockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        lockView.setDotAnimationDuration(150);
        lockView.setPathEndAnimationDuration(100);
        lockView.setInStealthMode(false);
        lockView.setTactileFeedbackEnabled(true);
        lockView.setInputEnabled(true);
        // Checks each completed drawing. A null pattern or one of two dots or fewer is rejected
        // before any lookup and costs no attempt; for example, a two-dot drag only shows the
        // minimum-length toast and clears.
        RxPatternLockView.patternComplete(lockView).compose(bindToLifecycle()).subscribe(event -> {
            if (event.getPattern() == null || event.getPattern().size() <= 2) {
                ToastUtils.showShort(getContext(), R.string.p_start_pattern_lock_set_3);
                lockView.clearPattern();
            } else {
                // authPatternLock checks the drawing through LockBean. On a match the view is set
                // back to CORRECT before unlock finishes the activity.
                if (LockBean.getInstance(getContext()).authPatternLock(event.getPattern())) {
                    lockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                    unlock();
                } else {
                    tipTV.setTextColor(ContextCompat.getColor(getContext(), com.branoro.news.R.color.R06));
                    // The returned counter drives both the tip text and the lockout. Negative
                    // values are clamped to 0, so -1 is shown as 0 and still triggers the error
                    // dialog.
                    int failedTimes = LockBean.getInstance(getContext()).getAndDecreasePatternFailedTimes();
                    if (failedTimes < 0) {
                        failedTimes = 0;
                    }
                    tipTV.setText(getString(R.string.p_start_pattern_login_failed, failedTimes));
                    lockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    // At zero, showPatternErrorDialog ends the session. Otherwise the red WRONG
                    // path stays visible for 200 ms before clearing, so the user sees the miss.
                    if (failedTimes <= 0) {
                        showPatternErrorDialog();
                    } else {
                        new Handler().postDelayed(() -> lockView.clearPattern(), 200);
                    }
                }
            }
        });
    }

    /**
     * Logs out through the application and hides the host's tips dialog in doFinally, so the
     * dialog closes whether logout completes or errors. The logout result itself is not used.
     */
    private void logout() {
        CommonApplication.getApp().logout()
                .doFinally(() -> {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).hideTipsDialog();
                    }
                }).subscribe();
    }

    /**
     * Lockout path. Local lock state is reset with resetLocalAuthWithoutSkip and logout starts
     * before the dialog appears, so the session ends even if the dialog is never confirmed. The
     * dialog's only button posts LogoutEvent, opens the login screen and finishes the host.
     */
    private void showPatternErrorDialog() {
        LockBean.getInstance(getContext()).resetLocalAuthWithoutSkip();
        logout();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(com.branoro.wrap.R.string.lock_tip_error);
        builder.setMessage(com.branoro.wrap.R.string.lock_tip_pattern_error_msg);
        builder.setPositiveButton(com.branoro.wrap.R.string.ok, (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            EventBus.getDefault().post(new LogoutEvent());
            LoginActivity.intent(getActivity()).start();
            getActivity().finish();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Asks for confirmation before handing the switch to LockBean.clickOtherLogin. Both the dialog
     * and its wrapping fragment are non-cancelable, so only the buttons close it.
     */
    private void changeAccount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.p_start_change_account_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            LockBean.getInstance(getContext()).clickOtherLogin(getActivity());
        });
        McDialogFragment fragment = McDialogFragment.newInstance(builder.create());
        fragment.setCancelable(false);
        fragment.show(getFragmentManager());
    }

    /**
     * Forgotten pattern. After confirmation, local lock data is cleared with resetLocalAuth rather
     * than the lockout path's resetLocalAuthWithoutSkip. Logout, LogoutEvent, the login screen and
     * finish then run in that order.
     */
    private void forgotPatterLock() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.p_start_forget_password_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            LockBean.getInstance(getContext()).resetLocalAuth();
            logout();
            EventBus.getDefault().post(new LogoutEvent());
            LoginActivity.intent(getActivity()).start();
            getActivity().finish();
        });
        McDialogFragment fragment = McDialogFragment.newInstance(builder.create());
        fragment.setCancelable(false);
        fragment.show(getFragmentManager());
    }

    /**
     * Returning true keeps the user on this screen, so leaving it takes an unlock, a logout or an
     * account switch.
     */
    @Override
    public boolean onBackPressed() {
        // Back presses are consumed on this page
        return true;
    }

    /**
     * This override and the two below only forward to super, with tracing calls around the call.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.start.fragment.PatternLockAuthFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.start.fragment.PatternLockAuthFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.start.fragment.PatternLockAuthFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.start.fragment.PatternLockAuthFragment");
    }
}
