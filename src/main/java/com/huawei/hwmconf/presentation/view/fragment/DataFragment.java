/*
 * View for the shared-content page. It binds the share layout, the sharer labels and the
 * annotation controls, and it passes taps and annotation choices to DataPresenter, which in turn
 * drives the visibility and position setters here. The presenter is created in onCreate and
 * notified in onCreateView after all views are bound. Zoom and edge queries are answered by the
 * presenter, so the pager turns the page only when the presenter allows it or when no presenter
 * exists. The setters check for null, so calls made before inflation are ignored.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.model.AnnotTypeModel;
import com.huawei.hwmconf.presentation.presenter.DataPresenter;
import com.huawei.hwmconf.presentation.view.DataView;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmmobileconfui.R;

/**
 * The page showing what someone shares: the shared content (drawn by the data conference), who
 * shares, and the annotation button and tools (pen, colour, eraser, clear, exit).
 */
public class DataFragment extends BaseFragment implements DataView {
    private DataPresenter presenter;
    private FrameLayout dataLayout;
    private TextView shareName;
    private View shareRemind;
    private TextView shareRemindName;
    private View annotButton;
    private View annotToolbar;

    public static DataFragment newInstance() {
        return new DataFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DataPresenter(this);
        presenter.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.conf_fragment_data_layout, container, false);
        dataLayout = root.findViewById(R.id.conf_data_layout);
        shareName = root.findViewById(R.id.conf_data_share_name);
        shareRemind = root.findViewById(R.id.conf_data_share_remind);
        shareRemindName = root.findViewById(R.id.conf_data_share_remind_name);
        annotButton = root.findViewById(R.id.conf_data_annot_btn);
        annotToolbar = root.findViewById(R.id.conf_data_annot_toolbar);
        // The annotation button starts annotation through the presenter; the toolbar's tool
        // buttons are wired by bindTool below.
        annotButton.setOnClickListener(v -> presenter.startAnnotation());
        // Each tool sends its numeric type to handleAnnotSwitch: exit 0, pen 1, erase 3, clear 4.
        bindTool(root, R.id.conf_data_annot_exit, 0);
        bindTool(root, R.id.conf_data_annot_pen, 1);
        bindTool(root, R.id.conf_data_annot_erase, 3);
        bindTool(root, R.id.conf_data_annot_empty, 4);
        dataLayout.setOnClickListener(v -> presenter.showOrHideToolbar());
        presenter.onCreateView();
        return root;
    }

    private void bindTool(View root, int id, int type) {
        // A fresh model is built for each click, so the captured type is the only state each
        // listener carries.
        root.findViewById(id).setOnClickListener(v -> {
            AnnotTypeModel model = new AnnotTypeModel();
            model.setType(type);
            presenter.handleAnnotSwitch(model);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void restoreView() {
        if (presenter != null) {
            presenter.restoreView();
        }
    }

    @Override
    public void startMultiStreamScanRequest() {
        if (presenter != null) {
            presenter.startMultiStreamScanRequest();
        }
    }

    @Override
    public void clearData() {
        dataLayoutRemoveView();
    }

    @Override
    public boolean notZoom() {
        // Without a presenter the page counts as unzoomed and at both edges, the same as
        // BaseFragment, so drags turn the page.
        return presenter == null || presenter.notZoom();
    }

    @Override
    public boolean leftEdge() {
        return presenter == null || presenter.leftEdge();
    }

    @Override
    public boolean rightEdge() {
        return presenter == null || presenter.rightEdge();
    }

    @Override
    public FrameLayout getDataLayout() {
        return dataLayout;
    }

    @Override
    public void dataLayoutRemoveView() {
        if (dataLayout != null) {
            dataLayout.removeAllViews();
        }
    }

    @Override
    public ViewGroup.LayoutParams getDataLayoutParams() {
        // Returns null before onCreateView, and setDataLayoutParams ignores the call then, so the
        // presenter can query or resize the layout without checking the lifecycle.
        return dataLayout == null ? null : dataLayout.getLayoutParams();
    }

    @Override
    public void setDataLayoutParams(ViewGroup.LayoutParams params) {
        if (dataLayout != null) {
            dataLayout.setLayoutParams(params);
        }
    }

    @Override
    public GestureDetector initGestureDetector() {
        // Single taps are reported only after a double tap has been ruled out, and then they
        // toggle the toolbar.
        return new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(android.view.MotionEvent e) {
                presenter.showOrHideToolbar();
                return true;
            }
        });
    }

    @Override
    public Fragment getCurrentFragment() {
        return getActivity() instanceof InMeetingView ? ((InMeetingView) getActivity()).getCurrentFragment() : null;
    }

    @Override
    public void setShareName(String name) {
        if (shareName != null) {
            shareName.setText(name);
        }
    }

    @Override
    public void setShareRemindName(String name) {
        if (shareRemindName != null) {
            shareRemindName.setText(name);
        }
    }

    @Override
    public void setShareRemindVisibility(int visibility) {
        setVisibility(shareRemind, visibility);
    }

    @Override
    public void setAnnotbtnVisibility(int visibility) {
        setVisibility(annotButton, visibility);
    }

    @Override
    public void setAnnoToolBarVisibility(int visibility) {
        setVisibility(annotToolbar, visibility);
    }

    @Override
    public void resetAnnoToolBar(boolean isNeedReset) {
        // With false nothing changes. With true the toolbar is hidden and the button shown again,
        // which is the state before annotation started.
        if (isNeedReset) {
            setVisibility(annotToolbar, View.GONE);
            setVisibility(annotButton, View.VISIBLE);
        }
    }

    @Override
    public void hideToolBar() {
        setVisibility(annotToolbar, View.GONE);
    }

    @Override
    public void resetToolbarPosition() {
        if (annotToolbar != null) {
            // Zeroing the translation puts the toolbar back at its layout position after any
            // translation moved it.
            annotToolbar.setTranslationX(0);
            annotToolbar.setTranslationY(0);
        }
    }

    @Override
    public void resetAnnotBtnPosition() {
        if (annotButton != null) {
            annotButton.setTranslationX(0);
            annotButton.setTranslationY(0);
        }
    }

    @Override
    public void updateNamePosition(boolean isToolbarShow) {
        if (shareName != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shareName.getLayoutParams();
            // Same rule as the speaker page: 54dp above the toolbar while it shows, 4dp otherwise,
            // and skipped before the label is inflated.
            params.bottomMargin = getResources().getDimensionPixelSize(isToolbarShow ? R.dimen.conf_dp_54 : R.dimen.conf_dp_4);
            shareName.setLayoutParams(params);
        }
    }

    /**
     * Null-tolerant helper shared by every visibility setter, so calls made before onCreateView
     * are ignored.
     */
    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
