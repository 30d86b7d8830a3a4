/*
 * Shows special contact groups in a list topped by a search view. fetchData loads the groups,
 * builds one SpecialContactsAdapter per group and combines them in a HeaderAdapter. Submitting a
 * search filters users from every group by name on an IO thread and switches the list to a
 * separate search adapter, and clearing the text switches back. All adapters share one click
 * listener that sends results and selections to the env. The fetch success handler reads
 * searchView and onItemClickListener, so doOnViewCreated must run before data arrives.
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

import com.drarezo.contacts.adapter.SpecialContactsAdapter;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.connect.R;
import com.branoro.core.impl.Organization;
import com.branoro.model.ContactGroup;
import com.branoro.model.ContactUserMap;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SpecialContactsFragment extends McChooseFragment {
    @BindView(R.id.contacts_list)
    RecyclerView contactsList;
    private McSearchView   searchView;
    private McEmptyLayout  emptyLayout;
    private HeaderAdapter  headerAdapter;
    private HeaderAdapter  searchHeaderAdapter;
    /**
     * Null until a fetch returns at least one group; after that it holds one adapter per group, in
     * the order the server returned them.
     */
    private SpecialContactsAdapter[] contactsAdapters;
    private SpecialContactsAdapter searchAdapter;
    /**
     * One listener is shared by the search adapter and every group adapter.
     */
    SpecialContactsAdapter.OnItemClickListener onItemClickListener;
    public static SpecialContactsFragment newInstance() {
        return new SpecialContactsFragment();
    }

    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound once and then reused when the view is created again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_special_contacts, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        StickyHeadersLinearLayoutManager layoutManager = new StickyHeadersLinearLayoutManager(getContext());
        contactsList.setHasFixedSize(true);
        contactsList.setLayoutManager(layoutManager);

        searchView = createSearchView();

        // The search adapter holds only filter results; it is built here and filled with data
        // later by filterByKeyword.
        searchAdapter = new SpecialContactsAdapter(env());
        searchHeaderAdapter = new HeaderAdapter(searchView, searchAdapter);

        onItemClickListener = new SpecialContactsFragment$1(this);

        searchAdapter.setOnItemClickListener(onItemClickListener);

        emptyLayout = McEmptyLayout.bindTarget(contactsList);
        // Sets the no-result tip and icon for one of the empty layout's states; it is bound to the
        // search adapter, not to the group adapters.
        emptyLayout.setStateAppearance(3, R.string.p_search_no_result_tip,
                R.drawable.mc_ic_empty_layout_no_result);
        emptyLayout.bindAdapter(searchAdapter);
        emptyLayout.requestShowTargetView();
    }

    @Override
    public void fetchData() {
        this.fetchContactsData();
    }

    @Override
    public void notifyDataSetChanged() {
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChange(@NonNull SelectedItem item) {
        // Before the first successful fetch there is nothing to update.
        if(contactsAdapters==null) {
            return;
        }
        // The loop stops at the first adapter that reports the item as handled, so if a user is in
        // two groups, only the first group's row is refreshed.
        for (SpecialContactsAdapter city : contactsAdapters) {
            if (city.notifyItemChange(item)) {
                break;
            }
        }
    }

    @Override
    public void setMultiMode(boolean multiMode) {
        if(contactsAdapters==null) {
            return;
        }
        // Every group adapter gets the mode, and the search adapter is left as it is.
        for (SpecialContactsAdapter city : contactsAdapters) {
            city.setMultiple(multiMode);
        }
    }

    private void fetchContactsData() {
        // Requests the department and position names in both language variants, plus contact
        // extras. The loading display is shown on subscribe, the stream is bound to the fragment
        // lifecycle and results arrive on the main thread.
        Organization.getInstance(getContext())
                .getListContactsGroup(
                        OrgRequestHeaderBuilder.min()
                                .withDepartmentName().withDepartmentNameEn()
                                .withPositionName().withPositionNameEn()
                                .withContactExtras()
                )
                .doOnSubscribe(disposable -> showLoading())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrgObserver<Result<List<ContactGroup>>>(getContext()) {
                    @Override
                    public void onSuccess(Result<List<ContactGroup>> contactGroupListResult) throws Exception {

                        // An empty result keeps the earlier adapters and the list as they were.
                        if (contactGroupListResult.getData().size() == 0) {
                            return;
                        }
                        // Each successful fetch replaces the whole array. For example, three
                        // groups give three adapters at indices 0 to 2.
                        contactsAdapters = new SpecialContactsAdapter[contactGroupListResult.getData().size()];
                        for (int i = 0; i < contactGroupListResult.getData().size(); i++) {
                            ContactGroup contactGroup = contactGroupListResult.getData().get(i);
                            List<UserSelectedItem> userSelectedItems = new ArrayList<>();
                            // A group with no users still gets an adapter, with an empty list, so
                            // each index keeps matching its group.
                            if (contactGroup.getContactUserMaps().size() > 0) {
                                for (ContactUserMap contactUserMap : contactGroup.getContactUserMaps()) {
                                    userSelectedItems.add(new UserSelectedItem(contactUserMap.getUser()));
                                }
                            }
                            contactsAdapters[i] = new SpecialContactsAdapter(contactGroup.getName(), userSelectedItems, env());
                            contactsAdapters[i].setOnItemClickListener(onItemClickListener);
                        }
                        // The search view becomes the header above all group sections.
                        headerAdapter = new HeaderAdapter(searchView, contactsAdapters);
                        contactsList.setAdapter(headerAdapter);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // Failures are only logged, and any list already shown stays as it is.
                        MLog.e(t);
                    }

                    @Override
                    public void onFinal() {
                        hideTipsDialog();
                    }

                });
    }

    private McSearchView createSearchView() {
        // The list is passed as the parent only for layout params and the view is not attached;
        // the HeaderAdapter places it as the header.
        McSearchView search = (McSearchView) LayoutInflater.from(getContext()).inflate(R.layout.p_contacts_recycle_header_search, contactsList, false);
        search.setInputEnable(true);
        search.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only fully cleared text restores the grouped list, and only once data has
                // loaded. Editing the text without submitting leaves the current list in place.
                if (s.length() == 0 && headerAdapter != null) {
                    emptyLayout.setVisibility(View.GONE);
                    contactsList.setAdapter(headerAdapter);
                }
            }
        });
        search.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action with non-empty text starts filtering. Returning true consumes
            // the action, and the keyboard is hidden.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && v.getText().length() > 0) {
                filterByKeyword(v.getText().toString());
                KeyboardUtils.hideSoftInput(v);
                return true;
            }
            return false;
        });
        return search;
    }

    private void filterByKeyword(final String key) {
        // The callable runs on an IO thread and reads contactsAdapters as they stand when the
        // search is submitted.
        Observable.fromCallable(() -> {
            List<UserSelectedItem> list = new ArrayList<>();
            if(contactsAdapters==null) {
                return list;
            }
            for (SpecialContactsAdapter adapter : contactsAdapters) {
                if(adapter!=null) {
                    for (UserSelectedItem item : adapter.getContactList()) {
                        String nameKey = item.getUser().getName();
                        // The match is a case-sensitive substring match: "an" matches "Jane" but
                        // not "ANNA". Users with no name are skipped, and a user who is in two
                        // groups is added twice.
                        if (!TextUtils.isEmpty(nameKey) && nameKey.contains(key)) {
                            list.add(item);
                        }
                    }
                }
            }
            return list;
        })
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<UserSelectedItem>>(getContext()) {
                    @Override
                    public void report(Context context, Throwable e) {

                    }

                    @Override
                    public void onSuccess(List<UserSelectedItem> userSelectedItems) throws Exception {
                        // The data is set before the adapter is swapped. An empty result leaves
                        // the search adapter empty, and the empty layout bound to it in
                        // doOnViewCreated covers that case.
                        searchAdapter.setData(userSelectedItems);
                        contactsList.setAdapter(searchHeaderAdapter);
                    }

                    @Override
                    public void onFailed(Throwable t) {

                    }
                });
    }
}
