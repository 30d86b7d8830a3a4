/*
 * Shows a fingerprint lock screen with the current user's head image, and opens the fingerprint
 * prompt by itself once the view exists. Taps on the logo or the tip text open a new prompt, and a
 * tap on the other-login text asks before switching account. Each tap stream is throttled and tied
 * to the fragment lifecycle. A successful identify resets LockBean's pattern failure count and
 * finishes the host activity. The lifecycle overrides wrap each super call between NBS session
 * tracing calls.
 */
package com.drarezo.start.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseFragment;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.bean.LockBean;
import com.branoro.connect.R;
import com.branoro.fragment.McDialogFragment;
import com.branoro.glide.GlideUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class FingerprintFragment extends BaseFragment {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.iv_finger_logo)
    AppCompatImageView fingerLogoIV;

    @BindView(R.id.iv_unlock_head)
    ImageView headIV;

    @BindView(R.id.tv_other_login)
    TextView otherIV;

    @BindView(R.id.tv_finger_unlock_tips)
    TextView tipsTV;

    /**
     * Takes no arguments, so the fragment carries no Bundle.
     */
    public static FingerprintFragment newInstance() {
        return new FingerprintFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.drarezo.start.fragment.FingerprintFragment");
        // Passes false for attachToRoot because the fragment manager attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_fingerprint, container, false);
        // Must run before the @BindView fields are read below, or they are still null.
        ButterKnife.bind(this, v);
        GlideUtil.createContactHead(headIV, MucSdk.uid());
        // throttleFirst passes only the first tap in each one-second window; taps at 0 ms, 400 ms
        // and 1200 ms run the handler at 0 and 1200 ms. bindToLifecycle ends the subscription with
        // the fragment's lifecycle.
        RxView.clicks(headIV).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle()).
                subscribe(o -> {
                    MLog.d("Head clicked");
                });
        // The logo and the tip text lead to the same action, so either one reopens the prompt.
        RxView.clicks(fingerLogoIV).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle()).
                subscribe(o -> {
                    authFingerprint();
                });
        RxView.clicks(tipsTV).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle()).
                subscribe(o -> {
                    authFingerprint();
                });
        RxView.clicks(otherIV).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle()).
                subscribe(o -> {
                    changeAccount();
                });
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.drarezo.start.fragment.FingerprintFragment");
        return v;
    }

    private void changeAccount() {
        // The dialog is built here but shown through McDialogFragment, so the activity's fragment
        // manager holds it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.p_start_change_account_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        // Both the builder and the wrapping fragment are made non-cancelable, so only the two
        // buttons close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            // Only OK continues; the cancel button has a null listener and just closes the dialog.
            LockBean.getInstance(getContext()).clickOtherLogin(getActivity());
        });
        McDialogFragment dialogFragment = McDialogFragment.newInstance(builder.create());
        dialogFragment.setCancelable(false);
        dialogFragment.show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The prompt opens as soon as the view exists, so the user is asked for a fingerprint
        // without tapping anything; a prompt restored after recreation is reused instead.
        for (Fragment f : getActivity().getSupportFragmentManager().getFragments()) {
            // Searches the activity's fragment manager, not the child one, because authFingerprint
            // shows the prompt on the activity.
            if (f instanceof FingerprintDialogFragment) {
                ((FingerprintDialogFragment) f).listener(identifyListener());
                // Returns early so a second prompt is not stacked on the one already found.
                return;
            }
        }
        authFingerprint();
    }

    private void authFingerprint() {
        // Each call builds a new prompt with a new listener and shows it on the host activity.
        FingerprintDialogFragment.newInstance().listener(identifyListener()).show(getActivity());
    }

    /**
     * Each call returns a new listener bound to this fragment, so a prompt that outlives a
     * fragment instance can be pointed at the current one.
     */
    private FingerprintDialogFragment.IdentifyListener identifyListener() {
        return new FingerprintDialogFragment.IdentifyListener() {
            @Override
            public void onSuccess() {
                // Clears the failure count for pattern attempts before finishing, so a fingerprint
                // unlock starts later pattern attempts from zero.
                LockBean.getInstance(getContext()).resetPatternFailedTimes();
                getActivity().finish();
            }

            @Override
            public void onFailed() {

            }
        };
    }

    @Override
    public boolean onBackPressed() {
        // Returns true in every case; BaseFragment's caller receives that value on each back
        // press.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the trace covers the base
        // class's work; onResume and onStart bracket super the same way.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.drarezo.start.fragment.FingerprintFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.drarezo.start.fragment.FingerprintFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.drarezo.start.fragment.FingerprintFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.start.fragment.FingerprintFragment");
    }
}
