package com.branoro.fragment;

import com.drarezo.base.BaseActivity;
import com.drarezo.base.BaseFragment;
import com.drarezo.base.TipsDialogDelegate;
import com.drarezo.widget.dialog.McTipsDialogDelegate;

/**
 * Base fragment of the app's screens: its loading and tips dialogs are the app's own
 * (McTipsDialogDelegate), shared with the host screen when that is a BaseActivity.
 */
public abstract class McBaseFragment extends BaseFragment {
    @Override
    public TipsDialogDelegate getTipsDialogDelegate() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getTipsDialogDelegate();
        }
        return new McTipsDialogDelegate(getActivity());
    }
}
