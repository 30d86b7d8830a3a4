/*
 * Builds the first page of the chooser and loads the recent chats it lists. doOnViewCreated wires
 * the search, organisation, contacts and groups entries to the hosting ChooseEnv and sets up the
 * recent list. fetchData then reads the chats off the main thread and fills the sessions list that
 * the adapter draws. Each row's check box and click go through the env, so picks live in the
 * shared model, not here. setMultiMode and notifyItemChange let the host redraw rows when the mode
 * or a pick changes elsewhere.
 */
package com.drarezo.contacts.choose;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.fragment.OrganizationFragment;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.log.MLog;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.widget.McCheckBox;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The first page of the chooser: search, the organisation, my contacts and my groups, then the
 * recent chats (unless only people may be picked).
 */
public class ChooseIndexFragment extends McChooseFragment {
    /**
     * The recent chats in list order; rows are drawn from it by position, and notifyItemChange
     * finds rows in it by equals.
     */
    private final List<SessionSelectedItem> sessions = new ArrayList<>();
    private SessionAdapter adapter;
    /**
     * Whether rows show check boxes and toggle picks (true) or end the choice on tap (false); set
     * from the env first, later by setMultiMode.
     */
    private boolean multiMode;

    public static ChooseIndexFragment newInstance() {
        return new ChooseIndexFragment();
    }

    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only the first time; later calls return the kept one.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_choose_index, container, false);
        }
        return fragmentView;
    }

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ChooseEnv env = env();
        multiMode = env != null && env.isMultiple();
        // Started on the host activity with request code 1, so the search result comes back to the
        // activity, not to this page. The search gets the current picks and limits, and looks for
        // people only when onlySelectUser, otherwise for people and groups (the two type flags
        // ORed).
        view.findViewById(R.id.entry_search).setOnClickListener(v -> env.context().startActivityForResult(
                new V5SearchActivity.IntentBuilder(getContext()).toSelect().multiSelect(env.isMultiple())
                        .type(env.onlySelectUser() ? V5SearchActivity.TYPE_CONTACTS : V5SearchActivity.TYPE_CONTACTS | V5SearchActivity.TYPE_GROUP)
                        .selectActionType(env.getActionType()).canChooseOwn(env.canChooseOwn())
                        .minSelectedCount(env.minSelectedCount()).maxSelectedCount(env.maxSelectedCount())
                        .selectedItems(new ArrayList<>(env.getSelectedItemSet())).get(), 1));
        // The organisation page picks several people or one, as the env's mode says.
        view.findViewById(R.id.entry_organization).setOnClickListener(v -> env.addFragment(OrganizationFragment.newInstance(
                env.isMultiple() ? OrganizationFragment.MODE_SELECT_USER : OrganizationFragment.MODE_SELECT_SINGLE_USER)));
        view.findViewById(R.id.entry_contacts).setOnClickListener(v -> env.addFragment(SpecialContactsFragment.newInstance()));
        view.findViewById(R.id.entry_groups).setOnClickListener(v -> env.addFragment(GroupsFragment.newInstance()));
        RecyclerView list = view.findViewById(R.id.recent_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SessionAdapter();
        list.setAdapter(adapter);
        // Recent chats are hidden with their title when only people may be picked; fetchData then
        // loads nothing either.
        boolean showRecent = env != null && !env.onlySelectUser();
        list.setVisibility(showRecent ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.recent_title).setVisibility(showRecent ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fetchData() {
        if (env() == null || env().onlySelectUser()) return;
        // Runs on an io thread; bindToLifecycle ties the load to this page's lifecycle, and the
        // result is applied on the main thread.
        Observable.fromCallable(() -> {
            List<SessionSelectedItem> items = new ArrayList<>();
            for (IMSession session : SessionManager.get().queryAll()) {
                SidType type = SidManager.get().getType(session.getSid());
                // Group chats keep their local team info as the tag, which onBindViewHolder reads
                // for the avatar; a group whose lookup throws is left out. Contacts stay, the file
                // transfer assistant stays only when the handler supports it, and any other type
                // is dropped. E.g. a group, a contact and the assistant with supportFileTransfer
                // false give two rows, if the group's lookup succeeds.
                if (type == SidType.GROUPCHAT) {
                    try {
                        session.setTag(GroupManager.get().getTeam(session.getSid(), DataFetchType.LOCAL));
                    } catch (Exception e) {
                        continue;
                    }
                } else if (type != SidType.CONTACT && !(type == SidType.FILE_TRANSFER && env().supportFileTransfer())) {
                    continue;
                }
                items.add(new SessionSelectedItem(session));
            }
            return items;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<SessionSelectedItem>>(getContext()) {
                    @Override
                    public void onSuccess(List<SessionSelectedItem> items) {
                        // The list is replaced whole on the main thread, so rows never mix two
                        // loads.
                        sessions.clear();
                        sessions.addAll(items);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    // Empty body: a failed load is only logged, in onFailed.
                    @Override
                    public void report(Context context, Throwable e) {
                    }
                });
    }

    @Override
    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        // Redraws all rows so the check boxes show or hide at once.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChange(@NonNull SelectedItem item) {
        // -1 when the item is not a recent chat here (e.g. a person picked on another page); then
        // no row is redrawn.
        int index = sessions.indexOf(item);
        if (adapter != null && index >= 0) adapter.notifyItemChanged(index);
    }

    private class SessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous subclass, since ViewHolder is abstract; the row's views are looked up
            // on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.p_contacts_recycler_item_session, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SessionSelectedItem item = sessions.get(position);
            ImageView avatar = holder.itemView.findViewById(R.id.avatar);
            TextView name = holder.itemView.findViewById(R.id.name);
            McCheckBox checkBox = holder.itemView.findViewById(R.id.checkbox);
            name.setText(item.name());
            if (item.isGroup()) {
                GlideUtil.loadGroupHead(avatar, (com.drarezo.im.api.model.TeamInfo) item.getSession().getTag());
            } else {
                GlideUtil.createContactHead(avatar, item.avatarKey(), item.appkey());
            }
            // The box doesn't toggle itself; its state comes only from setCheckBoxCanChooseOwn,
            // which reads the env's picks.
            checkBox.enableToggleOnClick(false);
            checkBox.setVisibility(multiMode ? View.VISIBLE : View.GONE);
            if (multiMode) env().setCheckBoxCanChooseOwn(checkBox, item);
            holder.itemView.setOnClickListener(v -> {
                ChooseEnv env = env();
                // checkSelected comes first and may tell the user why the chat can't be picked.
                // Then a tap ends a single choice, or in multiple choice toggles the chat in the
                // shared model and redraws its row at its current adapter position.
                if (env == null || !env.checkSelected(item)) return;
                if (!multiMode) {
                    env.setResult(item);
                } else if (env.getSelectedItemSet().contains(item)) {
                    env.removeSelected(item);
                    notifyItemChanged(holder.getAdapterPosition());
                } else {
                    env.addSelected(item);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return sessions.size();
        }
    }
}
