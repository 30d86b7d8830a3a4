package com.branoro.commonui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.branoro.commonui.activity.BaseActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The base of the shared modules' fragments: Rx streams bound to FragmentEvent, EventBus registration. */
public abstract class BaseFragment extends RxFragment {

    public Context mContext;
    public FragmentActivity mActivity;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    /** Keeps the stream's subscription until the fragment's view goes. */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Registered on EventBus from the start until the view goes, as com.drarezo.base.BaseFragment. */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /** Every fragment has a subscriber method: EventBus refuses to register a class without one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(int mask) {
    }

    public void showLoading() {
        if (mActivity instanceof BaseActivity) ((BaseActivity) mActivity).showLoading();
    }

    public void hideLoading() {
        if (mActivity instanceof BaseActivity) ((BaseActivity) mActivity).hideLoading();
    }
}
