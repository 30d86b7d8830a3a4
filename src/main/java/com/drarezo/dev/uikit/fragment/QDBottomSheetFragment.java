/*
 * A developer demo page listing two action sheets. Tapping a row builds a bottom sheet listing
 * numbered actions; tapping an action closes the sheet and toasts its label. The page lives in
 * UiKitDemoActivity, whose popBackStack is called by the top bar's back button.
 */
package com.drarezo.dev.uikit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.drarezo.base.BaseFragment;
import com.drarezo.dev.uikit.activity.UiKitDemoActivity;
import com.drarezo.util.ToastUtils;
import com.branoro.connect.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * Developer demo of the action sheets: a list of actions slides up from the bottom; the picked one
 * is shown.
 */
public class QDBottomSheetFragment extends BaseFragment {
    private static final String[] ITEMS = {"List sheet", "Long list sheet"};

    QMUITopBar mTopBar;
    ListView mListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qd_list, container, false);
        ButterKnife.bind(this, root);
        // The cast requires UiKitDemoActivity as host; any other host throws ClassCastException on
        // tap.
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> ((UiKitDemoActivity) getActivity()).popBackStack());
        mTopBar.setTitle("ActionSheet");
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, ITEMS));
        // Row 0 opens a sheet of 3 actions; the other row opens one of 12 to show a long list.
        mListView.setOnItemClickListener((parent, view, position, id) -> show(position == 0 ? 3 : 12));
        return root;
    }

    private void show(int count) {
        String[] actions = new String[count];
        for (int i = 0; i < count; i++) {
            // Labels are 1-based: a count of 3 gives Action 1 to Action 3.
            actions[i] = "Action " + (i + 1);
        }
        BottomSheetDialog sheet = new BottomSheetDialog(getActivity());
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, actions));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The sheet closes before the toast. position indexes the same actions array the
            // adapter shows.
            sheet.dismiss();
            ToastUtils.showShort(getContext(), actions[position]);
        });
        sheet.setContentView(list);
        sheet.show();
    }
}
