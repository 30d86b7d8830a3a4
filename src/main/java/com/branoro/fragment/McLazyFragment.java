package com.branoro.fragment;

import com.drarezo.base.BaseActivity;
import com.drarezo.base.LazyFragment;
import com.drarezo.base.TipsDialogDelegate;
import com.drarezo.widget.dialog.McTipsDialogDelegate;

/**
 * Base of the app's tab pages that load their data only when first shown (LazyFragment), with
 * the app's own loading and tips dialogs.
 */
public abstract class McLazyFragment extends LazyFragment {
    @Override
    public TipsDialogDelegate getTipsDialogDelegate() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getTipsDialogDelegate();
        }
        return new McTipsDialogDelegate(getActivity());
    }
}
