/*
 * Builds a demo screen with a top bar and one list section of four feedback-component entries, and
 * wires their clicks to listener classes that call back into it. onCreateView inflates the layout
 * and binds the three views with ButterKnife, then sets up the top bar and list. The bind must
 * come first because both setup methods use the bound fields. The lifecycle overrides wrap each
 * super call in NBSFragmentSession or NBSTraceEngine calls. Navigation goes through the hosting
 * activity cast to UiKitDemoActivity.
 */
package com.drarezo.dev.uikit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarezo.base.BaseFragment;
import com.drarezo.dev.uikit.activity.UiKitDemoActivity;
import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

@NBSInstrumented
public class QDGroupListViewFragment extends BaseFragment {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;

    /**
     * Package-visible so GroupItemClickListener can anchor its snackbar to this layout.
     */
    @BindView(R.id.cc_bar)
    CoordinatorLayout cc_bar;

    @BindView(R.id.groupListView)
    QMUIGroupListView mGroupListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.drarezo.dev.uikit.fragment.QDGroupListViewFragment");
        // Inflated with a null parent, so container is not used for inflation and is only passed
        // to the timing call below.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_grouplistview, null);
        // Must run before initTopBar and initGroupListView, which dereference mTopBar and
        // mGroupListView.
        ButterKnife.bind(this, root);
        initTopBar();
        initGroupListView();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.drarezo.dev.uikit.fragment.QDGroupListViewFragment");
        return root;
    }

    private void initTopBar() {
        // BackClickListener keeps this fragment and calls popBackStack on click.
        mTopBar.addLeftBackImageButton().setOnClickListener(new BackClickListener(this));
        mTopBar.setTitle("统一组件-反馈提示");
    }


    /**
     * Creates four vertically laid-out items and adds them, in this order, as one section of the
     * bound group list view.
     */
    private void initGroupListView() {
        QMUICommonListItemView toastItemView = mGroupListView.createItemView("Toast");
        toastItemView.setOrientation(QMUICommonListItemView.VERTICAL);
        QMUICommonListItemView DialogItemView = mGroupListView.createItemView("Dialog");
        DialogItemView.setOrientation(QMUICommonListItemView.VERTICAL);
        QMUICommonListItemView ActionSheetItemView = mGroupListView.createItemView("ActionSheet");
        ActionSheetItemView.setOrientation(QMUICommonListItemView.VERTICAL);
        QMUICommonListItemView SnackbarItemView = mGroupListView.createItemView("Snackbar");
        SnackbarItemView.setOrientation(QMUICommonListItemView.VERTICAL);


        // One listener is shared by all four items and tells them apart by item text. The texts
        // passed to createItemView must therefore stay in step with its switch cases.
        GroupItemClickListener onClickListener = new GroupItemClickListener(this);
        QMUIGroupListView.Section mSection = QMUIGroupListView.newSection(getContext())
                .addItemView(toastItemView, onClickListener)
                .addItemView(DialogItemView, onClickListener)
                .addItemView(ActionSheetItemView, onClickListener)
                .addItemView(SnackbarItemView, onClickListener);
        mSection.addTo(mGroupListView);
    }

    protected void popBackStack() {
        getBaseFragmentActivity().popBackStack();
    }

    public boolean isAttachedToActivity() {
        // Counts the fragment as attached until removal begins, because isRemoving turns true once
        // removal has started.
        return !isRemoving();
    }

    protected void startFragment(BaseFragment fragment) {
        UiKitDemoActivity activity = getBaseFragmentActivity();
        // Does nothing when there is no activity or the fragment is being removed, so a click
        // during removal opens nothing.
        if (activity == null || !isAttachedToActivity()) {
            return;
        }
        activity.startFragment(fragment);
    }

    public final UiKitDemoActivity getBaseFragmentActivity() {
        // The cast throws ClassCastException under any other activity type. When getActivity
        // returns null, null passes through the cast.
        return (UiKitDemoActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base-class work falls inside the traced
        // span, which fragmentOnCreateEnd closes afterwards.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause is reported before super.onPause, passing the fragment's current visibility.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Begin and end calls bracket super.onResume. onStart below follows the same pattern
        // around super.onStart.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.drarezo.dev.uikit.fragment.QDGroupListViewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.drarezo.dev.uikit.fragment.QDGroupListViewFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.drarezo.dev.uikit.fragment.QDGroupListViewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.drarezo.dev.uikit.fragment.QDGroupListViewFragment");
    }
}
