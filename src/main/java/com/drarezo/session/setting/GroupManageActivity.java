/*
 * Runs the group-management screen for the team whose id arrives in the launch intent. It shows
 * the number of managers, the current join mode and member-invite setting, and an
 * ownership-transfer entry when the current user owns the team. onCreate hands its work to the
 * page-open aspect, which runs onCreateBody through OnCreateClosure; that body binds views, reads
 * sid, loads the option labels, starts refreshMembers and refreshGroup, and registers listeners
 * that refresh or close the screen for events on this team. The join-mode and invite rows open
 * action sheets whose adapters save the chosen option through GroupManager and then dismiss the
 * sheet. The label arrays' index order is shared by refreshJoinModeAndInvite and both adapters, so
 * reordering the string resources changes both what is shown and what is saved.
 */
package com.drarezo.session.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.TeamManagerListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.session.activity.GroupMemberActivity;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 群管理
 *
 */
@NBSInstrumented
public class GroupManageActivity extends McBaseActivity {

    /**
     * Intent extra key for the team id; the screens launched from here receive the id under the
     * literal "sid", which is the same key.
     */
    public static final String EXTRA_SID = "sid";

    // join point of onCreate, passed to the UiHook page-open aspect
    private static JoinPoint.StaticPart onCreateStaticPart = null;

    public NBSTraceUnit _nbs_trace;

    /**
     * Join-mode labels: indexes 0, 1 and 2 stand for NO_VERIFY, NEED_VERIFY and REJECT_ALL in
     * refreshJoinModeAndInvite and in ModeAdapter alike, so the array needs at least three
     * entries.
     */
    private String[] modeArray;
    /**
     * Invite labels: index 0 means member invites are disabled and index 1 means enabled, both
     * when displaying and in InviteAdapter.
     */
    private String[] inviteArray;

    /**
     * Shows the count produced by refreshMembers, which counts managers only, not all members.
     */
    @BindView(R.id.group_setting_member_num)
    AppCompatTextView memberNumTV;
    @BindView(R.id.group_manager_mode)
    AppCompatTextView modeTV;
    @BindView(R.id.group_manager_invite)
    AppCompatTextView inviteTV;
    /**
     * Made visible only in refreshMembers for an owner and in creatorChange; nothing in this class
     * hides it again.
     */
    @BindView(R.id.transfer_tv)
    AppCompatTextView transferTV;
    /**
     * Hidden together with the invite and join-mode rows when the team is a depart group.
     */
    @BindView(R.id.manager_layout)
    View manageLayout;
    @BindView(R.id.join_mode_layout)
    View joinModeLayout;
    @BindView(R.id.invite_layout)
    View inviteLayout;

    /**
     * Rebuilt on each tap of the matching row and kept in a field so the adapter's doFinally can
     * dismiss the sheet that is currently showing.
     */
    private McActionSheet modeSheet, inviteSheet;
    /**
     * Created once in initAdapter and reused by every sheet built afterwards.
     */
    private RecyclerView.Adapter<McActionSheet.ItemHolder> modeAdapter, inviteAdapter;

    /**
     * Team id from EXTRA_SID; it stays null when the extra is missing, and every query, listener
     * filter and launched screen uses it.
     */
    String sid;
    /**
     * Current user's entry in the team, written by refreshMembers on the io thread before its
     * result is delivered to the main thread.
     */
    private Member member;

    static {
        // The static join point must exist before any onCreate builds its runtime join point from
        // it.
        initStaticParts();
    }

    /**
     * Describes onCreate's execution (name, declaring type, parameter and return type) for
     * Factory.makeJP in onCreate.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("GroupManageActivity.java", GroupManageActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.session.setting.GroupManageActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 75);
    }

    // body of onCreate, run by the aspect through OnCreateClosure
    static final void onCreateBody(final GroupManageActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // Calls Activity.onCreate through a helper, because this static method cannot use super on
        // the instance.
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_group_manage);
        // Binding must follow setContentView so the views it looks up already exist.
        ButterKnife.bind(activity);
        Bundle bundle = activity.getIntent().getExtras();
        // Without the extra, sid stays null, and TextUtils.equals then also treats a null team id
        // in an event as a match.
        if (bundle != null && bundle.containsKey(EXTRA_SID)) {
            activity.sid = bundle.getString(EXTRA_SID);
        }
        // The labels are loaded before the refreshes and adapters that index into them.
        activity.modeArray = activity.getResources().getStringArray(R.array.p_session_group_setting_join_mode);
        activity.inviteArray = activity.getResources().getStringArray(R.array.p_session_group_setting_invite_mode);
        activity.setToolbarTitle(activity.getString(R.string.p_session_group_setting_manage_group));
        activity.disableToolbarElevation();
        // Both refreshes read sid, so they have to come after the extras lookup.
        activity.refreshMembers();
        activity.refreshGroup();
        activity.initAdapter();
        // Team events are filtered to this team by id; the registration is tied to the activity's
        // lifecycle object.
        MIMClient.listener(new TeamListener() {
            @Override
            public void membersAdded(List<String> accountList, String tid, String nickName, List<String> managerList, List<String> originM) {
                if (TextUtils.equals(tid, activity.sid)) {
                    activity.refreshGroup();
                }
            }

            @Override
            public void quit(String tid, String opAccount, String userAccount, String tag) {
                if (TextUtils.equals(activity.sid, tid)) {
                    // Closes the screen only when the current user performed the quit; quits by
                    // others leave it open.
                    if (TextUtils.equals(opAccount, MIMClient.getUsername())) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void dismissed(String tid, String opAccount, String tag) {
                if (TextUtils.equals(opAccount, activity.sid)) {
                    activity.finish();
                }
            }

            @Override
            public void infoChange(TeamInfo teamInfo) {
                if (TextUtils.equals(teamInfo.getTeam_id(), activity.sid)) {
                    activity.refreshGroup();
                }
            }

            @Override
            public void creatorChange(String nOwner, String oOwner, String tid) {
                if (TextUtils.equals(tid, activity.sid)) {
                    // When the current user becomes the new owner, the screen is closed.
                    if (TextUtils.equals(nOwner, MIMClient.getUsername())) {
                        activity.finish();
                    } else if (TextUtils.equals(oOwner, MIMClient.getUsername())) {
                        activity.transferTV.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(activity.transferTV, View.VISIBLE);
                    }
                }
            }

            @Override
            public void p2pJoined(TeamInfo teamInfo, IMMessage message) {
            }
        }).lifecycle(activity.getLifecycle()).register();

        // Adding or removing managers changes the manager count, so refreshMembers recomputes it
        // for this team.
        MIMClient.listener(new TeamManagerListener() {
            @Override
            public void add(String tId, String opAccount, String[] managerList) {
                if (TextUtils.equals(tId, activity.sid)) {
                    activity.refreshMembers();
                }
            }

            @Override
            public void remove(String tId, String opAccount, String[] managerList) {
                if (TextUtils.equals(tId, activity.sid)) {
                    activity.refreshMembers();
                }
            }
        }).lifecycle(activity.getLifecycle()).register();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            // Runtime join point with this activity as both this and target and the bundle as the
            // single argument.
            JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, point};
            // The aspect decides when the closure runs; it unpacks args in this order (activity,
            // bundle, join point), so the array order must match OnCreateClosure.run.
            hook.aroundJoinPageOpenPoint(new OnCreateClosure(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Loads members from local and remote sources on the io scheduler and keeps only managers,
     * recording the current user's Member on the way. It then shows the count on the main thread
     * and reveals the transfer entry for an owner. For example, 6 members of which 2 are managers
     * give the label formatted with 2. The subscription is passed through bindToLifecycle().
     */
    final void refreshMembers() {
        final GroupManageActivity activity = this;
        Flowable.fromCallable(new Callable<List<Member>>() {
            @Override
            public List<Member> call() throws Exception {
                return GroupManager.get().getMembers(sid, DataFetchType.LOCAL_REMOTE);
            }
        }).map(new Function<List<Member>, List<Member>>() {
            @Override
            public List<Member> apply(List<Member> members) throws Exception {
                List<Member> managerList = new ArrayList<>();
                for (Member member : members) {
                    if (member.isManager()) {
                        managerList.add(member);
                    }
                    // map runs before accept for the same emission, so accept reads the member set
                    // here.
                    if (TextUtils.equals(member.getAccount(), MIMClient.getUsername())) {
                        activity.member = member;
                    }
                }
                return managerList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<List<Member>>() {
                    @Override
                    public void accept(List<Member> members) throws Exception {
                        memberNumTV.setText(getString(R.string.p_session_group_setting_member_num, members.size()));
                        // The transfer entry stays visible once shown; this branch never hides it
                        // for non-owners.
                        if (member.isOwner()) {
                            transferTV.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(transferTV, View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Reads the team for sid, captured when the method is called, and hands it to
     * refreshJoinModeAndInvite; observeOn posts that step to the main thread, so it runs after the
     * calling code returns.
     */
    final void refreshGroup() {
        final GroupManageActivity activity = this;
        Observable.just(sid)
                .map(new Function<String, TeamInfo>() {
                    @Override
                    public TeamInfo apply(String s) throws Exception {
                        return GroupManager.get().getTeam(s);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TeamInfo>() {
                    @Override
                    public void accept(TeamInfo teamInfo) throws Exception {
                        activity.refreshJoinModeAndInvite(teamInfo);
                    }
                });
    }







    /**
     * Sets the join-mode and invite labels from the team. For a depart group the three management
     * rows are hidden, but the labels are still set. A join mode other than the three cases leaves
     * modeTV's previous text.
     */
    private void refreshJoinModeAndInvite(TeamInfo team) {
        if (team.isDepartGroup()) {
            //隐藏管理
            manageLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(manageLayout, View.GONE);
            //隐藏邀请
            inviteLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(inviteLayout, View.GONE);
            //隐藏加群模式
            joinModeLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(joinModeLayout, View.GONE);
        }
        switch (team.getJoinModeType()) {
            case NO_VERIFY:
                modeTV.setText(modeArray[0]);
                break;
            case NEED_VERIFY:
                modeTV.setText(modeArray[1]);
                break;
            case REJECT_ALL:
                modeTV.setText(modeArray[2]);
                break;
        }
        // true shows inviteArray[1] and false shows inviteArray[0], matching InviteAdapter's
        // positions.
        if (team.isEnable_member_invite()) {
            inviteTV.setText(inviteArray[1]);
        } else {
            inviteTV.setText(inviteArray[0]);
        }
    }
    @OnClick(R.id.manager_layout)
    public void clickGroupMember(View view) {
        Intent intent = new Intent(getContext(),GroupManagerActivity.class);
        intent.putExtra("sid",sid);
        startActivity(intent);
    }

    @OnClick(R.id.join_mode_layout)
    public void clickJoinMode(View view) {
        // A fresh sheet is built on each tap and stored so ModeAdapter can dismiss it after
        // saving.
        modeSheet = new McActionSheet.Builder().setAdapter(modeAdapter).build();
        modeSheet.show(getSupportFragmentManager());
    }


    @OnClick(R.id.invite_layout)
    public void clickInvite(View view) {
        inviteSheet = new McActionSheet.Builder().setAdapter(inviteAdapter).build();
        inviteSheet.show(getSupportFragmentManager());
    }

    @OnClick(R.id.transfer_tv)
    public void clickTransfer(View view) {
        Intent intent = new Intent(getContext(),GroupMemberActivity.class);
        intent.putExtra("sid",sid);
        // The mode value 4 is read by GroupMemberActivity.
        intent.putExtra("mode", 4);
        startActivity(intent);
    }


    /**
     * The adapters read modeArray and inviteArray when bound, so they are built after the arrays
     * load.
     */
    private void initAdapter() {
        modeAdapter = new ModeAdapter();
        inviteAdapter = new InviteAdapter();
    }

    /**
     * The key, restart, resume, start and stop overrides only notify the performance agent around
     * the super calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * The unchecked cast to the type variable erases to Throwable, so a checked exception escapes
     * without being declared. The RuntimeException return type only lets callers write throw; the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateBody run Activity.onCreate for a given instance.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Lists the modeArray labels; tapping position p writes the matching join_mode string to the
     * locally cached team and saves it through updateTeamInfo as the current user.
     */
    private class ModeAdapter extends RecyclerView.Adapter<McActionSheet.ItemHolder> {

        @NonNull
        @Override
        public McActionSheet.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new McActionSheet.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(com.branoro.news.R.layout.mc_ui_recycler_item_action_sheet_option, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull McActionSheet.ItemHolder holder, final int position) {
            holder.option.setText(modeArray[position]);
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.lambdaOnClick(v);
                    // Loads the cached team, sets join_mode by position, saves it, then dismisses
                    // the sheet whether saving succeeded or failed. The labels are not touched
                    // here; they change only when refreshGroup runs again, for instance on an
                    // infoChange event.
                    Observable.just(position).map(new Function<Integer, TeamInfo>() {
                        @Override
                        public TeamInfo apply(Integer integer) throws Exception {
                            TeamInfo team = GroupManager.get().getTeam(sid, DataFetchType.LOCAL);
                            // Positions 0, 1 and 2 give noVerify, needVerify and rejectAll, the
                            // same order refreshJoinModeAndInvite uses for NO_VERIFY, NEED_VERIFY
                            // and REJECT_ALL; a position above 2 saves the team unchanged.
                            switch (position) {
                                case 0:
                                    team.setJoin_mode("noVerify");
                                    break;
                                case 1:
                                    team.setJoin_mode("needVerify");
                                    break;
                                case 2:
                                    team.setJoin_mode("rejectAll");
                                    break;
                            }
                            return team;
                        }
                    }).doOnNext(new Consumer<TeamInfo>() {
                        @Override
                        public void accept(TeamInfo team) throws Exception {
                            GroupManager.get().updateTeamInfo(team, MIMClient.getUsername());
                        }
                    }).doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Dismissal is posted to the UI thread, since doFinally runs on
                            // whichever thread finished the chain.
                            if (modeSheet != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        modeSheet.dismiss();
                                    }
                                });
                            }
                        }
                    }).subscribe();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One option per join-mode label.
            return modeArray.length;
        }
    }

    /**
     * Same flow as ModeAdapter, but for the member-invite flag: position 0 disables it and
     * position 1 enables it, matching the labels in refreshJoinModeAndInvite.
     */
    private class InviteAdapter extends RecyclerView.Adapter<McActionSheet.ItemHolder> {

        @NonNull
        @Override
        public McActionSheet.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new McActionSheet.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(com.branoro.news.R.layout.mc_ui_recycler_item_action_sheet_option, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull McActionSheet.ItemHolder holder, final int position) {
            holder.option.setText(inviteArray[position]);
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.lambdaOnClick(v);
                    Observable.just(position)
                            .map(new Function<Integer, TeamInfo>() {
                                @Override
                                public TeamInfo apply(Integer integer) throws Exception {
                                    TeamInfo team = GroupManager.get().getTeam(sid, DataFetchType.LOCAL);
                                    switch (position) {
                                        case 0:
                                            team.setEnable_member_invite(false);
                                            break;
                                        case 1:
                                            team.setEnable_member_invite(true);
                                            break;
                                    }
                                    return team;
                                }
                            })
                            .doOnNext(new Consumer<TeamInfo>() {
                                @Override
                                public void accept(TeamInfo teamInfo) throws Exception {
                                    GroupManager.get().updateTeamInfo(teamInfo, MIMClient.getUsername());
                                }
                            })
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Posted to the UI thread for the same reason as in
                                    // ModeAdapter.
                                    if (inviteSheet != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                inviteSheet.dismiss();
                                            }
                                        });
                                    }
                                }
                            }).subscribe();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One option per invite label.
            return inviteArray.length;
        }
    }
}
