/*
 * Lists the members of one chat group and hands a tapped member to a listener, without picking
 * anything itself. newInstance stores the group id in the arguments; fetchData reads it, loads the
 * members on an io thread and pairs each with its organisation user record. The adapter built in
 * doOnViewCreated then draws them from the members list. Whoever shows the page must set the
 * listener for taps to do anything.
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

import com.drarezo.contacts.choose.item.MemberSelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.branoro.connect.R;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The members of a chat group (argument "teamId"); tapping one hands it to the listener. */
public class GroupMemberFragment extends McChooseFragment {
    /**
     * Argument key of the group id.
     */
    private static final String TEAM_ID = "teamId";
    private final List<MemberSelectedItem> members = new ArrayList<>();
    private OnMemberItemClickListener onMemberItemClickListener;
    /**
     * Built in doOnViewCreated; fetchData's onSuccess uses it to redraw.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static GroupMemberFragment newInstance(String teamId) {
        GroupMemberFragment fragment = new GroupMemberFragment();
        Bundle args = new Bundle();
        args.putString(TEAM_ID, teamId);
        // Kept in the arguments, which Android restores when the fragment is recreated.
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnMemberItemClickListener(OnMemberItemClickListener listener) {
        this.onMemberItemClickListener = listener;
    }

    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once; later calls return the kept view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_group_member, container, false);
        }
        return fragmentView;
    }

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.member_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.p_contacts_recycler_item_user, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MemberSelectedItem item = members.get(position);
                GlideUtil.createContactHead((ImageView) holder.itemView.findViewById(R.id.avatar), item.avatarKey(), item.appkey());
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(item.name());
                // No check box: this page doesn't pick, it only reports taps.
                holder.itemView.findViewById(R.id.checkbox).setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v -> {
                    // The listener is read at tap time, so setting it after binding still works;
                    // with none set the tap does nothing.
                    if (onMemberItemClickListener != null) onMemberItemClickListener.onMemberItemClick(holder, item);
                });
            }

            @Override
            public int getItemCount() {
                return members.size();
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        // Null when there are no arguments; it is passed to getMembers as it is.
        String teamId = getArguments() == null ? null : getArguments().getString(TEAM_ID);
        Observable.fromCallable(() -> {
            List<MemberSelectedItem> items = new ArrayList<>();
            // Fetched LOCAL_REMOTE on the io thread. Each member's user record is looked up by
            // account and the member's app key, or the app's own key when the member has none.
            for (Member member : GroupManager.get().getMembers(teamId, DataFetchType.LOCAL_REMOTE)) {
                items.add(new MemberSelectedItem(member, OrgDaoFactory.getUserDao(getContext())
                        .searchUserByUid(member.getAccount(), member.getAccountApp() == null ? MucSdk.appKey() : member.getAccountApp())));
            }
            return items;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<MemberSelectedItem>>(getContext()) {
                    @Override
                    public void onSuccess(List<MemberSelectedItem> items) {
                        // The list is replaced whole on the main thread, so rows never mix two
                        // loads.
                        members.clear();
                        members.addAll(items);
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

    /**
     * Told of a tapped member together with its row's holder.
     */
    public interface OnMemberItemClickListener {
        void onMemberItemClick(RecyclerView.ViewHolder holder, MemberSelectedItem item);
    }
}
