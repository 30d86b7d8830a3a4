package com.branoro.commonui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.branoro.commonui.activity.BaseActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

/** The base of the shared modules' fragments: Rx streams bound to FragmentEvent. */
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

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    public void showLoading() {
        if (mActivity instanceof BaseActivity) ((BaseActivity) mActivity).showLoading();
    }

    public void hideLoading() {
        if (mActivity instanceof BaseActivity) ((BaseActivity) mActivity).hideLoading();
    }
}
