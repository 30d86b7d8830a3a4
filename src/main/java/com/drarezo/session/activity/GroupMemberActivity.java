/*
 * Lists the members of the group in the "sid" extra, sorted and grouped under letter headers, with
 * a sidebar that jumps to a letter. The "mode" extra decides what a tap does. Browse opens a
 * contact card. Manager toggles the member in the chosen strip above the OK button. Transfer asks
 * before handing ownership to that member. load() fetches members off the main thread and feeds
 * MemberAdapter, whose letter index drives the sidebar. saveManagers compares the chosen list with
 * each member's current manager flag and sends only the differences.
 */
package com.drarezo.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.activity.McBaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.serviceno.widget.Sidebar;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.github.promeg.pinyinhelper.Pinyin;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The members of a group, by initial. Extra "mode": 2 lists them (a tap opens the card), 3 picks
 * managers (several, confirmed with OK; the owner sets them), 4 picks the new owner.
 */
public class GroupMemberActivity extends McBaseActivity {

    /**
     * Values of the "mode" extra; when the extra is missing, MODE_BROWSE applies.
     */
    public static final int MODE_BROWSE = 2;
    public static final int MODE_MANAGER = 3;
    public static final int MODE_TRANSFER = 4;

    @BindView(R.id.group_member_list)
    PullToRefreshStickyListHeadersListView groupMemberList;
    @BindView(R.id.sidebar)
    Sidebar sidebar;
    @BindView(R.id.empty_layout)
    View emptyLayout;
    @BindView(R.id.dialog_tv)
    TextView dialogTv;
    @BindView(R.id.selected)
    RecyclerView selected;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.confirm_layout)
    View confirmLayout;

    private String sid;
    private int mode;
    private final MemberAdapter adapter = new MemberAdapter();
    /**
     * Members picked in manager mode, in the order they were picked. It is seeded with the current
     * managers after load. Both adapters and saveManagers read it, and it is matched through
     * List.contains and remove, so Member.equals decides identity.
     */
    private final List<Member> chosen = new ArrayList<>();
    private final ChosenAdapter chosenAdapter = new ChosenAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);
        sid = getIntent().getStringExtra("sid");
        mode = getIntent().getIntExtra("mode", MODE_BROWSE);
        setToolbarTitle(mode == MODE_TRANSFER ? R.string.p_session_group_transfer_title
                : mode == MODE_MANAGER ? R.string.p_session_group_manager_choose : R.string.p_session_group_member_title);
        // The chosen strip and the OK button are used only in manager mode.
        confirmLayout.setVisibility(mode == MODE_MANAGER ? View.VISIBLE : View.GONE);
        selected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selected.setAdapter(chosenAdapter);
        ok.setOnClickListener(v -> saveManagers());
        // Shows the OK label with a count of zero before any data arrives.
        refreshChosen();
        StickyListHeadersListView list = groupMemberList.getRefreshableView();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onMemberClick(adapter.getItem(position)));
        sidebar.setDialog(dialogTv);
        sidebar.setOnTouchingChangedListener(letter -> {
            // positionOf returns -1 for a letter with no members, and the list then stays where it
            // is.
            int position = adapter.positionOf(letter);
            if (position >= 0) {
                list.setSelection(position);
            }
        });
        load();
    }

    /**
     * Display name: the member's nickname in the group, falling back to the app's nickname for the
     * account.
     */
    private static String name(Member member) {
        String nick = member.getNick_in_team();
        return TextUtils.isEmpty(nick) ? CommonApplication.getApp().getNickName(member.getAccount()) : nick;
    }

    /**
     * Header letter: the first character of the name converted with Pinyin and uppercased. An
     * empty name, or any result outside A to Z, goes under "#". For example, a name starting with
     * "b" gives "B", and one starting with "3" gives "#".
     */
    private static String letter(Member member) {
        String name = name(member);
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = Character.toUpperCase(Pinyin.toPinyin(name.charAt(0)).charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private void load() {
        Observable.fromCallable(() -> {
            // Fetched from the server on each load and copied into a new list, because the list is
            // then edited and sorted.
            List<Member> members = new ArrayList<>(GroupManager.get().getMembers(sid, DataFetchType.REMOTE));
            if (mode != MODE_BROWSE) {
                // the owner can be neither chosen as manager nor as new owner
                for (int i = members.size() - 1; i >= 0; i--) {
                    // Walking from the end lets remove(i) run without shifting indexes that are
                    // still to be checked.
                    if (members.get(i).isOwner()) {
                        members.remove(i);
                    }
                }
            }
            // Orders by header letter with "#" last, then by name. This keeps every letter's
            // members next to each other, which setData's first-index map and getHeaderId rely on.
            // For example, letters "B", "#", "A" sort to "A", "B", "#".
            Collections.sort(members, (a, b) -> {
                String la = letter(a), lb = letter(b);
                if (!la.equals(lb)) {
                    return "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
                }
                return name(a).compareTo(name(b));
            });
            return members;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(members -> {
                    adapter.setData(members);
                    // In manager mode the current managers start out chosen, so saving without
                    // changes sends no request.
                    if (mode == MODE_MANAGER) {
                        for (Member member : members) {
                            if (member.isManager()) {
                                chosen.add(member);
                            }
                        }
                        refreshChosen();
                    }
                    // The empty layout is shown when the fetched list is empty, which outside
                    // browse mode includes a group whose only member is the owner.
                    emptyLayout.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> ToastUtils.showShort(getContext(), e.getMessage()));
    }

    private void onMemberClick(Member member) {
        if (mode == MODE_BROWSE) {
            // Opens the contact card by class name, passing the member's account as "uid" and app
            // key as "appkey".
            startActivity(new android.content.Intent().setClassName(this, "com.drarezo.contacts.activity.V5VCardActivity")
                    .putExtra("uid", member.getAccount()).putExtra("appkey", member.getAccountApp()));
        } else if (mode == MODE_MANAGER) {
            // Toggle: remove succeeds for a member who is already chosen, otherwise the member is
            // added. The list is redrawn so its check marks follow.
            if (!chosen.remove(member)) {
                chosen.add(member);
            }
            refreshChosen();
            adapter.notifyDataSetChanged();
        } else if (mode == MODE_TRANSFER && !TextUtils.equals(member.getAccount(), MIMClient.getUsername())) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.p_session_group_transfer_confirm, name(member)))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> transfer(member))
                    .show();
        }
    }

    /**
     * Transfers ownership on an io thread behind a loading dialog. Success returns RESULT_OK and
     * closes the screen; failure hides the dialog and shows the error, leaving the screen open.
     */
    private void transfer(Member member) {
        showLoading();
        Observable.fromCallable(() -> GroupManager.get().transferOwner(sid, member.getAccount()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(team -> {
                    hideTipsDialog();
                    setResult(Activity.RESULT_OK);
                    finish();
                }, e -> {
                    hideTipsDialog();
                    ToastUtils.showShort(getContext(), e.getMessage());
                });
    }

    /**
     * Sends only changes: a member who is chosen but not yet a manager goes to managers, and one
     * who is a manager but no longer chosen goes to plain. For example, chosen {A, B} with A
     * already a manager, and C a manager but not chosen, gives managers [B] and plain [C].
     */
    private void saveManagers() {
        List<String> managers = new ArrayList<>(), plain = new ArrayList<>();
        for (Member member : adapter.members) {
            if (chosen.contains(member) != member.isManager()) {
                (chosen.contains(member) ? managers : plain).add(member.getAccount());
            }
        }
        showLoading();
        Observable.fromCallable(() -> {
            // Each call is skipped when its list is empty. With both empty no request is made, yet
            // the screen still finishes with RESULT_OK.
            if (!managers.isEmpty()) {
                GroupManager.get().setManagers(sid, managers, true);
            }
            if (!plain.isEmpty()) {
                GroupManager.get().setManagers(sid, plain, false);
            }
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(done -> {
                    hideTipsDialog();
                    setResult(Activity.RESULT_OK);
                    finish();
                }, e -> {
                    hideTipsDialog();
                    ToastUtils.showShort(getContext(), e.getMessage());
                });
    }

    private void refreshChosen() {
        // The OK label carries the number of chosen members.
        ok.setText(getString(R.string.p_session_group_member_ok, chosen.size()));
        chosenAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a list row in code: an avatar, a name that takes the free width, and a role text. The
     * ids let getView find these views again in a recycled row.
     */
    private static View row(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        int p = SizeUtils.dp2px(parent.getContext(), 12);
        // 12dp of padding at the sides and half of that at the top and bottom.
        row.setPadding(p, p / 2, p, p / 2);
        ImageView avatar = new ImageView(parent.getContext());
        avatar.setId(R.id.avatar);
        int size = SizeUtils.dp2px(parent.getContext(), 40);
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setId(R.id.name);
        name.setPadding(p, 0, p, 0);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView role = new TextView(parent.getContext());
        role.setId(R.id.role);
        row.addView(role);
        return row;
    }

    private class MemberAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        final List<Member> members = new ArrayList<>();
        /**
         * First list position of each header letter, rebuilt on every setData. Because of the sort
         * in load, the first hit is the start of that letter's run.
         */
        final Map<String, Integer> firstOf = new LinkedHashMap<>();

        void setData(List<Member> list) {
            members.clear();
            members.addAll(list);
            firstOf.clear();
            for (int i = 0; i < members.size(); i++) {
                String letter = letter(members.get(i));
                if (!firstOf.containsKey(letter)) {
                    firstOf.put(letter, i);
                }
            }
            notifyDataSetChanged();
        }

        int positionOf(String letter) {
            Integer position = firstOf.get(letter);
            return position == null ? -1 : position;
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Member getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they are not stable across setData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, since every row comes from row().
            View view = convertView != null ? convertView : row(parent);
            Member member = getItem(position);
            GlideUtil.createContactHead((ImageView) view.findViewById(R.id.avatar), member.getAccount(), member.getAccountApp());
            ((TextView) view.findViewById(R.id.name)).setText(name(member));
            TextView role = view.findViewById(R.id.role);
            // Manager mode shows a check mark for chosen members; the other modes show an owner or
            // manager label.
            if (mode == MODE_MANAGER) {
                role.setText(chosen.contains(member) ? "\u2713" : "");
            } else {
                role.setText(member.isOwner() ? getString(R.string.p_session_group_owner)
                        : member.isManager() ? getString(R.string.p_session_group_manager) : "");
            }
            return view;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int p = SizeUtils.dp2px(parent.getContext(), 12);
            header.setPadding(p, p / 4, p, p / 4);
            header.setBackgroundColor(0xFFF0F0F0);
            header.setText(letter(getItem(position)));
            return header;
        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the letter's char code, for example 65 for "A" and 35 for "#", so
            // rows with the same letter share one header.
            return letter(getItem(position)).charAt(0);
        }
    }

    private class ChosenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView avatar = new ImageView(parent.getContext());
            int size = SizeUtils.dp2px(parent.getContext(), 36);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            // A margin of one eighth of the avatar size on every side.
            lp.setMargins(size / 8, size / 8, size / 8, size / 8);
            avatar.setLayoutParams(lp);
            return new RecyclerView.ViewHolder(avatar) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Member member = chosen.get(position);
            GlideUtil.createContactHead((ImageView) holder.itemView, member.getAccount(), member.getAccountApp());
            // Tapping a chosen avatar goes through onMemberClick, which in manager mode removes
            // the member from the chosen list.
            holder.itemView.setOnClickListener(v -> onMemberClick(member));
        }

        @Override
        public int getItemCount() {
            return chosen.size();
        }
    }
}
