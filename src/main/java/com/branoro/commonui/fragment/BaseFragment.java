package com.branoro.commonui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.trello.rxlifecycle2.components.support.RxFragment;

/** The base of the shared modules' fragments: Rx streams bound to FragmentEvent. */
public abstract class BaseFragment extends RxFragment {

    protected Context mContext;
    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }
}
