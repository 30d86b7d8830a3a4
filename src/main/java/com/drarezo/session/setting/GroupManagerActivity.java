/*
 * Lists a group's managers, with the edit action shown only to the owner. load fetches the members
 * from the server on an io thread, keeps those flagged as managers, and checks whether the current
 * user is the owner. The edit action opens the member screen in manager mode for a result. When
 * that screen returns RESULT_OK, load runs again, so the list reflects the change.
 */
package com.drarezo.session.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.activity.McBaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.session.activity.GroupMemberActivity;
import com.drarezo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The managers of a group; the owner changes them through the member list. Extra "sid". */
public class GroupManagerActivity extends McBaseActivity {

    /**
     * Request code used to recognise the member screen's result.
     */
    private static final int REQUEST_MANAGERS = 1;
    private String sid;
    private ArrayAdapter<Member> adapter;
    private TextView edit;
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_group_manager);
        setToolbarTitle(R.string.p_session_group_managers);
        sid = getIntent().getStringExtra("sid");
        ListView list = findViewById(R.id.list_view);
        empty = findViewById(R.id.empty_layout);
        edit = findViewById(R.id.group_manager_edit);
        // Rows show the member's in-team nickname, falling back to the application's nickname for
        // the account when it is null or empty.
        adapter = new ArrayAdapter<Member>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Member member = getItem(position);
                String nick = member.getNick_in_team();
                view.setText(nick == null || nick.isEmpty() ? CommonApplication.getApp().getNickName(member.getAccount()) : nick);
                return view;
            }
        };
        list.setAdapter(adapter);
        // Passes the sid and GroupMemberActivity.MODE_MANAGER so the member screen works on this
        // group's managers.
        edit.setOnClickListener(v -> startActivityForResult(new Intent(this, GroupMemberActivity.class)
                .putExtra("sid", sid).putExtra("mode", GroupMemberActivity.MODE_MANAGER), REQUEST_MANAGERS));
        // The first load runs at creation; later loads come only from a successful result.
        load();
    }

    private void load() {
        // The REMOTE fetch type is used, so a reload after editing asks the server.
        Observable.fromCallable(() -> GroupManager.get().getMembers(sid, DataFetchType.REMOTE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(members -> {
                    List<Member> managers = new ArrayList<>();
                    boolean owner = false;
                    for (Member member : members) {
                        if (member.isManager()) {
                            managers.add(member);
                        }
                        // The |= keeps the flag once any member is both owner and has the current
                        // username as account.
                        owner |= member.isOwner() && MIMClient.getUsername().equals(member.getAccount());
                    }
                    // Clearing before addAll makes a reload replace the list instead of appending
                    // to it.
                    adapter.clear();
                    adapter.addAll(managers);
                    empty.setVisibility(managers.isEmpty() ? View.VISIBLE : View.GONE);
                    // Non-owners never see the edit action, even when they are managers.
                    edit.setVisibility(owner ? View.VISIBLE : View.GONE);
                }, e -> ToastUtils.showShort(getContext(), e.getMessage()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list as it is.
        if (requestCode == REQUEST_MANAGERS && resultCode == RESULT_OK) {
            load();
        }
    }
}
