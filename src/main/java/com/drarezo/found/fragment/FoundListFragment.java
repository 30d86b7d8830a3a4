/*
 * Shows a vertical list of discovery menu entries, with an empty-state placeholder and a scan
 * button in the title bar. update sorts an incoming menu list and stores it in data. That list
 * reaches the adapter only when setUserVisibleHint reports the fragment as visible, which also
 * toggles the placeholder. A main-thread EventBus event can replace the adapter's contents
 * directly without touching data. The adapter and bound views exist only after onCreateView has
 * run, so the visibility path depends on it. Lifecycle methods are wrapped in begin/end calls to a
 * tracing agent.
 */
package com.drarezo.found.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.aop.IShowTipsAop;
import com.drarezo.found.adapter.FoundAdapter;
import com.drarezo.found.event.RefreshFoundCountEvent;
import com.drarezo.util.ResUtils;
import com.branoro.bean.UserAppAccess;
import com.branoro.fragment.McBaseFragment;
import com.branoro.map.sdk.rest.result.FoundMenu;
import com.branoro.map.sdk.rest.result.FoundSetting;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class FoundListFragment extends McBaseFragment implements IShowTipsAop, UserAppAccess.Observer {
    public NBSTraceUnit _nbs_trace;

    @BindView(com.branoro.connect.R.id.found_app_list)
    RecyclerView found_app_list;
    @BindView(com.branoro.connect.R.id.mc_common_title)
    TextView mc_common_title;
    @BindView(com.branoro.connect.R.id.mc_common_title_right_ibtn)
    ImageButton mc_common_title_right_ibtn;
    @BindView(com.branoro.connect.R.id.mc_common_title_left)
    TextView mc_common_title_left;

    @BindView(R.id.empty_layout)
    View empty_layout;

    private FoundAdapter foundAdapter;
    /**
     * Replaced wholesale by update, never edited in place here; the adapter receives it through
     * setData or at construction.
     */
    private List<FoundMenu> data = new ArrayList<>();
    boolean firstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Registers for access-change callbacks (refreshAccess), passing this fragment's Lifecycle
        // with the registration.
        UserAppAccess.addObserver(getLifecycle(), this);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.drarezo.found.fragment.FoundListFragment");
        View view = inflater.inflate(com.branoro.connect.R.layout.fragment_found_list, container, false);
        // Binding must come before init(), because init dereferences the bound views, which stay
        // null until this call.
        ButterKnife.bind(this, view);
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.drarezo.found.fragment.FoundListFragment");
        return view;
    }


    private void init() {
        mc_common_title.setText(R.string.found);
        mc_common_title_left.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mc_common_title_left, View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts on whatever data holds when the view is created: either the initial
        // empty list or a list stored by an earlier update.
        foundAdapter = new FoundAdapter(data);
        found_app_list.setLayoutManager(linearLayoutManager);
        found_app_list.setAdapter(foundAdapter);
        initScan();
    }


    private void initScan() {
        mc_common_title_right_ibtn.setImageResource(com.branoro.connect.R.drawable.mc_ic_scanning);
        mc_common_title_right_ibtn.setVisibility(View.VISIBLE);
        mc_common_title_right_ibtn.setColorFilter(ResUtils.getAttrColor(getContext(), com.branoro.news.R.attr.actionbarIconColor), PorterDuff.Mode.SRC_IN);
        // The listener keeps a reference to this fragment, so the later permission callback can
        // start the scanner from it.
        mc_common_title_right_ibtn.setOnClickListener(new ScanClickListener(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // foundAdapter is null until onCreateView has run, so a visibility hint that arrives
            // earlier changes nothing.
            if (foundAdapter != null) {
                firstLoad = false;
                foundAdapter.setData(data);
                // Placeholder follows the item count after setData; for example, an update that
                // stored an empty list makes empty_layout visible.
                if (foundAdapter.getItemCount() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(empty_layout, View.VISIBLE);
                } else {
                    empty_layout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(empty_layout, View.GONE);
                }
                if (data != null && data.size() > 0) {
                    refreshCount(data);
                }
            }
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.drarezo.found.fragment.FoundListFragment");
        super.onResume();
        // Same guard as the visibility path: the view must have been created and the list must be
        // non-null and non-empty.
        if (foundAdapter != null && data != null && data.size() > 0) {
            refreshCount(data);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.drarezo.found.fragment.FoundListFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFoundCountEvent event) {
        List<FoundMenu> lists = event.getLists();
        // Null or empty lists are ignored, so an event cannot clear the list. Because data is not
        // replaced, the next visible hint calls setData(data) and the stored list wins again.
        if (lists != null && lists.size() > 0) {
            foundAdapter.setData(lists);
            foundAdapter.notifyDataSetChanged();
        }
    }


    private void refreshCount(final List<FoundMenu> menus) {
    }


    @Override
    public void refreshAccess() {

    }

    @Override
    public void showTips(boolean isShow) {

    }

    public void update(FoundSetting foundSetting) {
        // With no menu list, data keeps its previous value.
        if (foundSetting.getFindMenuList() != null) {
            // Sort by menu group, then by sequence within the group
            Collections.sort(foundSetting.getFindMenuList(), new Comparator<FoundMenu>() {
                @Override
                public int compare(FoundMenu o1, FoundMenu o2) {
                    int result = o1.getFindMenuGroup().compareTo(o2.getFindMenuGroup());
                    // Groups are ordered by compareTo; within a group seq ascends. For example,
                    // seq 5 against seq 2 gives 3, so the entry with seq 2 sorts first.
                    return result == 0 ? o1.getSeq() - o2.getSeq() : result;
                }
            });
            // Only the reference is stored; the adapter is not notified here, and sees the list on
            // the next visible hint.
            this.data = foundSetting.getFindMenuList();
        }
    }

    @Override
    public void onPause() {
        // The session is told whether the fragment is currently visible as it pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.drarezo.found.fragment.FoundListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.drarezo.found.fragment.FoundListFragment");
    }
}
