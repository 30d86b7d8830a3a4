/*
 * Lists the demo dialogs and, on a tap, builds the dialog for that row with QMUIDialog's edit-text
 * builder and shows it. onCreateView points the top bar's back button at the hosting
 * UiKitDemoActivity's back stack and fills the list from ITEMS. The tapped position then picks the
 * placeholder and actions in show.
 */
package com.drarezo.dev.uikit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.drarezo.base.BaseFragment;
import com.drarezo.dev.uikit.activity.UiKitDemoActivity;
import com.branoro.connect.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * Developer demo of the dialogs: a message with one button, a delete confirmation, a notice and a
 * text input.
 */
public class QDDialogFragment extends BaseFragment {
    /**
     * Positions index this array both in the list and in show, so the order of entries must match
     * the cases in show.
     */
    private static final String[] ITEMS = {"Message", "Delete confirmation", "Notice", "Input"};

    QMUITopBar mTopBar;
    ListView mListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qd_list, container, false);
        ButterKnife.bind(this, root);
        // The cast assumes the host is UiKitDemoActivity; any other host throws ClassCastException
        // when back is tapped.
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> ((UiKitDemoActivity) getActivity()).popBackStack());
        mTopBar.setTitle("Dialog");
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, ITEMS));
        mListView.setOnItemClickListener((parent, view, position, id) -> show(position));
        return root;
    }

    private void show(int position) {
        // Every row uses the edit-text builder, and the row's label becomes the title, e.g.
        // position 1 gives "Delete confirmation".
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity()).setTitle(ITEMS[position]);
        switch (position) {
            case 0:
                builder.setPlaceholder("This is a message").addAction("OK", new QDDialogFragment$4(this));
                break;
            case 1:
                builder.setPlaceholder("Delete this item?")
                        .addAction("Cancel", new QDDialogFragment$6(this))
                        .addAction("Delete", new QDDialogFragment$5(this));
                break;
            case 2:
                builder.setPlaceholder("Read this notice").addAction("Got it", new QDDialogFragment$7(this));
                break;
            // Position 3, "Input", lands here, as would any position past the listed cases; only
            // this branch sets a text input type.
            default:
                builder.setPlaceholder("Your name")
                        .setInputType(InputType.TYPE_CLASS_TEXT)
                        .addAction("Cancel", new QDDialogFragment$9(this))
                        .addAction("OK", new QDDialogFragment$8(this));
                break;
        }
        // Actions appear in the order they were added, e.g. Cancel before Delete.
        builder.show();
    }
}
