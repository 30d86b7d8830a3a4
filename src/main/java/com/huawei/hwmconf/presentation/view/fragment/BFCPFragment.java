/*
 * Thin view for the auxiliary-stream page. BfcpPresenter is created in onCreate and notified after
 * the container is bound, and it fills bfcpLayout. The page reports whether its content is zoomed,
 * so the pager knows whether a drag should turn the page. clearData and bfcpLayoutRemoveView both
 * just empty the container.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hwmconf.presentation.presenter.BfcpPresenter;
import com.huawei.hwmconf.presentation.view.BfcpView;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmmobileconfui.R;

/**
 * The page showing the auxiliary video stream (content shared by a room system), zoomable.
 */
public class BFCPFragment extends BaseFragment implements BfcpView {
    private BfcpPresenter presenter;
    private FrameLayout bfcpLayout;

    public static BFCPFragment newInstance() {
        return new BFCPFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BfcpPresenter(this);
        presenter.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.conf_fragment_bfcp_layout, container, false);
        bfcpLayout = root.findViewById(R.id.conf_bfcp_layout);
        presenter.onCreateView();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public FrameLayout getBfcpLayout() {
        return bfcpLayout;
    }

    @Override
    public void bfcpLayoutRemoveView() {
        if (bfcpLayout != null) {
            bfcpLayout.removeAllViews();
        }
    }

    @Override
    public void clearData() {
        bfcpLayoutRemoveView();
    }

    /**
     * The layout (a VariationView) scales its content when the user zooms in; while it is zoomed, a
     * drag pans the content and does not turn the page.
     */
    @Override
    public boolean notZoom() {
        // Zoom is read from the first child's horizontal scale. No layout, no child, or a scaleX
        // of 1.0 or less counts as not zoomed; a scaleX of 1.5 counts as zoomed.
        return bfcpLayout == null || bfcpLayout.getChildCount() == 0 || bfcpLayout.getChildAt(0).getScaleX() <= 1f;
    }

    @Override
    public boolean leftEdge() {
        // Both edges follow notZoom, so a zoomed page reports no edge and keeps every drag for
        // panning, whatever the pan position.
        return notZoom();
    }

    @Override
    public boolean rightEdge() {
        return notZoom();
    }

    @Override
    public Fragment getCurrentFragment() {
        // Returns the host's current pager page when the host is an InMeetingView, and null
        // otherwise, including while the fragment is detached and getActivity is null.
        return getActivity() instanceof InMeetingView ? ((InMeetingView) getActivity()).getCurrentFragment() : null;
    }
}
