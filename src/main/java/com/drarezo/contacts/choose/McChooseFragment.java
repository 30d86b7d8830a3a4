package com.drarezo.contacts.choose;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.branoro.fragment.McLazyFragment;

/**
 * A page of the chooser. Hosted by a ChooseEnv it picks through it; elsewhere env() is null.
 */
public abstract class McChooseFragment extends McLazyFragment {
    /** The page's view, made once and kept when the page shows again. */
    protected View fragmentView;
    private ChooseEnv env;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        env = context instanceof ChooseEnv ? (ChooseEnv) context : null;
    }

    public ChooseEnv env() {
        return env;
    }

    /** Shows or hides the check boxes of multiple choice. */
    public void setMultiMode(boolean multiMode) {
    }

    public void notifyDataSetChanged() {
    }

    /** The pick changed elsewhere (e.g. removed on the selected sheet): its row shows it. */
    public void notifyItemChange(@NonNull SelectedItem item) {
    }
}
