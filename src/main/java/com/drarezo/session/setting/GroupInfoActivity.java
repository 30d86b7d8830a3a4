/*
 * Shows the group's head, name, id, owner nickname and member count, loaded on an io thread with
 * the LOCAL_REMOTE fetch type. The id shown is the session id taken from the intent. Owners and
 * managers can tap the name to open a rename dialog. A confirmed new name is written into the
 * loaded TeamInfo, sent with updateTeamInfo, and the returned TeamInfo is shown through the same
 * show method.
 */
package com.drarezo.session.setting;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.activity.McBaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The group's head, name, number, owner and member count; the owner and managers rename it.
 * Extras "sid" and "member" (the current user's membership).
 */
public class GroupInfoActivity extends McBaseActivity {

    private String sid;
    /**
     * The last TeamInfo passed to show. It is null until the first load, and rename does nothing
     * before then.
     */
    private TeamInfo teamInfo;
    /**
     * Group name view; it is also the tap target for renaming.
     */
    private TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_group_info);
        setToolbarTitle(R.string.p_session_group_info);
        sid = getIntent().getStringExtra("sid");
        Member member = (Member) getIntent().getSerializableExtra("member");
        name = findViewById(R.id.group_name);
        ((TextView) findViewById(R.id.group_id)).setText(sid);
        // Without owner or manager rights, no listener is attached, so tapping the name does
        // nothing.
        if (member != null && (member.isOwner() || member.isManager())) {
            name.setOnClickListener(v -> rename());
        }
        // Runs GroupManager.getTeam off the main thread and hands the result to show on the main
        // thread.
        Observable.fromCallable(() -> GroupManager.get().getTeam(sid, DataFetchType.LOCAL_REMOTE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::show, e -> ToastUtils.showShort(getContext(), e.getMessage()));
    }

    private void show(TeamInfo team) {
        // Stored so rename can prefill the dialog and send an update based on this object.
        teamInfo = team;
        name.setText(team.getName());
        // The owner field is an account, turned into a nickname by the application.
        GlideUtil.loadGroupHead((ImageView) findViewById(R.id.group_head), team);
        ((TextView) findViewById(R.id.group_owner)).setText(CommonApplication.getApp().getNickName(team.getOwner()));
        ((TextView) findViewById(R.id.group_member_num)).setText(String.valueOf(team.getMember_num()));
    }

    /**
     * Prompts for a new name in a dialog prefilled with the current one.
     */
    private void rename() {
        if (teamInfo == null) {
            return;
        }
        EditText input = new EditText(this);
        input.setText(teamInfo.getName());
        new AlertDialog.Builder(this)
                .setTitle(R.string.p_session_group_rename)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String value = input.getText().toString().trim();
                    // A blank name, or one equal to the current name, sends no request.
                    if (TextUtils.isEmpty(value) || value.equals(teamInfo.getName())) {
                        return;
                    }
                    // The name is written into the held TeamInfo before the request, and that
                    // object is what updateTeamInfo receives together with the current username.
                    teamInfo.setName(value);
                    // Whatever updateTeamInfo returns goes to show, which replaces teamInfo and
                    // refreshes every field.
                    Observable.fromCallable(() -> GroupManager.get().updateTeamInfo(teamInfo, MIMClient.getUsername()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle())
                            .subscribe(this::show, e -> ToastUtils.showShort(getContext(), e.getMessage()));
                })
                .show();
    }
}
