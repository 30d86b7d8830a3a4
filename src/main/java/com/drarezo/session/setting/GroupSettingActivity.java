/*
 * Shows and edits the settings of one group chat, chosen by the sid intent extra: a header with
 * icon, name and id, a one-page member preview, sticky and mute switches, and actions to dismiss,
 * quit, clear history, share a QR code or open related screens. onCreate hands its body to UiHook
 * page-open advice, and that body binds views, reads sid and starts async loads that write back to
 * views on the main thread. Team events from MIMClient re-run getGroup and refreshMembers.
 * refreshMembers stores the member list, and refreshWithCurrentMember uses the signed-in user's
 * role to decide which rows show and what the bottom button does. Every loader queries by sid, so
 * sid must be read first.
 */
package com.drarezo.session.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.coco.CocoHelperKt;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectedViewModel;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.activity.GroupMemberActivity;
import com.drarezo.session.adapter.GroupSettingMemberAdapter;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.roaming.RoamingFileActivity;
import com.drarezo.session.roaming.RoamingIndexActivity;
import com.drarezo.session.roaming.RoamingMediaActivity;
import com.drarezo.session.widget.AppbarZoomBehavior;
import com.drarezo.session.widget.pagerManager.PagerConfig;
import com.drarezo.session.widget.pagerManager.PagerGridLayoutManager;
import com.drarezo.session.widget.pagerManager.PagerGridSnapHelper;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.SettingBean;
import com.branoro.events.RecModeChangeEvent;
import com.branoro.fragment.McDialogFragment;
import com.branoro.fragment.McShareDialogFragment;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.AppUtil;
import com.branoro.utils.BitmapUtil;
import com.branoro.utils.DepartGroupMarkHelper;
import com.branoro.utils.VCardUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.saicmotor.imap.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@NBSInstrumented
public class GroupSettingActivity extends McBaseActivity {
    /**
     * Intent extra keys shared with IntentBuilder. onCreate reads back only the sid key, while
     * clickGroupFile, clickGroupImage and clickHistory copy the whole incoming intent, so name and
     * uid reach those screens too.
     */
    private static final String EXTRA_SID = "sid";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_UID = "uid";
    /**
     * Static part for the onCreate join point, built by the static initializer before any instance
     * exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    public NBSTraceUnit _nbs_trace;

    /**
     * The fields below are filled by ButterKnife.bind inside the onCreate body and are null until
     * that call has run.
     */
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(com.branoro.connect.R.id.group_setting_icon)
    AppCompatImageView iconIV;
    @BindView(com.branoro.connect.R.id.group_setting_name)
    AppCompatTextView groupNameTV;
    @BindView(com.branoro.connect.R.id.group_setting_id)
    AppCompatTextView groupIdTV;
    @BindView(com.branoro.connect.R.id.group_setting_member_num)
    AppCompatTextView memberNumTV;
    @BindView(com.branoro.connect.R.id.group_setting_edit_layout)
    RelativeLayout editLayout;
    @BindView(com.branoro.connect.R.id.group_setting_manager_layout)
    RelativeLayout managerLayout;
    @BindView(com.branoro.wrap.R.id.recycle_view)
    RecyclerView memberRecyclerView;
    @BindView(com.branoro.connect.R.id.group_mute_layout)
    RelativeLayout muteLayout;
    @BindView(com.branoro.connect.R.id.group_mute_tv)
    AppCompatTextView muteTV;
    @BindView(com.branoro.connect.R.id.button)
    Button button;
    @BindView(com.branoro.connect.R.id.sticky_switch)
    Switch stickySwitch;
    @BindView(com.branoro.connect.R.id.mute_switch)
    Switch muteSwitch;
    @BindView(com.branoro.connect.R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(com.branoro.connect.R.id.group_setting_head_layout)
    LinearLayout groupHeadLayout;
    @BindView(com.branoro.connect.R.id.p_session_group_coco_setting)
    TextView cocoSetting;
    @BindView(com.branoro.connect.R.id.p_session_group_coco_tips)
    View cocoTips;


    /**
     * Group id taken from the launching intent; every team, session, setting and message query in
     * this class is keyed by it.
     */
    private String sid;
    /**
     * Holds the most recently shown rec-mode sheet, so MuteAdapter's click handler can dismiss the
     * sheet it belongs to.
     */
    private McActionSheet muteSheet;
    /**
     * The signed-in user's member entry, set by refreshWithCurrentMember. It is null until the
     * member list loads, and clickBulletin and clickCoco do nothing while it is null.
     */
    private Member currentMember;
    private GroupSettingMemberAdapter groupSettingMemberAdapter;
    /**
     * Latest member list from refreshMembers, stored before the role scan starts. addMember,
     * getCurUserMember and the Coco member-row handler read it, and clickGroupMember does nothing
     * while it is null.
     */
    private List<Member> members;
    /**
     * Read from the "open" flag of the "coco" object in the team's client-custom JSON. It is
     * forced to false when that parse throws.
     */
    private boolean isCoco;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("GroupSettingActivity.java", GroupSettingActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.session.setting.GroupSettingActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 182);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.transparentStatusBar(this);
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    public Drawable getNavigationIconDrawable() {
        // mutate gives this drawable its own state, so the white SRC_IN tint does not recolour
        // other users of the same navigation icon.
        Drawable drawable = super.getNavigationIconDrawable().mutate();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    static final void onCreate_aroundBody0(GroupSettingActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // A static method cannot call super, so the framework onCreate is reached through the
        // private callSuperOnCreate helper.
        activity.callSuperOnCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, or bind finds no views and the
        // annotated fields stay null.
        activity.setContentView(com.branoro.connect.R.layout.activity_group_setting);
        ButterKnife.bind(activity);
        // sid is read before any loader below starts, since each of them queries by it.
        activity.sid = activity.getIntent().getStringExtra(EXTRA_SID);
        // The header fills from local data only at first; later team events switch to remote
        // fetches.
        activity.getGroup(DataFetchType.LOCAL);
        // initMembers creates the adapter that refreshMembers fills, so it must run before any
        // member refresh.
        activity.initMembers();
        activity.refreshStickySwitch();
        activity.refreshMuteSwitch();
        activity.refreshMuteText();
        // Registers the team event listener bound to this activity's lifecycle, and hooks the
        // app-bar zoom behaviour to the header layout.
        activity.registerListener();
        activity.setWindowLightStatusBar(false);
        // The Coco entry row is made visible only when the feature is enabled. As elsewhere in
        // this class, VdsAgent is told of each visibility change right after it is made.
        if (CocoHelperKt.isCocoEnable()) {
            View cocoLayout = activity.findViewById(com.branoro.connect.R.id.coco_layout);
            cocoLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cocoLayout, View.VISIBLE);
        }
        activity.setWidgetDrawable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            // The onCreate body is wrapped in a closure and given, with a join point recording
            // this call, to UiHook's page-open advice. NBS tracing starts before this and is
            // closed after it.
            UiHook.aspectOf().aroundJoinPageOpenPoint(new GroupSettingActivity$AjcClosure1(
                    new Object[]{this, savedInstanceState, point}).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // Checked throwables from the advice leave unchanged through rethrow, so onCreate
            // needs no throws clause.
            throw rethrow(throwable);
        }
    }

    private void setWidgetDrawable() {
        AppCompatImageView groupSettingHeadBg = findViewById(com.branoro.connect.R.id.group_setting_head_bg);
        groupSettingHeadBg.setBackgroundDrawable(ContextCompat.getDrawable(this, com.branoro.connect.R.drawable.p_session_group_setting_bg));
    }

    private void registerListener() {
        MIMClient.listener(new TeamListener() {

            // Every callback except created acts only when the event's group id equals sid;
            // created opens the chat of any newly created team.
            @Override
            public void creatorChange(String removeAccount, String account, String sid) {
                if (TextUtils.equals(sid, GroupSettingActivity.this.sid)) {
                    getGroup(DataFetchType.LOCAL);
                    refreshMembers();
                }
            }

            @Override
            public void dismissed(String s, String sid, String sourceAccount) {
                if (TextUtils.equals(sid, GroupSettingActivity.this.sid)) {
                    finish();
                }
            }

            @Override
            public void created(TeamInfo teamInfo) {
                if (teamInfo != null) {
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing chat screen forward and closes
                    // the activities above it, this one included.
                    V5ChatActivity.intent(GroupSettingActivity.this)
                            .uid(teamInfo.getTeam_id())
                            .name(teamInfo.getName())
                            .sid(teamInfo.getTeam_id())
                            .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .start();
                }
            }

            @Override
            public void infoChange(TeamInfo teamInfo) {
                if (teamInfo != null && TextUtils.equals(teamInfo.getTeam_id(), GroupSettingActivity.this.sid)) {
                    // When resumed, the header is fetched with REMOTE; otherwise LOCAL_REMOTE is
                    // used. The member list is then reloaded too.
                    getGroup(isResumedState() ? DataFetchType.REMOTE : DataFetchType.LOCAL_REMOTE);
                    refreshMembers();
                }
            }

            @Override
            public void membersAdded(List<String> list, String sid, String sourceAccount, List<String> tags, List<String> pins) {
                if (TextUtils.equals(GroupSettingActivity.this.sid, sid)) {
                    getGroup(isResumedState() ? DataFetchType.REMOTE : DataFetchType.LOCAL_REMOTE);
                    refreshMembers();
                }
            }

            @Override
            public void quit(String sid, String from, String teamName, String nickInTeam) {
                if (TextUtils.equals(GroupSettingActivity.this.sid, sid)) {
                    // If the signed-in user is the one who left, the screen closes. Another member
                    // leaving only reloads the member list.
                    if (TextUtils.equals(from, MIMClient.getUsername())) {
                        finish();
                    } else {
                        refreshMembers();
                    }
                }
            }
        }).lifecycle(getLifecycle()).register();
        //滑动动画
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // The hook is installed only when the app bar's layout params carry a behaviour; with
        // none, the header does not follow the zoom.
        AppbarZoomBehavior behavior = (AppbarZoomBehavior) layoutParams.getBehavior();
        if (null != behavior) {
            behavior.setBottomChangeListener((bottom, stopBottom) -> {
                // Once the stop position reaches the bottom view's height, the head layout shifts
                // with it. For example, app bar height 600 and stopBottom 650 move it down by 50.
                if (stopBottom >= bottom.getHeight()) {
                    groupHeadLayout.setTranslationY(stopBottom - behavior.getAppbarHeight());
                }
            });
        }
    }


    private void initMembers() {
        groupSettingMemberAdapter = new GroupSettingMemberAdapter(this);
        PagerGridLayoutManager gridLayoutManager = new PagerGridLayoutManager(
                1, 7, 1);
        memberRecyclerView.setLayoutManager(gridLayoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(memberRecyclerView);
        PagerConfig.setMillisecondsPreInch(100);
        memberRecyclerView.setAdapter(groupSettingMemberAdapter);
        // Item clicks start out opening the member list. refreshWithCurrentMember replaces this
        // listener with GroupSettingActivity$5 for Coco groups.
        groupSettingMemberAdapter.setOnItemClick(new GroupSettingActivity$2(this));
        // The adapter must be attached before this first fill, which replaces its data once the
        // remote list arrives.
        refreshMembers();
    }

    /**
     * Package-private so GroupSettingActivity$2 can call it. It preloads the shared
     * SelectedViewModel with every current member as selected, then opens ChooseActivity in forced
     * multi-select mode for this group.
     */
    final void addMember() {
        // The selection items are built on an io thread from members, so this method relies on
        // refreshMembers having stored a list. Each member becomes a UserSelectedItem from its
        // account and app account.
        Observable<ArrayList<SelectedItem>> observable = Observable.fromCallable(() -> {
            ArrayList<SelectedItem> selectedItems = new ArrayList<>(members.size());
            for (Member member : members) {
                UserSelectedItem selectedItem = UserSelectedItem.compact(member.getAccount(),member.getAccountApp());
                selectedItems.add(selectedItem);
            }
            return selectedItems;
        });
        // Loading shows when the chain is subscribed, and onFinal hides it; report is left empty,
        // and failures are only logged.
        observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<ArrayList<SelectedItem>>(getContext()) {
                    @Override
                    public void report(Context context, Throwable e) {
                    }

                    @Override
                    public void onSuccess(ArrayList<SelectedItem> selectedItemArrayList) {
                        SelectedViewModel selectedViewModel = SelectedViewModel.Companion.attachViewModelProvider(getActivity());
                        // The view model is cleared first so picks from an earlier choose session
                        // do not mix with the current members.
                        selectedViewModel.clear();
                        selectedViewModel.setSelectedItems(selectedItemArrayList, false);
                        ChooseActivity.intent(getActivity())
                                .actionType(3)
                                .forceMulti(true)
                                .cancelAble(false)
                                .supportCustomerTitle(true)
                                .sid(sid)
                                .start();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                    }

                    @Override
                    public void onFinal() {
                        hideTipsDialog();
                    }
                });
    }

    /**
     * Loads the sticky state into the switch on an io thread, then installs a listener that writes
     * later toggles back. The listener is installed before the async load returns, so a loaded
     * value that differs from the switch's start state also fires it, writing that same state
     * back.
     */
    private void refreshStickySwitch() {
        Observable.just(sid)
                .map(sid -> {
                    IMSession session = SessionManager.get().query(sid);
                    // A missing session record counts as not sticky.
                    return session != null && session.isTop();
                })
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> stickySwitch.setChecked(b));
        stickySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            VdsAgent.lambdaOnCheckedChangedCompoundButton(buttonView, isChecked);
            // Each toggle runs on an io thread; the resulting session gets notifyChanged, and
            // errors are only logged.
            Observable.just(isChecked)
                    .subscribeOn(Schedulers.io())
                    .map(aBoolean -> {
                        IMSession session = SessionManager.get().query(sid);

                        // With no session yet, one is created from the team info with the chosen
                        // top flag, the current time, zero unread and extra "clear". It is then
                        // queried again, so notifyChanged has a session object.
                        if (session == null) {
                            TeamInfo team = GroupManager.get().getTeam(sid);
                            SessionManager.get().createWithLatestMessage(IMSession.builder()
                                    .sid(team.getTeam_id())
                                    .last(IMTime.currentTimeMillis())
                                    .serviceNo("")
                                    .groupId(team.getTeam_id())
                                    .isShown(true)
                                    .isTop(aBoolean).uid(team.getTeam_id())
                                    .name(team.getName())
                                    .extra("clear")
                                    .unread(0));
                            session = SessionManager.get().query(sid);
                        } else {
                            // An existing session only has its top flag switched to the new value.
                            SessionManager.get().toggleTopSession(session.getSid(), aBoolean);
                        }
                        // Returns the session, read again after creation when one was just created.
                        return session;
                    })
                    .compose(bindToLifecycle())
                    .doOnNext(IMSession::notifyChanged)
                    .subscribe(s -> {
                    }, throwable -> MLog.e(throwable));
        });
    }

    /**
     * Unlike the sticky switch, the mute listener is attached only after the stored state has been
     * applied, so loading the saved value does not trigger a write.
     */
    private void refreshMuteSwitch() {
        Observable.just(sid)
                .map(s -> SettingBean.getInstance().inMuteOrAid(sid))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    muteSwitch.setChecked(aBoolean);
                    // The rec-mode row is visible only while the switch is on, both after loading
                    // and after each toggle.
                    int visibility = aBoolean ? View.VISIBLE : View.GONE;
                    muteLayout.setVisibility(visibility);
                    VdsAgent.onSetViewVisibility(muteLayout, visibility);
                    addMuteSwitchListener();
                });
    }

    private void addMuteSwitchListener() {
        muteSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            VdsAgent.lambdaOnCheckedChangedCompoundButton(buttonView, isChecked);
            Observable.just(isChecked)
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .doOnNext(aBoolean -> {
                                boolean b1 = SettingBean.getInstance().inMuteOrAid(sid);
                                // Writes only when the switch differs from the stored state:
                                // turning on stores mode 1, and turning off stores mode 0. A
                                // toggle that matches what is stored writes nothing but still
                                // updates the row's visibility.
                                if (b1 ^ aBoolean) {
                                    SettingBean.getInstance().
                                            setTeamRecMode(sid, aBoolean ? 1 : 0);
                                }
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        int visibility = aBoolean ? View.VISIBLE : View.GONE;
                        muteLayout.setVisibility(visibility);
                        VdsAgent.onSetViewVisibility(muteLayout, visibility);
                    });
        });
    }

    /**
     * Reads the stored rec mode on the chat pool. It runs at create time and again on every
     * RecModeChangeEvent.
     */
    private void refreshMuteText() {
        Observable.just(sid)
                .map(s -> SettingBean.getInstance().getRecMode(sid))
                .subscribeOn(AppUtil.chatPool())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // Mode 1 and mode 2 pick their labels; any other mode, 0 included, leaves the
                    // current text unchanged.
                    switch (integer) {
                        case 1:
                            muteTV.setText(com.branoro.connect.R.string.mc_rec_mode_mute);
                            break;
                        case 2:
                            muteTV.setText(com.branoro.connect.R.string.mc_rec_mode_aid);
                            break;
                        default:
                            break;
                    }
                });
    }

    private void refreshMembers() {
        // Members are always fetched remotely on an io thread. An IM error reports its code and
        // message to the log and leaves the previous list in place.
        Observable.fromCallable(() -> GroupManager.get().getMembers(sid, DataFetchType.REMOTE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(members -> {
                    // The count shows the full list size, not the capped preview; 12 members read
                    // as 12 even though at most 7 show.
                    memberNumTV.setText(getString(com.branoro.connect.R.string.p_session_group_setting_member_num, members.size()));
                    refreshWithCurrentMember(members);
                }, new ImExceptionConsumer() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        MLog.e("errorCode:" + errorCode + " errorMsg:" + errorMsg);
                    }
                });
    }

    /**
     * Stores the list, then walks it on the main thread. Only the signed-in user's entry changes
     * anything, and that entry sets currentMember, the rows, the preview, the bottom button and
     * the Coco state.
     */
    private void refreshWithCurrentMember(List<Member> members) {
        this.members = members;
        Observable.fromIterable(members)
                .compose(bindToLifecycle())
                .subscribeOn(AppUtil.chatPool())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(member -> {
                    // Members are matched against MIMClient's username; every other member is
                    // skipped.
                    if (TextUtils.equals(member.getAccount(), MIMClient.getUsername())) {
                        currentMember = member;
                        // The local team lookup may return null. The role checks below allow for
                        // that, and in the Coco block a null team is caught and leaves isCoco
                        // false.
                        TeamInfo teamInfo = GroupManager.get().getTeam(sid, DataFetchType.LOCAL);
                        // Owner: the preview uses isManager true, both admin rows show, and the
                        // button dismisses. In a depart group the label is changed to the
                        // depart-group dismiss text.
                        if (member.isOwner()) {
                            refreshMemberIcon(members, true, teamInfo);
                            managerLayout.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(managerLayout, View.VISIBLE);
                            editLayout.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(editLayout, View.VISIBLE);
                            refreshButton(true);
                            if (teamInfo != null && teamInfo.isDepartGroup()) {
                                refreshDepartGroupButton(true);
                            }
                        } else if (member.isManager()) {
                            refreshMemberIcon(members, true, teamInfo);
                            managerLayout.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(managerLayout, View.VISIBLE);
                            editLayout.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(editLayout, View.VISIBLE);
                            refreshButton(false);
                            if (teamInfo != null && teamInfo.isDepartGroup()) {
                                managerLayout.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(managerLayout, View.GONE);
                                editLayout.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(editLayout, View.GONE);
                                refreshDepartGroupButton(false);
                            }
                        } else {
                            managerLayout.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(managerLayout, View.GONE);
                            editLayout.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(editLayout, View.GONE);
                            if (teamInfo != null && teamInfo.isEnable_member_invite()) {
                                refreshMemberIcon(members, true, teamInfo);
                            } else {
                                refreshMemberIcon(members, false, teamInfo);
                            }
                            refreshButton(false);
                            if (teamInfo != null && teamInfo.isDepartGroup()) {
                                refreshDepartGroupButton(false);
                            }
                        }
                        // Coco handling runs after the role setup, so it can override the button
                        // and row clicks set just above.
                        if (CocoHelperKt.isCocoEnable()) {
                            //如果是Coco群 做一下特殊处理
                            try {
                                // The return leaves only this member's handler, so with no
                                // client-custom data isCoco keeps its previous value.
                                if (TextUtils.isEmpty(teamInfo.getClientCustom())) {
                                    return;
                                }
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(teamInfo.getClientCustom());
                                // optJSONObject returns null when "coco" is absent, and the
                                // NullPointerException that follows is caught below and sets
                                // isCoco to false.
                                JSONObject json = jsonObject.optJSONObject("coco");
                                isCoco = json.optBoolean("open");
                                // For an open Coco group, the tip shows, the Coco setting row
                                // opens Coco edit, and the bottom button hides. The manage and
                                // edit rows open the Coco dialog, and grid clicks switch to
                                // GroupSettingActivity$5.
                                if (isCoco) {
                                    cocoTips.setVisibility(View.VISIBLE);
                                    VdsAgent.onSetViewVisibility(cocoTips, View.VISIBLE);
                                    cocoSetting.setOnClickListener(view -> {
                                        VdsAgent.lambdaOnClick(view);
                                        CocoHelperKt.enterCoco(GroupSettingActivity.this, sid, getCurUserMember(), "edit");
                                    });
                                    button.setVisibility(View.GONE);
                                    VdsAgent.onSetViewVisibility(button, View.GONE);
                                    // RxView.clicks installs its own click listener on each row,
                                    // replacing any earlier one. throttleFirst keeps only the
                                    // first click in each 500 ms window, so a double tap opens one
                                    // dialog.
                                    RxView.clicks(findViewById(com.branoro.connect.R.id.group_setting_manager_layout)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
                                        showCoCoDialog();
                                    });
                                    RxView.clicks(findViewById(com.branoro.connect.R.id.group_setting_edit_layout)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
                                        showCoCoDialog();
                                    });
                                    RxView.clicks(findViewById(com.branoro.connect.R.id.group_member_layout)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
                                        // Does the same as clickGroupMember and adds isCoCoGroup.
                                        // It uses the teamInfo captured when the handler was set
                                        // rather than a fresh lookup.
                                        if (this.members != null) {
                                            Intent intent = new Intent(getContext(), GroupMemberActivity.class);
                                            intent.putExtra("sid", sid);
                                            intent.putExtra("mode", 2);
                                            if (teamInfo != null) {
                                                intent.putExtra("isDepartGroup", teamInfo.isDepartGroup());
                                                intent.putExtra("isCoCoGroup", true);
                                            }
                                            startActivity(intent);
                                        }
                                    });
                                    groupSettingMemberAdapter.setOnItemClick(new GroupSettingActivity$5(this));
                                } else {
                                    cocoTips.setVisibility(View.GONE);
                                    VdsAgent.onSetViewVisibility(cocoTips, View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isCoco = false;
                            }
                        }
                    }
                }, throwable -> refreshMemberIcon(members, false, null));
    }
    /**
     * Package-private so GroupSettingActivity$5 can call it. The positive button opens Coco edit
     * for the member matched by getCurUserMember, and the negative button only closes the dialog.
     */
    final void showCoCoDialog(){
        new AlertDialog.Builder(this)
                .setMessage(com.branoro.connect.R.string.p_session_group_setting_coco_dialog)
                .setPositiveButton(com.branoro.connect.R.string.p_session_group_setting_coco, (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    //拉起coco的设置页面
                    CocoHelperKt.enterCoco(GroupSettingActivity.this, sid, getCurUserMember(), "edit");
                })
                .setNegativeButton(com.branoro.news.R.string.back, null)
                .show();
    }

    /**
     * Depart groups always get isManager false, whatever role was passed in.
     */
    private void refreshMemberIcon(List<Member> members, boolean isManager, TeamInfo teamInfo) {
        if (null != teamInfo && teamInfo.isDepartGroup()) {
            isManager = false;
        }
        // The preview holds up to 7 members, or 6 when isManager is true. With 10 members and
        // isManager true it shows subList(0, 6); with 5 members it shows all 5.
        int maxNum = isManager ? 6 : 7;
        groupSettingMemberAdapter.setData(members.size() > maxNum ? members.subList(0, maxNum) : members, isManager);
        groupSettingMemberAdapter.notifyDataSetChanged();
    }

    /**
     * true sets the dismiss label and dismiss tip, and false sets the quit label and quit message.
     * Each click is throttled to one per 500 ms and needs confirmation before dismissOrQuitGroup
     * runs.
     */
    private void refreshButton(boolean b) {
        button.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(button, View.VISIBLE);
        button.setText(b ? com.branoro.connect.R.string.p_session_group_setting_dismiss : com.branoro.connect.R.string.p_session_group_setting_quit);
        RxView.clicks(button).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v ->
                new AlertDialog.Builder(this)
                        .setMessage(b ? com.branoro.connect.R.string.p_session_group_setting_dismiss_tip : com.branoro.connect.R.string.p_session_group_setting_quit_msg)
                        .setPositiveButton(com.branoro.wrap.R.string.ok, (dialog, which) -> {
                            VdsAgent.lambdaOnDialogClick(dialog, which);
                            dismissOrQuitGroup(b);
                        })
                        .setNegativeButton(com.branoro.wrap.R.string.cancel, null)
                        .show()
        );
    }

    /**
     * Every call site passes only depart groups. true relabels the button and rebinds its click to
     * a confirmed dismiss, and false hides the button.
     */
    private void refreshDepartGroupButton(boolean permit) {
        if (permit) {
            button.setText(com.branoro.connect.R.string.p_session_depart_group_dismiss);
            RxView.clicks(button).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v ->
                    new AlertDialog.Builder(this)
                            .setMessage(permit ? com.branoro.connect.R.string.p_session_group_setting_dismiss_tip : com.branoro.connect.R.string.p_session_group_setting_quit_msg)
                            .setPositiveButton(com.branoro.wrap.R.string.ok, (dialog, which) -> {
                                VdsAgent.lambdaOnDialogClick(dialog, which);
                                dismissOrQuitGroup(permit);
                            })
                            .setNegativeButton(com.branoro.wrap.R.string.cancel, null)
                            .show()
            );
        } else {
            button.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(button, View.GONE);
        }

    }

    /**
     * Runs on the chat pool as the signed-in user: true dismisses the group, and false leaves it.
     * The screen then closes through the team listener's dismissed callback, or its quit callback
     * when the sender matches the username.
     */
    private void dismissOrQuitGroup(boolean b) {
        Observable.just(b)
                .subscribeOn(AppUtil.chatPool())
                .compose(bindToLifecycle())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        GroupManager.get().dismiss(sid, MIMClient.getUsername());
                    } else {
                        GroupManager.get().leave(sid, MIMClient.getUsername());
                    }
                });
    }


    /**
     * Loads team info with the given fetch mode on an io thread, then fills the header, the
     * toolbar title and the scroll fade on the main thread. Errors are only logged.
     */
    private void getGroup(DataFetchType dataFetchType) {
        Observable.just(sid)
                .map(sid -> GroupManager.get().getTeam(sid, dataFetchType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teamInfo -> {
                    GlideUtil.loadGroupHead(iconIV, teamInfo);
                    groupNameTV.setText(teamInfo.getName());
                    groupIdTV.setText(getString(com.branoro.connect.R.string.p_session_group_setting_id, teamInfo.getTeam_id()));
                    // Depart groups get a mark drawable before the id, with 10 px padding, and the
                    // QR code entry is hidden.
                    if (teamInfo.isDepartGroup()) {
                        Drawable groupMarkDrawable = DepartGroupMarkHelper.getGroupMarkDrawable(groupIdTV.getContext());
                        groupIdTV.setCompoundDrawablesWithIntrinsicBounds(groupMarkDrawable, null, null, null);
                        groupIdTV.setCompoundDrawablePadding(10);
                        View brcodeView = findViewById(com.branoro.connect.R.id.group_setting_brcode);
                        brcodeView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(brcodeView, View.GONE);
                    }
                    toolbarTitle.setText(teamInfo.getName());
                    // The title starts fully transparent and appears only as the header scrolls
                    // away.
                    toolbarTitle.setAlpha(0);
                    appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                        //verticalOffset最大为-header的高度，level代表滑动的临界百分比
                        int totalScrollRange = appBarLayout.getTotalScrollRange();
                        // level is the fraction scrolled. An offset of -270 in a 300 range gives
                        // 0.9, which is not above the threshold, so the title stays hidden and the
                        // header alpha is 0.1. Past 0.9, the title fades in with level and the
                        // header hides.
                        float level = Math.abs((float) verticalOffset / (float) totalScrollRange);
                        groupHeadLayout.setAlpha(1 - level);
                        if (level > 0.9) {
                            toolbarTitle.setAlpha(level);
                            groupHeadLayout.setAlpha(0);
                        } else {
                            toolbarTitle.setAlpha(0);
                            groupHeadLayout.setAlpha(1 - level);
                        }
                    });
                }, throwable -> MLog.e(throwable));
    }

    /**
     * Opens the group QR code screen only when local team info is found; a lookup that throws is
     * logged and nothing opens.
     */
    @OnClick(com.branoro.connect.R.id.group_setting_brcode)
    public void clickBrcode(View view) {
        TeamInfo teamInfo = null;
        try {
            teamInfo = GroupManager.get().getTeam(sid, DataFetchType.LOCAL);
        } catch (Exception e) {
            MLog.e(e);
        }
        if (null != teamInfo) {
            Intent intent = new Intent(getContext(), GroupQrCodeActivity.class);
            intent.putExtra("sid", sid);
            intent.putExtra("nameStr", teamInfo.getName());
            intent.putExtra("headInfo", teamInfo.getHeadinfo());
            intent.putExtra("teamInfo", teamInfo);
            startActivity(intent);
        }
    }

    /**
     * Reached from the share menu item. It renders a QR code for the group on an io thread, saves
     * it under the hash code of sid, and sends the file to the target chosen in the dialog.
     */
    private void share() {
        McShareDialogFragment dialogFragment = McShareDialogFragment.newInstance();
        dialogFragment.setOnShareListener(shareItem -> Observable.just(String.valueOf(sid.hashCode()))
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    // Loading shows while the code is drawn. The filter step hides it and drops an
                    // empty path, so no share starts when bitmapToImage returns an empty string.
                    showLoading(false);
                    int width = VCardUtil.completeWidth(300, getResources());
                    // The encoded data is the package name, then "#groupchat#", then sid; every
                    // other vCard field is passed as null.
                    Intent intent = VCardUtil.createVcardData(null, null, null, null, null, null,
                            getPackageName() + "#groupchat#" + sid);
                    Bitmap bitmap = VCardUtil.createVcard2DCode(getContext(), intent, width);
                    return BitmapUtil.bitmapToImage(getContext(), s, bitmap);
                })
                .filter(s -> {
                    hideTipsDialog();
                    return !TextUtils.isEmpty(s);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath -> {
                    // Mission sends the image path to ChooseActivity. WeChat, Moments, QQ and
                    // QZone share the file through ShareAction to the matching SHARE_MEDIA
                    // platform, and any other item does nothing.
                    switch (shareItem) {
                        case Mission:
                            ChooseActivity.intent(GroupSettingActivity.this)
                                    .actionType(7)
                                    .supportCustomerTitle(true)
                                    .qrCodePath(filePath)
                                    .start();
                            break;
                        case WeChat:
                            ShareAction wc = new ShareAction(GroupSettingActivity.this);
                            wc.withMedia(new UMImage(this, new File(filePath)));
                            wc.setPlatform(SHARE_MEDIA.WEIXIN)
                                    .share();
                            break;

                        case Moments:
                            ShareAction moments = new ShareAction(GroupSettingActivity.this);
                            moments.withMedia(new UMImage(this, new File(filePath)));
                            moments.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .share();
                            break;
                        case QQ:
                            ShareAction qq = new ShareAction(GroupSettingActivity.this);
                            qq.withMedia(new UMImage(this, new File(filePath)));
                            qq.setPlatform(SHARE_MEDIA.QQ)
                                    .share();
                            break;
                        case QZone:
                            ShareAction qZone = new ShareAction(GroupSettingActivity.this);
                            qZone.withMedia(new UMImage(this, new File(filePath)));
                            qZone.setPlatform(SHARE_MEDIA.QZONE)
                                    .share();
                            break;
                    }
                }));
        dialogFragment.show(getSupportFragmentManager());
    }

    @OnClick(com.branoro.connect.R.id.group_setting_bulletin)
    public void clickBulletin(View view) {
        // Does nothing until the member list has set currentMember, which is passed on so the
        // bulletin screen knows the user's entry.
        if (currentMember != null) {
            Intent intent = new Intent(getContext(), GroupBulletinActivity.class);
            intent.putExtra("sid", sid);
            intent.putExtra("member", currentMember);
            startActivity(intent);
        }
    }

    @OnClick(com.branoro.connect.R.id.coco_layout)
    public void clickCoco(View view) {
        if (currentMember != null) {
            CocoHelperKt.enterCoco(this, sid, getCurUserMember(), "create");
        }
    }

    /**
     * Matches by MucSdk.uid(), whereas refreshWithCurrentMember matches by MIMClient's username.
     * Returns null when members is null, empty or has no entry with that uid.
     */
    private Member getCurUserMember() {
        if (null != members && !members.isEmpty()) {
            Member dest;
            for (Member member : members) {
                if (TextUtils.equals(member.getAccount(), MucSdk.uid())) {
                    dest = member;
                    return dest;
                }
            }
        }

        return null;
    }


    @OnClick(com.branoro.connect.R.id.group_setting_group_file)
    public void clickGroupFile(View view) {
        // Copies the incoming intent, so every extra this screen was started with reaches the
        // roaming file screen; clickGroupImage and clickHistory work the same way.
        Intent intent = new Intent(getIntent());
        intent.setClass(getContext(), RoamingFileActivity.class);
        startActivity(intent);
    }

    @OnClick(com.branoro.connect.R.id.group_setting_group_image)
    public void clickGroupImage(View view) {
        Intent intent = new Intent(getIntent());
        intent.setClass(getContext(), RoamingMediaActivity.class);
        startActivity(intent);
    }

    @OnClick(com.branoro.connect.R.id.group_member_layout)
    public void clickGroupMember(View view) {
        // Does nothing before the first member list loads. A failing local team lookup is logged
        // and the screen still opens, just without isDepartGroup.
        if (members != null) {
            Intent intent = new Intent(getContext(), GroupMemberActivity.class);
            intent.putExtra("sid", sid);
            intent.putExtra("mode", 2);
            TeamInfo teamInfo = null;
            try {
                teamInfo = GroupManager.get().getTeam(sid, DataFetchType.LOCAL);
            } catch (Exception e) {
                MLog.e(e);
            }
            if (teamInfo != null) {
                intent.putExtra("isDepartGroup", teamInfo.isDepartGroup());
            }
            startActivity(intent);

        }
    }

    @OnClick(com.branoro.connect.R.id.group_setting_group_info)
    public void clickGroupInfo(View view) {
        // currentMember is passed as is, so it is null if the member list has not loaded yet.
        Intent intent = new Intent(getContext(), GroupInfoActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("member", currentMember);
        startActivity(intent);
    }

    @OnClick(com.branoro.connect.R.id.group_setting_manage)
    public void clickGroupManage(View view) {
        Intent intent = new Intent(getContext(), GroupManageActivity.class);
        intent.putExtra("sid", sid);
        startActivity(intent);
    }

    @OnClick(com.branoro.connect.R.id.group_setting_history)
    public void clickHistory(View view) {
        Intent intent = new Intent(getIntent());
        intent.setComponent(new ComponentName(getContext(), RoamingIndexActivity.class));
        startActivity(intent);
    }

    @OnClick(com.branoro.connect.R.id.group_setting_message_setting)
    public void clickMessageSetting(View view) {
        // A new sheet is built on every tap, and the field keeps the latest one so MuteAdapter can
        // dismiss it after a pick.
        muteSheet = new McActionSheet.Builder()
                .setAdapter(new MuteAdapter())
                .build();
        muteSheet.show(getSupportFragmentManager());
    }

    @OnClick(com.branoro.connect.R.id.group_setting_clear)
    public void clickClear(View view) {
        // The confirm button clears this group's messages on an io thread and then shows a
        // finished toast; cancel only closes the dialog.
        McDialogFragment.newInstance(new AlertDialog.Builder(this)
                .setMessage(com.branoro.connect.R.string.p_session_group_setting_clear_history)
                .setPositiveButton(com.branoro.connect.R.string.p_session_group_setting_delete_comfirm, (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    Observable.just(sid)
                            .subscribeOn(Schedulers.io())
                            .compose(bindToLifecycle())
                            .doOnNext(sid -> MessageManager.get().clear(sid))
                            .subscribe(s -> ToastUtils.showShort(getContext(), com.branoro.connect.R.string.chat_setting_finish_delete));
                })
                .setNegativeButton(com.branoro.wrap.R.string.cancel, null)
                .create()).show(getSupportFragmentManager());
    }

    /**
     * When a RecModeChangeEvent is delivered, the mode label is reloaded on the main thread, such
     * as after a pick in MuteAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecModeChangeEvent event) {
        refreshMuteText();
    }

    @Override
    public int getToolbarId() {
        return com.branoro.wrap.R.id.toolbar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating, so repeated calls do not stack items; the share
        // item is hidden right after inflating.
        menu.clear();
        getMenuInflater().inflate(com.branoro.connect.R.menu.group_setting_share, menu);
        MenuItem shareItem = menu.findItem(com.branoro.connect.R.id.action_group_setting_share);
        shareItem.setVisible(false);
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both analytics agents are notified on entry and again before each return, so the handled
        // path and the fallback path both report a result.
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == com.branoro.connect.R.id.action_group_setting_share) {
            share();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override brackets the framework call with NBS begin and end calls; onStart
     * and onStop also report to the application state monitor before super.
     */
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

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static around-body reach Activity.onCreate through super, which it cannot call on
     * its own.
     */
    private void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Fluent builder for the launch intent. Each setter puts its extra immediately, so a setter
     * called twice keeps the last value, and get returns the same intent that start uses.
     */
    public static class IntentBuilder {
        private Context context;
        private Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, GroupSettingActivity.class);
        }

        public IntentBuilder sid(String sid) {
            this.intent.putExtra(EXTRA_SID, sid);
            return this;
        }

        public IntentBuilder name(String name) {
            this.intent.putExtra(EXTRA_NAME, name);
            return this;
        }

        public IntentBuilder uid(String uid) {
            this.intent.putExtra(EXTRA_UID, uid);
            return this;
        }

        /**
         * {@link Context#startActivity(Intent)} with the built intent
         */
        public void start() {
            context.startActivity(intent);
        }

        /**
         * @return intent to start {@link GroupSettingActivity}
         */
        public Intent get() {
            return intent;
        }
    }

    private class MuteAdapter extends RecyclerView.Adapter<McActionSheet.ItemHolder> {
        /**
         * Row i maps to rec mode i + 1: row 0, the mute label, stores mode 1, and row 1, the aid
         * label, stores mode 2. These match the numbers refreshMuteText maps back to labels.
         */
        private Integer[] data = new Integer[2];

        private MuteAdapter() {
            data[0] = com.branoro.connect.R.string.mc_rec_mode_mute;
            data[1] = com.branoro.connect.R.string.mc_rec_mode_aid;
        }

        @NonNull
        @Override
        public McActionSheet.ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new McActionSheet.ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.branoro.news.R.layout.mc_ui_recycler_item_action_sheet_option, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull McActionSheet.ItemHolder itemHolder, int i) {
            itemHolder.option.setText(data[i]);
            itemHolder.option.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // The mode is written on the calling thread, and doFinally then dismisses the
                // sheet on the UI thread once the chain ends.
                Observable.just(i)
                        .doFinally(() -> {
                            if (null != muteSheet) {
                                runOnUiThread(() -> muteSheet.dismiss());
                            }
                        })
                        .subscribe(position -> {
                            switch (i) {
                                case 0:
                                    SettingBean.getInstance().setTeamRecMode(sid, 1);
                                    break;
                                case 1:
                                    SettingBean.getInstance().setTeamRecMode(sid, 2);
                                    break;
                                default:
                                    break;
                            }
                        });
            });
        }

        @Override
        public int getItemCount() {
            // Always 2, one row for each label in data.
            return data.length;
        }
    }
}
