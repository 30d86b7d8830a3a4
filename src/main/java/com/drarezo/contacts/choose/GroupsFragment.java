/*
 * Shows the current user's groups in a sticky-header list under a search field, so the chooser can
 * pick groups or, in user-only mode, members of a group. doOnViewCreated sets up the search view,
 * the search adapter and the shared click listener, and getGroupData needs all three. getGroupData
 * loads local teams off the main thread, splits them into groups the user owns and groups the user
 * joined, and attaches one HeaderAdapter over both lists. A keyword search swaps in a second
 * header adapter over the matching groups, and clearing the text swaps back. An empty layout shows
 * or hides according to the size of the loaded list.
 */
package com.drarezo.contacts.choose;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarezo.contacts.adapter.GroupsAdapter;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.adapter.HeaderAdapter;
import com.saicmotor.imap.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupsFragment extends McChooseFragment {
    @BindView(R.id.group_list)
    RecyclerView groupList;

    /**
     * Slot 0 holds the groups the user owns and slot 1 the groups the user joined. Both slots stay
     * null until getGroupData's map step fills them.
     */
    private GroupsAdapter[] groupsAdapters = new GroupsAdapter[2];

    private McSearchView searchView;
    private HeaderAdapter headerAdapter;
    private HeaderAdapter searchHeaderAdapter;
    private GroupsAdapter.OnItemClickListener groupListItemListener;
    private McEmptyLayout emptyLayout;
    private GroupsAdapter searchAdapter; //用于只显示没有header的群列表


    public static GroupsFragment newInstance() {
        GroupsFragment fragment = new GroupsFragment();
        return fragment;
    }

    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses an already inflated view, so the layout is inflated and bound only once per
        // instance.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(com.branoro.connect.R.layout.p_contacts_fragment_groups, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        StickyHeadersLinearLayoutManager linearLayoutManager = new StickyHeadersLinearLayoutManager(getContext());
        groupList.setLayoutManager(linearLayoutManager);
        groupList.setHasFixedSize(true);
        // The same searchView instance heads both the full list and the search list, so swapping
        // adapters keeps one search field.
        searchView = createSearchView();

        searchAdapter = new GroupsAdapter(env());
        // User-only filtering is set here and again on both list adapters, so all three adapters
        // follow the same mode.
        searchAdapter.setFilterUser(env().onlySelectUser());
        searchHeaderAdapter = new HeaderAdapter(searchView, new RecyclerView.Adapter[]{searchAdapter});

        // One listener instance is shared by the search adapter and both list adapters.
        // getGroupData reads this field, so this method must run before fetchData.
        groupListItemListener = new GroupsFragment$1(this);

        searchAdapter.setOnItemClickListener(groupListItemListener);
    }

    @Override
    public void fetchData() {
        getGroupData();
    }

    private void getGroupData() {
        // Reads only locally stored teams (DataFetchType.LOCAL). The call and the map step below
        // run on the io scheduler.
        Observable.fromCallable(() -> GroupManager.get().getTeams(DataFetchType.LOCAL))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .map(teamInfoList -> {
                    List<GroupSelectedItem> createList = new ArrayList<>();
                    List<GroupSelectedItem> joinList = new ArrayList<>();
                    for (TeamInfo teamInfo : teamInfoList) {
                        GroupSelectedItem selectedItem = new GroupSelectedItem(teamInfo);
                        // A team counts as created when its owner equals the current uid; any
                        // other team, including one with a null owner, goes to the joined list.
                        if (TextUtils.equals(teamInfo.getOwner(), MucSdk.uid())) {
                            createList.add(selectedItem);
                        } else {
                            joinList.add(selectedItem);
                        }
                    }
                    // The first constructor argument matches the array slot: 0 for created groups,
                    // 1 for joined groups.
                    groupsAdapters[0] = new GroupsAdapter(0, createList, env());
                    groupsAdapters[1] = new GroupsAdapter(1, joinList, env());

                    groupsAdapters[0].setOnItemClickListener(groupListItemListener);
                    groupsAdapters[1].setOnItemClickListener(groupListItemListener);

                    groupsAdapters[0].setFilterUser(env().onlySelectUser());
                    groupsAdapters[1].setFilterUser(env().onlySelectUser());

                    // Each load builds new adapters and a new HeaderAdapter. The search view shown
                    // on top is the one from doOnViewCreated.
                    headerAdapter = new HeaderAdapter(searchView, groupsAdapters);
                    return headerAdapter;
                }).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<MergeAdapter>(getContext()) {
                    @Override
                    public void onSuccess(final MergeAdapter adapter) throws Exception {
                        // The adapter passed in is the headerAdapter built in the map step above.
                        groupList.setAdapter(adapter);

                        //---empty layout
                        emptyLayout = McEmptyLayout.bindTarget(groupList);
                        // State 0 of the empty layout shows the no-group tip text.
                        emptyLayout.setStateAppearance(0,
                                getString(com.branoro.connect.R.string.p_session_no_group_tip));
                        emptyLayout.requestShowTargetView();
                        emptyLayout.bindAdapter(searchAdapter);
                        // The empty layout is visible when the merged adapter holds fewer than 3
                        // items. For example, a count of 2 shows it and a count of 3 hides it.
                        emptyLayout.setVisibility(adapter.getItemCount() >= 3 ? View.GONE : View.VISIBLE);
                        // Every range callback delegates to onChanged, so each kind of change
                        // recomputes visibility with the same fewer-than-3 rule. Each successful
                        // load registers one more observer, on the newly built adapter.
                        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                            @Override
                            public void onChanged() {
                                emptyLayout.setVisibility(adapter.getItemCount() < 3 ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onItemRangeChanged(int positionStart, int itemCount) {
                                onChanged();
                            }

                            @Override
                            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                                onChanged();
                            }

                            @Override
                            public void onItemRangeInserted(int positionStart, int itemCount) {
                                onChanged();
                            }

                            @Override
                            public void onItemRangeRemoved(int positionStart, int itemCount) {
                                onChanged();
                            }

                            @Override
                            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                                onChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Load errors are only logged, and nothing is shown to the user.
                        MLog.e(e);
                    }

                    @Override
                    public void onFinal() {
                        // onFinal ends the loading state started in doOnSubscribe.
                        hideTipsDialog();
                    }

                    @Override
                    public void report(Context context, Throwable data) {

                    }
                });
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes whichever adapter is attached at the moment: the full header adapter or the
        // search header adapter.
        if (groupList.getAdapter() != null) {
            groupList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChange(@NonNull SelectedItem item) {
        // The loop stops at the first adapter that reports the item as changed. Slots that are
        // still null before the data loads are skipped.
        if (groupsAdapters != null) {
            for (GroupsAdapter groupsAdapter : groupsAdapters) {
                if (groupsAdapter != null && groupsAdapter.notifyItemChange(item)) {
                    return;
                }
            }
        }
    }

    @Override
    public void setMultiMode(boolean multiMode) {
        // Slots that are still null before the data loads are skipped. They get no mode here,
        // because the adapters built later are not given the multi mode.
        if (groupsAdapters != null) {
            for (GroupsAdapter groupsAdapter : groupsAdapters) {
                if (groupsAdapter != null) {
                    groupsAdapter.setMultiple(multiMode);
                }
            }
        }
        // searchAdapter is created in doOnViewCreated, so this call needs the view to be set up
        // first.
        searchAdapter.setMultiple(multiMode);
    }

    private McSearchView createSearchView() {
        // The search header is inflated against groupList with attachToRoot false, so the list can
        // place it as an item itself.
        McSearchView view = (McSearchView) LayoutInflater.from(getContext()).inflate(com.branoro.connect.R.layout.p_contacts_recycle_header_search, groupList, false);
        view.setInputEnable(true);
        view.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text restores the full list only after a load has built
                // headerAdapter. Before that, clearing has no effect.
                if (s.length() == 0 && headerAdapter != null) {
                    groupList.setAdapter(headerAdapter);
                    // Visibility is recomputed only when the empty layout is currently shown. When
                    // it is hidden, it stays hidden even if the full list has fewer than 3 items.
                    if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                        emptyLayout.setVisibility(headerAdapter.getItemCount() < 3 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });

        // A search starts only from the keyboard's search action with non-empty text. In that case
        // the event is consumed and the keyboard closes. Any other action returns false and is
        // left to the default handling.
        view.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v.getText().length() > 0) {
                    filterByKeyword(v.getText().toString());
                    KeyboardUtils.hideSoftInput(v);
                    return true;
                }
            }
            return false;
        });
        return view;
    }


    private void filterByKeyword(String key) {
        // Scans both group lists on the io scheduler. Before the data loads, both slots are null
        // and the result is an empty list.
        Observable.fromCallable(() -> {
            List<GroupSelectedItem> dstList = new ArrayList<>();
            if (groupsAdapters != null) {
                for (GroupsAdapter adapter : groupsAdapters) {
                    if (adapter != null) {
                        for (GroupSelectedItem item : adapter.getGroupList()) {
                            String name = item.getTeamInfo().getName();
                            // The match is a case-sensitive substring test; for example, the key
                            // "dev" matches "mobile dev" but not "Dev team". Groups with a null or
                            // empty name never match.
                            if (!TextUtils.isEmpty(name) && name.contains(key)) {
                                dstList.add(item);
                            }
                        }
                    }
                }
            }
            return dstList;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<GroupSelectedItem>>(getContext()) {
                    @Override
                    public void report(Context context, Throwable data) {

                    }

                    @Override
                    public void onSuccess(final List<GroupSelectedItem> result) throws Exception {
                        // The result replaces the search adapter's data, and the search header
                        // adapter then replaces the full list until the text is cleared.
                        searchAdapter.setData(result);
                        groupList.setAdapter(searchHeaderAdapter);
                    }

                    @Override
                    public void onFailed(Throwable e) {

                    }
                });
    }
}
