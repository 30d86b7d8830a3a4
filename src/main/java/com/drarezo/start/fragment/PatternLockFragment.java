/*
 * Sets up a new pattern lock in two rounds. The first drawing of three or more dots is held in
 * dots and shown in a small preview grid, and a second identical drawing is saved through
 * LockBean.openPatternLock. The mode argument from newInstance chooses the exits: modes 2 and 3
 * get a cancel action, and mode 2 also offers fingerprint setup after saving and opens
 * MainActivity when the page finishes. A "force" argument replaces the cancel action with a logout
 * and a return to login. A second drawing that does not match clears both grids and dots after 200
 * ms, restarting at round one.
 */
package com.drarezo.start.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.andrognito.rxpatternlockview.RxPatternLockView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseFragment;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.bean.FingerprintHelper;
import com.drarezo.start.bean.LockBean;
import com.drarezo.util.SizeUtils;
import com.branoro.commonui.CommonApplication;
import com.branoro.fragment.McDialogFragment;
import com.branoro.type.MainFromType;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class PatternLockFragment extends BaseFragment {

    /**
     * This is the argument key for the mode. onCreate reads the same literal "mode", so the two
     * must change together.
     */
    private static final String KEY_SET = "mode";

    public NBSTraceUnit _nbs_trace;

    @BindView(com.branoro.connect.R.id.patter_lock_view)
    PatternLockView mPatternLockView;
    @BindView(com.branoro.connect.R.id.patter_lock_view_msg)
    TextView mMsgTV;
    @BindView(com.branoro.connect.R.id.pattern_pre)
    PatternLockView mPatternPreView;
    @BindView(R.id.cancel)
    TextView mCancelTV;

    /**
     * Mode passed to newInstance; 2 and 3 are the only values this class branches on.
     */
    private int mode;
    /**
     * Holds the first-round pattern. Null means the screen waits for a first drawing, and non-null
     * means it waits for the confirming one; it goes back to null after a mismatch.
     */
    private List<PatternLockView.Dot> dots;
    /**
     * Set only when the fingerprint dialog is created after saving. From then on, onBackPressed
     * consumes back presses.
     */
    private FingerprintDialogFragment fingerprintDialogFragment;

    /**
     * Stores the mode in the arguments bundle, so it is restored when the system re-creates the
     * fragment.
     */
    public static PatternLockFragment newInstance(int set) {
        PatternLockFragment fragment = new PatternLockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SET, set);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, which holds when the fragment is created through
        // newInstance.
        mode = getArguments().getInt("mode");
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.start.fragment.PatternLockFragment");
        View view = inflater.inflate(com.branoro.connect.R.layout.fragment_pattern_lock, container, false);
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.start.fragment.PatternLockFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With force set, cancel shows a loading state, logs out, and opens login once logout
        // ends, even on error. Without force, only modes 2 and 3 make the cancel text act, through
        // skip().
        boolean force = false;
        if (getArguments() != null && getArguments().getBoolean("force", false)) {
            force = true;
        }
        if (force) {
            mCancelTV.setText(com.branoro.connect.R.string.p_start_cancel_login);
            RxView.clicks(mCancelTV).throttleFirst(1, TimeUnit.SECONDS)
                    .compose(bindToLifecycle()).subscribe((o) -> {
                showLoading();
                CommonApplication.getApp().logout()
                        .doFinally(() -> {
                            LoginActivity.intent(getContext()).start();
                            hideTipsDialog();
                        }).subscribe();
            });
        } else {
            if (mode == 3 || mode == 2) {
                mCancelTV.setText(R.string.cancel);
                RxView.clicks(mCancelTV).throttleFirst(1, TimeUnit.SECONDS)
                        .compose(bindToLifecycle()).subscribe((o) -> skip());
            }
        }
        // Same 3x3 setup as the unlock screen, so the saved pattern is later entered on an
        // identical grid.
        mPatternLockView.setDotCount(3);
        mPatternLockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(getContext(), com.branoro.connect.R.dimen.pattern_lock_dot_selected_size));
        mPatternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(getContext(), com.branoro.connect.R.dimen.pattern_lock_path_width));
        mPatternLockView.setAspectRatioEnabled(true);
        mPatternLockView.setAspectRatio(PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS);
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        mPatternLockView.setDotAnimationDuration(150);
        mPatternLockView.setPathEndAnimationDuration(100);
        mPatternLockView.setInStealthMode(false);
        mPatternLockView.setTactileFeedbackEnabled(true);
        mPatternLockView.setInputEnabled(true);

        // patternChanges emits typed events for each drawing. Type 0 is ignored, and type 1
        // mirrors the live drawing into the preview during round one only. Type 2 runs the
        // set-and-confirm logic below.
        RxPatternLockView.patternChanges(mPatternLockView).compose(bindToLifecycle()).subscribe(patternLockCompoundEvent -> {
            if (patternLockCompoundEvent.getEventType() == 0) {
            } else if (patternLockCompoundEvent.getEventType() == 1) {
                if (dots == null) {
                    mPatternPreView.setPattern(PatternLockView.PatternViewMode.CORRECT, patternLockCompoundEvent.getPattern());
                }
            } else if (patternLockCompoundEvent.getEventType() == 2) {
                // A null or empty pattern is dropped without touching the message or the grids.
                if (patternLockCompoundEvent.getPattern() == null || patternLockCompoundEvent.getPattern().isEmpty()) {
                    return;
                }
                if (dots == null) {
                    // Round one needs more than two dots. A three-dot drawing is kept and the "set
                    // again" prompt is shown in the normal colour, while a two-dot one shows the
                    // minimum-length message in red. Either way the main grid clears for the next
                    // drawing.
                    if (patternLockCompoundEvent.getPattern().size() > 2) {
                        dots = patternLockCompoundEvent.getPattern();
                        mPatternPreView.setPattern(PatternLockView.PatternViewMode.CORRECT, dots);
                        showPatternMsg(com.branoro.connect.R.string.p_start_pattern_lock_set_again, true);
                    } else {
                        showPatternMsg(com.branoro.connect.R.string.p_start_pattern_lock_set_3, false);
                    }
                    mPatternLockView.clearPattern();
                } else {
                    // Both patterns are turned into strings on the same view and compared as text,
                    // so the drawing order counts as well as the dots.
                    String current = PatternLockUtils.patternToString(mPatternLockView, patternLockCompoundEvent.getPattern());
                    String pre = PatternLockUtils.patternToString(mPatternLockView, dots);
                    if (TextUtils.equals(current, pre)) {
                        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                        LockBean.getInstance(getContext()).openPatternLock(patternLockCompoundEvent.getPattern());
                        // Mode 2 waits 200 ms so the CORRECT state shows before the fingerprint
                        // offer; other modes finish at once.
                        if (mode == 2) {
                            new Handler().postDelayed(this::showSuccessDialog, 200);
                        } else {
                            finishPage();
                        }
                    } else {
                        showPatternMsg(com.branoro.connect.R.string.p_start_pattern_lock_set_failed, false);
                        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                        // The delay keeps the WRONG path visible. After it, dots = null sends the
                        // next drawing back to round one.
                        new Handler().postDelayed(() -> {
                            dots = null;
                            mPatternPreView.clearPattern();
                            mPatternLockView.clearPattern();
                        }, 200);
                    }
                }
            }
        });

    }

    /**
     * Mode 3 simply closes the host. Mode 2 asks first and, on confirm, opens MainActivity from
     * LOGIN; any other mode does nothing.
     */
    private void skip() {
        if (mode == 3) {
            getActivity().finish();
        } else if (mode == 2) {
            McDialogFragment fragment = McDialogFragment.newInstance(new AlertDialog.Builder(getActivity())
                    .setMessage(com.branoro.connect.R.string.p_start_pattern_skip_msg)
                    .setPositiveButton(com.branoro.connect.R.string.p_start_pattern_skip_ok, (dialog, which) -> {
                        VdsAgent.lambdaOnDialogClick(dialog, which);
                        MainActivity.intent(getActivity()).from(MainFromType.LOGIN).start();
                        getActivity().finish();
                    })
                    .setNegativeButton(com.branoro.connect.R.string.p_start_pattern_skip_continue, null)
                    .setCancelable(false)
                    .create());
            fragment.setCancelable(false);
            fragment.show(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * Offers fingerprint unlock only when the check reports the hardware enabled and a fingerprint
     * registered; otherwise the page finishes as usual. Confirming opens the fingerprint dialog,
     * and only its success saves the fingerprint lock and finishes. Declining goes straight to
     * MainActivity from LOGIN.
     */
    private void showSuccessDialog() {
        FingerprintHelper.checkIdentify(getContext()).compose(bindToLifecycle()).subscribe(hardwareSupportResult -> {
            if (!hardwareSupportResult.isHardwareEnable) {
                finishPage();
            } else {
                if (hardwareSupportResult.isHardwareEnable && !hardwareSupportResult.isRegisteredFingerprint) {
                    finishPage();
                } else {
                    // The check's result can arrive after the fragment has lost its activity, so
                    // the dialog is built only when the activity is still present.
                    if (getActivity() == null) {
                        return;
                    }
                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setTitle(com.branoro.connect.R.string.p_start_pattern_success_title)
                            .setMessage(com.branoro.connect.R.string.p_start_pattern_success_content)
                            .setPositiveButton(com.branoro.connect.R.string.p_start_pattern_success_ok, (d, which) -> {
                                VdsAgent.lambdaOnDialogClick(d, which);
                                fingerprintDialogFragment = FingerprintDialogFragment.newInstance().listener(new FingerprintDialogFragment.IdentifyListener() {
                                    @Override
                                    public void onSuccess() {
                                        LockBean.getInstance(getContext()).openFingerprintLock();
                                        FingerprintHelper.open();
                                        finishPage();
                                    }

                                    @Override
                                    public void onFailed() {
                                    }
                                });
                                fingerprintDialogFragment.show(getActivity());
                            }).setNegativeButton(com.branoro.connect.R.string.p_start_pattern_success_cancel, (d, which) -> {
                                VdsAgent.lambdaOnDialogClick(d, which);
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("from", MainFromType.LOGIN);
                                startActivity(intent);
                                getActivity().finish();
                            }).setCancelable(false).create();
                    // Gives the negative button 20 dp side margins. The listener is needed because
                    // the button can only be fetched once the dialog is shown.
                    dialog.setOnShowListener(dialog1 -> {
                        Button p = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        if (p != null) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            int marginLeftRight = SizeUtils.dp2px(getContext(), 20);
                            params.setMargins(marginLeftRight, 0, marginLeftRight, 0);
                            p.setLayoutParams(params);
                        }
                    });
                    McDialogFragment fragment = McDialogFragment.newInstance(dialog);
                    fragment.setCancelable(false);
                    fragment.show(getActivity().getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * Mode 2 continues to MainActivity before closing; other modes just close the host.
     */
    final void finishPage() {
        if (mode == 2) {
            MainActivity.intent(getActivity()).from(MainFromType.LOGIN).start();
        }
        getActivity().finish();
    }

    /**
     * isNormal chooses the normal colour resource, and false chooses the red error one.
     */
    private void showPatternMsg(int msg, boolean isNormal) {
        mMsgTV.setText(msg);
        mMsgTV.setTextColor(ContextCompat.getColor(getContext(), isNormal ? com.branoro.news.R.color.A06 : com.branoro.news.R.color.R06));
    }

    /**
     * Once the fingerprint dialog has been created, back is consumed so the flow cannot be left
     * partway; before that the base behaviour applies.
     */
    @Override
    public boolean onBackPressed() {
        if (fingerprintDialogFragment != null) {
            return true;
        } else {
            return super.onBackPressed();
        }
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.start.fragment.PatternLockFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.start.fragment.PatternLockFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.start.fragment.PatternLockFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.start.fragment.PatternLockFragment");
    }
}
