/*
 * Lists the tips dialogs and shows one on a tap: row 0 shows the loading dialog, and the other
 * rows call showTips with a kind flag, the row's label and 1500L. The views come from the shared
 * list layout by id.
 */
package com.drarezo.dev.uikit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarezo.base.BaseFragment;
import com.drarezo.dev.uikit.activity.UiKitDemoActivity;
import com.branoro.connect.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * Developer demo of the app's tips dialogs: loading, success and failure.
 */
public class QDTipDialogFragment extends BaseFragment {
    /**
     * Positions index this array in the click listener, so entry 0 must stay the loading row.
     */
    private static final String[] ITEMS = {"Loading", "Success", "Failure"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qd_list, container, false);
        QMUITopBar topBar = root.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> ((UiKitDemoActivity) getActivity()).popBackStack());
        topBar.setTitle("Toast");
        ListView list = root.findViewById(R.id.listview);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, ITEMS));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                showLoading(true);
            } else {
                // Position 1 ("Success") passes 1 and position 2 ("Failure") passes 0, so tapping
                // "Failure" calls showTips(0, "Failure", 1500L).
                showTips(position == 1 ? 1 : 0, ITEMS[position], 1500L);
            }
        });
        return root;
    }
}
