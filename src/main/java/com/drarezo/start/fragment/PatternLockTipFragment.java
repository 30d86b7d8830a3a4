/*
 * Shows a prompt after login that offers to create a pattern lock, with a create button and a
 * cancel link. The optional "force" argument is read once when the view is built; it is passed on
 * to the lock screen and hides the cancel link. Whenever the view is torn down, the skip-pattern
 * setting is set to true, so leaving by any route counts as skipping.
 */
package com.drarezo.start.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseFragment;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.start.bean.LockBean;
import com.branoro.bean.SettingBean;
import com.branoro.type.MainFromType;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class PatternLockTipFragment extends BaseFragment {

    @BindView(com.branoro.connect.R.id.lock_tip_create)
    Button createBtn;
    @BindView(R.id.cancel)
    TextView cancelTV;

    public static PatternLockTipFragment newInstance() {
        return new PatternLockTipFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.branoro.connect.R.layout.fragment_pattern_lock_tip, container, false);
        ButterKnife.bind(this, view);
        // Defaults to false when there are no arguments or no "force" entry, which keeps the
        // cancel link visible.
        final boolean force = getArguments() != null && getArguments().getBoolean("force", false);
        // throttleFirst passes the first click and drops any others within one second, so a double
        // tap cannot start two lock screens; bindToLifecycle ends the stream with the view.
        RxView.clicks(createBtn).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                LockActivity.intent(getContext()).mode(2).force(force)
                        .start();
            }
        });

        RxView.clicks(cancelTV).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Records the skip before navigating; onBackPressed then finishes the hosting
                // activity so it is not left behind MainActivity.
                SettingBean.getInstance().setSkipLockPattern(true);
                MainActivity.intent(getActivity()).from(MainFromType.LOGIN).start();
                onBackPressed();
            }
        });
        cancelTV.setVisibility(force?View.GONE:View.VISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each time this prompt is shown, the pattern failure count starts again from zero.
        LockBean.getInstance(getContext()).resetPatternFailedTimes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SettingBean.getInstance().setSkipLockPattern(true);
    }

    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }
}
