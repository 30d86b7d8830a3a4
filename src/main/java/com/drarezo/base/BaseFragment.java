/*
 * Base fragment that adds tips dialogs, RxLifecycle binding, action-mode forwarding, back-press
 * forwarding and EventBus registration to the support Fragment. onAttach caches the context,
 * activity and tips delegate that the show and hide methods use, and those methods hop to the main
 * thread through runOnUiThread. The fragment registers with EventBus in onStart and unregisters in
 * onDestroyView. Its lifecycle callbacks bracket the super calls with NBS and VdsAgent tracing
 * hooks.
 */
package com.drarezo.base;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
@NBSInstrumented
public abstract class BaseFragment extends Fragment implements ITipsDialog, McLifecycleProvider, McActionMode, BaseActivity.BackPressedListener {

    public NBSTraceUnit _nbs_trace;

    private TipsDialogDelegate delegate;

    /**
     * Built from this fragment's Lifecycle, so bindToLifecycle ends a stream at the event that
     * mirrors the one where it was subscribed, for example ON_CREATE to ON_DESTROY.
     */
    private final LifecycleProvider<Lifecycle.Event> provider = AndroidLifecycle.createLifecycleProvider(this);

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext and mActivity are set only here, so they stay null until the fragment is
        // attached.
        mContext = getContext();
        mActivity = getActivity();
        // The delegate is resolved on attach; getTipsDialogDelegate keeps one that already exists.
        delegate = getTipsDialogDelegate();
    }

    @Nullable
    public Context mContext;
    @Nullable
    public FragmentActivity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its end is reported after it, so the trace
        // spans the whole creation.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.drarezo.base.BaseFragment");
        View view = super.onCreateView(inflater, container, savedInstanceState);

        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.drarezo.base.BaseFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.drarezo.base.BaseFragment");
        super.onStart();
        // onStart can run several times per view while registration lasts until onDestroyView; the
        // isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.drarezo.base.BaseFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, events are not delivered until the next onStart registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showLoading() {
        // Tips and loading calls may come from any thread; each is posted to the main thread
        // before it touches the delegate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showLoading(true);
            }
        });
    }

    @Override
    public void showLoading(final boolean cancel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showLoading(cancel);

            }
        });
    }

    @Override
    public void showLoading(final String message, final boolean cancel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showLoading(message, cancel);
            }
        });
    }

    @Override
    public void showTips(final int drawableId, final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showTips(drawableId, tips);
            }
        });
    }

    @Override
    public void showTips(final int drawableId, final String tips, final long delay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showTips(drawableId, tips, delay);
            }
        });
    }

    @Override
    public void showTips(final int drawableId, final String tips, final boolean delayDismiss) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showTips(drawableId, tips, delayDismiss);
            }
        });
    }

    @Override
    public void hideTipsDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.hideTipsDialog();
            }
        });
    }

    @Override
    public boolean isShowing() {
        // Unlike the show and hide methods, this reads the delegate directly on the calling
        // thread.
        return delegate.isShowing();
    }

    @Override
    public TipsDialogDelegate getTipsDialogDelegate() {
        // A host BaseActivity shares its own delegate, so fragment and activity drive the same
        // dialog; any other host gets a new delegate for that activity.
        if (delegate == null) {
            if (getActivity() instanceof BaseActivity)
                delegate = ((BaseActivity) getActivity()).getTipsDialogDelegate();
            else
                delegate = new TipsDialogDelegate(getActivity());
        }
        return delegate;
    }

    @NonNull
    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        return provider.lifecycle();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return provider.bindUntilEvent(event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return provider.bindToLifecycle();
    }

    @CallSuper
    @Nullable
    @Override
    public View startActionMode(int menuId) {
        // Action mode is handled by the host activity; a host that does not implement McActionMode
        // yields null.
        if (getActivity() != null && getActivity() instanceof McActionMode) {
            return ((McActionMode) getActivity()).startActionMode(menuId);
        }
        return null;
    }


    @CallSuper
    @Override
    public void exitActionMode() {
        if (getActivity() != null && getActivity() instanceof McActionMode) {
            ((McActionMode) getActivity()).exitActionMode();
        }
    }

    @Override
    public boolean onActionModeItemClick(@NonNull View view) {
        return false;
    }

    /**
     * 把返回键事件分发给子Fragment
     *
     * @return 有子Fragment处理了返回true，否则返回false
     */
    @Override
    public boolean onBackPressed() {
        // Children are asked in fragment-manager order and the first one that reports handling
        // stops the loop, so later children are not asked.
        for (Fragment innerFragment : getChildFragmentManager().getFragments()) {
            if (innerFragment instanceof BaseActivity.BackPressedListener
                    && ((BaseActivity.BackPressedListener) innerFragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * EventBus requires a registered class to declare at least one subscriber method; this empty
     * handler for int events gives every subclass one, so register in onStart succeeds even when a
     * subclass has none of its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(int mask) {

    }

    public void runOnUiThread(Runnable runnable) {
        // When attached, Activity.runOnUiThread runs the task at once if already on the main
        // thread and posts it otherwise; with only a context it is posted to the main looper; with
        // neither the task is dropped.
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        } else if (getContext() != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    public final void postDelayed(Runnable runnable, long delay) {
        // Posting through the view uses the view's handler; without a view but with a context a
        // main-thread Handler is used, and otherwise the task is dropped.
        if (isAdded() && getActivity() != null && getView() != null) {
            getView().postDelayed(runnable, delay);
        } else if (getContext() != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, delay);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // Hooks are reported before super.onPause, while onResume reports a begin before and an
        // end after super.onResume.
        VdsAgent.onFragmentPause(this);
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.drarezo.base.BaseFragment");
        super.onResume();

        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.drarezo.base.BaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
