/*
 * Shows the current contact selection in a bottom sheet, grouped by group type into one adapter
 * per group and merged into a five-column grid where group titles span a full row. It reads and
 * writes the shared ChooseEnv: removals and clearing change the env's selection, the confirm
 * button's enabled state follows env.isEnableConfirm, and OK hands the result to
 * env.setResultForMulti. The env comes from newInstance or, after recreation, from the host
 * activity in onViewCreated, which must happen before classifySelectedItem builds the adapters.
 * The lifecycle overrides wrap their super calls with performance tracing calls.
 */
package com.drarezo.contacts.choose;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.contacts.adapter.SelectedGroupAdapter;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.widget.adapter.MergeAdapter;
import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@NBSInstrumented
public class SelectedBottomDialogFragment extends BottomSheetDialogFragment {
    /**
     * Number of grid columns; a title row spans all of them, so each group's items start on a new
     * row.
     */
    private static final int                     spanCount          = 5;
    private static final String                  TAG                = "SelectedBottomDialog";
    public NBSTraceUnit                 _nbs_trace;
    @BindView(R.id.selected_list) RecyclerView                       selectedList    ;
    @BindView(R.id.ok_btn) Button                           okBtn           ;
    @BindView(R.id.scale_button) View                             scaleBtn        ;
    @BindView(R.id.clear_btn) View                             clearBtn        ;
    /**
     * Read by ItemClickListener through package access when an item is removed.
     */
    ChooseEnv                           env;
    private MergeAdapter                mergeAdapter;
    /**
     * Keyed by group type and rebuilt on each classifySelectedItem call, so it reflects the
     * selection at view creation.
     */
    private TreeMap<Integer, List<SelectedItem>> groupSelectedList;
    private SelectedGroupAdapter[]      selectedGroupAdapterArray;
    /**
     * The env's own set rather than a copy; its iteration order decides the item order within each
     * group.
     */
    private Set<SelectedItem>           selectedItemSet;

    public SelectedBottomDialogFragment() {
    }

    /**
     * The fragment shares the env's selected set instead of copying it, so the list shows that
     * set's contents when the view is built. A fragment recreated by the system through the empty
     * constructor takes both from the screen it is shown on when its view is built.
     */
    public static SelectedBottomDialogFragment newInstance(ChooseEnv env) {
        SelectedBottomDialogFragment fragment = new SelectedBottomDialogFragment();
        fragment.env = env;
        fragment.selectedItemSet = env.getSelectedItemSet();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.contacts.choose.SelectedBottomDialogFragment");
        View v = inflater.inflate(R.layout.p_contacts_dialog_selected_bottom_sheet, container, false);
        ButterKnife.bind(SelectedBottomDialogFragment.this,v);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.contacts.choose.SelectedBottomDialogFragment");
        return v;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (env == null) {
            // The cast fails with ClassCastException if the host activity does not implement
            // ChooseEnv.
            env = (ChooseEnv) getActivity();
            selectedItemSet = env.getSelectedItemSet();
        }
        okBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            env.setResultForMulti();
        });
        scaleBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The scale button only closes the sheet and leaves the selection as it is.
            dismiss();
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Group titles take the whole row
                if(mergeAdapter.getAdapterItemViewType(position)==0){
                    return spanCount;
                }
                // Item cells take one column each, so a group of seven items fills one full row
                // and two cells of the next.
                return 1;
            }
        });
        selectedList.setLayoutManager(layoutManager);
        // Tells RecyclerView that item changes don't change the list's own size, so it can skip
        // relayout of the list itself.
        selectedList.setHasFixedSize(true);
        clearBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Guards a tap that arrives before classifySelectedItem has built the adapters.
            if(null != selectedGroupAdapterArray) {
                for(SelectedGroupAdapter adapter : selectedGroupAdapterArray) {
                    adapter.clear();
                }
                // The adapters are emptied first and then the env's selection, so the button check
                // that follows sees the cleared selection.
                env.clearSelected();
                okBtn.setEnabled(env.isEnableConfirm());
            }
        });
        // Runs last so that env, selectedItemSet and the layout manager are all in place before
        // the adapter is attached.
        classifySelectedItem();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.contacts.choose.SelectedBottomDialogFragment");
        super.onStart();
        final View view = getDialog().findViewById(R.id.design_bottom_sheet);
        // Posted so it runs after layout, when the sheet's measured height is known; a peek height
        // equal to that height lets the collapsed sheet show all of its content.
        view.post(() -> {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            // Assumes the sheet's parent is a CoordinatorLayout whose params carry a
            // BottomSheetBehavior; otherwise the casts fail.
            BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
            behavior.setPeekHeight(view.getMeasuredHeight());
            view.setBackgroundColor(Color.TRANSPARENT);
        });
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.contacts.choose.SelectedBottomDialogFragment");
    }

    private void classifySelectedItem() {
        // The TreeMap orders groups by ascending type; for example, types 3, 1 and 2 in the set
        // give adapters for 1, 2 and 3.
        groupSelectedList = new TreeMap<>();
        for(SelectedItem item : selectedItemSet) {
            List<SelectedItem> itemList = groupSelectedList.get(item.getGroupType());
            if(null == itemList) {
                itemList = new ArrayList<>();
                groupSelectedList.put(item.getGroupType(), itemList);
            }
            // Inserting at the front reverses the set's order within a group: items met as A, B, C
            // are listed as C, B, A.
            itemList.add(0, item);
        }
        // One adapter per non-empty group; an empty selection gives a zero-length array and an
        // empty list.
        selectedGroupAdapterArray = new SelectedGroupAdapter[groupSelectedList.size()];
        int i = 0;
        for(Map.Entry<Integer, List<SelectedItem>> entry : groupSelectedList.entrySet()) {
            selectedGroupAdapterArray[i] = new SelectedGroupAdapter(entry.getKey(), entry.getValue(), env);
            // Each adapter gets its own listener, and all of them point back to this fragment.
            selectedGroupAdapterArray[i].setOnItemClickListener(new ItemClickListener(this));
            i++;
        }
        mergeAdapter = new MergeAdapter(selectedGroupAdapterArray);
        // Only range removals re-check the confirm button; inserts and changes reported by the
        // merged adapter leave it as it is.
        mergeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                okBtn.setEnabled(env.isEnableConfirm());
            }
        });
        selectedList.setAdapter(mergeAdapter);

        // Sets the initial button state, since the observer only fires on later removals.
        okBtn.setEnabled(env.isEnableConfirm());
    }

    public void show(FragmentManager fragmentManager) {
        // showNow commits the fragment transaction immediately instead of queueing it.
        showNow(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.contacts.choose.SelectedBottomDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.contacts.choose.SelectedBottomDialogFragment");
    }
}
