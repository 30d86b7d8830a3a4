/*
 * Shows one group, picked by the sid extra, and lets the user either open its chat, if already a
 * member, or apply to join it. onCreate and onClick do no work of their own: each wraps this, its
 * argument and a JoinPoint in a closure and hands it to UiHook's around-advice, which runs
 * onCreateBody or onClickBody. onCreateBody checks membership, shows one of two buttons, loads the
 * group into the teamInfo field and only then attaches the click listeners, so clickApply and
 * jumpToChatActivity run after teamInfo is set. A TeamListener registered there opens the chat and
 * closes this screen when a join for this sid is reported.
 */
package com.drarezo.session.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ErrorTipBean;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.AppUtil;
import com.branoro.utils.DepartGroupMarkHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class GroupJoinActivity extends McBaseActivity implements View.OnClickListener {

    /**
     * The "sid" and "name" extras are read back in onCreateBody; sid keys the membership check,
     * the team load, the apply request and the join-event match.
     */
    public static void start(Context context, String sid, String name) {
        Intent intent = new Intent(context, GroupJoinActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * All five view fields stay null until ButterKnife.bind runs in onCreateBody, after
     * setContentView.
     */
    @BindView(R.id.img_group_head)
    ImageView groupHeadIv;
    @BindView(R.id.tv_group_name)
    TextView groupNameTv;
    @BindView(R.id.quit_or_apply)
    TextView quitOrApplyBtn;
    @BindView(R.id.start_to_groupchat)
    TextView startToGroupchatBtn;
    @BindView(R.id.tv_depart_group_tip)
    TextView departGroupTip;

    /**
     * Both are copied from the launch intent in onCreateBody; sid is read again later, from
     * background threads and from the TeamListener.
     */
    String sid;
    String name;
    /**
     * Null until the team load in onCreateBody succeeds. clickApply returns early while it is
     * null; jumpToChatActivity reads it without a check and relies on listeners being attached
     * only after it is assigned.
     */
    private TeamInfo teamInfo;

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_apply_to_add_group;
    }

    /**
     * Branches on the group's join mode. "rejectAll" shows a dialog the user cannot cancel, whose
     * button finishes the activity; "needVerify" and "noVerify" send an apply request; any other
     * mode does nothing.
     */
    void clickApply() {
        if (teamInfo == null) {
            return;
        }
        switch (teamInfo.getJoin_mode()) {
            case "rejectAll":
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setMessage(R.string.mc_join_group_reject_all).setPositiveButton(R.string.tips_i_known, (dialogInterface, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialogInterface, which);
                    finish();
                }).setCancelable(false);
                AlertDialog dialog = builder.show();
                VdsAgent.showAlertDialogBuilder(builder,dialog);
                break;
            case "needVerify":
            case "noVerify":
                // The loader shown here is hidden by hideTipsDialog in doFinally, which runs on
                // success, on error and on disposal alike.
                showLoading(false);
                // The apply request runs on AppUtil.chatPool(), the result is handled on the main
                // thread, and the subscription is tied to the activity's lifecycle through
                // bindToLifecycle.
                Observable.fromCallable(() -> GroupManager.get().apply(sid, MucSdk.curUserInfo().getName(), MucSdk.uid(), ""))
                        .subscribeOn(AppUtil.chatPool())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .doFinally(this::hideTipsDialog)
                        .subscribe(s -> {
                            // The waiting dialog appears only when the mode is "needVerify" and
                            // the returned value equals the team id; for example, with mode
                            // "noVerify", or with a different returned value, nothing is shown
                            // here.
                            if (teamInfo != null && TextUtils.equals(teamInfo.getJoin_mode(), "needVerify") && TextUtils.equals(teamInfo.getTeam_id(), s)) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext()).setMessage(R.string.mc_join_group_wait_checking).setPositiveButton(R.string.tips_i_known, (dialog1, which) -> {
                                    VdsAgent.lambdaOnDialogClick(dialog1, which);
                                    finish();
                                }).setCancelable(false);
                                AlertDialog dialog2 = builder1.show();
                                VdsAgent.showAlertDialogBuilder(builder1,dialog2);
                            }
                        }, new ImExceptionConsumer() {
                            // Failures become a short toast built from the error code and message
                            // by ErrorTipBean; the activity is not finished.
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                ToastUtils.showShort(getContext(), ErrorTipBean.getErrorMsg(errorCode, errorMsg));
                            }
                        });

                break;
        }

    }

    /**
     * Opens the chat with the team id passed as both sid and uid. It is called from onClickBody,
     * and the listener that leads there is attached only after teamInfo is assigned.
     */
    void jumpToChatActivity() {
        V5ChatActivity.intent(this).sid(teamInfo.getTeam_id()).name(teamInfo.getName()).uid(teamInfo.getTeam_id()).start();
    }

    /**
     * Reports the key code and the class name before passing the event on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;
    /**
     * onRestart, onResume and onStart each place the super call between an NBS begin call and an
     * end call; onStop reports the stop before calling super.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


    /**
     * Builds the static JoinPoint parts for onCreate and onClick, which the wrappers pass to
     * Factory.makeJP on every call. It runs from the static block below, placed after the two
     * field declarations, because static initializers run in source order: in a block placed above
     * them, the "= null" initializers would run afterwards and wipe out these values.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("GroupJoinActivity.java", GroupJoinActivity.class);
        onCreateJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("4", "onCreate", "com.drarezo.session.activity.GroupJoinActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 73);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.drarezo.session.activity.GroupJoinActivity", "android.view.View", "v", "", "void"), 216);
    }
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        initJoinPoints();
    }
    /**
     * Routes a click by view id: the apply button goes to clickApply and the chat button to
     * jumpToChatActivity; any other id is ignored.
     */
    static final void onClickBody(GroupJoinActivity groupJoinActivity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.quit_or_apply:
                groupJoinActivity.clickApply();
                return;
            case R.id.start_to_groupchat:
                groupJoinActivity.jumpToChatActivity();
                return;
            default:
                return;
        }
    }
    /**
     * Does the real creation work inside UiHook's advice. The order matters: super.onCreate comes
     * first, then setContentView, then ButterKnife.bind, because binding looks views up in the
     * layout that was just inflated.
     */
    static final void onCreateBody(GroupJoinActivity groupJoinActivity, Bundle savedInstanceState, JoinPoint joinPoint) {
        groupJoinActivity.super$onCreate(savedInstanceState);
        groupJoinActivity.setContentView(R.layout.activity_group_join);
        ButterKnife.bind(groupJoinActivity);
        groupJoinActivity.sid = groupJoinActivity.getIntent().getStringExtra("sid");
        groupJoinActivity.name = groupJoinActivity.getIntent().getStringExtra("name");
        // The listener is registered against the activity's Lifecycle. When p2pJoined reports a
        // team whose id equals sid, it toasts success, opens the chat and finishes; a null info or
        // another team's id is ignored.
        MIMClient.registerListener(groupJoinActivity.getLifecycle(), new TeamListener() {
            @Override
            public void p2pJoined(TeamInfo info, IMMessage message) {
                if (info != null && TextUtils.equals(groupJoinActivity.sid, info.getTeam_id())) {
                    ToastUtils.showShort(groupJoinActivity.getContext(), R.string.mc_join_group_success);
                    V5ChatActivity.intent(groupJoinActivity).sid(info.getTeam_id()).name(info.getName()).uid(info.getTeam_id()).start();
                    groupJoinActivity.finish();
                }
            }
        });
        // The user counts as a member when the remote getMember lookup returns a non-null record.
        // Any error in that lookup is replaced by a single false, so a failed check is treated as
        // "not a member" and the team still loads.
        Observable.fromCallable(() -> GroupManager.get().getMember(groupJoinActivity.sid, MucSdk.uid(),
                MucSdk.appKey(), DataFetchType.REMOTE) != null)
                .onErrorResumeNext(new Observable<Boolean>() {
                    @Override
                    protected void subscribeActual(Observer<? super Boolean> observer) {
                        observer.onNext(false);
                        observer.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> groupJoinActivity.showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aBoolean -> {
                    if (aBoolean) {
                        groupJoinActivity.startToGroupchatBtn.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(groupJoinActivity.startToGroupchatBtn, View.VISIBLE);
                    } else {
                        groupJoinActivity.quitOrApplyBtn.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(groupJoinActivity.quitOrApplyBtn, View.VISIBLE);
                    }
                })
                .observeOn(Schedulers.io())
                .map(aBoolean -> {
                    if (aBoolean) {
                        return GroupManager.get().getTeam(groupJoinActivity.sid, DataFetchType.LOCAL, false);
                    } else {
                        return GroupManager.get().getTeam(groupJoinActivity.sid, DataFetchType.LOCAL_REMOTE, false);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(groupJoinActivity.bindToLifecycle())
                .subscribe(teamInfo -> {
                            groupJoinActivity.hideTipsDialog();
                            groupJoinActivity.teamInfo = teamInfo;
                            GlideUtil.loadGroupHead(groupJoinActivity.groupHeadIv, teamInfo);
                            groupJoinActivity.groupNameTv.setText(teamInfo.getName());
                            // For a depart group, the name is marked and the apply button is
                            // disabled. The tip appears only when the apply button is the visible
                            // one, that is, for a non-member; a member's chat button is left as it
                            // is.
                            if (teamInfo.isDepartGroup()) {
                                DepartGroupMarkHelper.setDepartMark(groupJoinActivity.groupNameTv);
                                groupJoinActivity.quitOrApplyBtn.setEnabled(false);
                                if (groupJoinActivity.quitOrApplyBtn.getVisibility() == View.VISIBLE) {
                                    groupJoinActivity.departGroupTip.setVisibility(View.VISIBLE);
                                    VdsAgent.onSetViewVisibility(groupJoinActivity.departGroupTip, View.VISIBLE);
                                }
                            }
                            groupJoinActivity.startToGroupchatBtn.setOnClickListener(groupJoinActivity);
                            groupJoinActivity.quitOrApplyBtn.setOnClickListener(groupJoinActivity);
                        }, new ImExceptionConsumer() {
                            // Every error path first hides the loader that doOnSubscribe showed.
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                groupJoinActivity.hideTipsDialog();
                                // Code 19005 gets a dialog the user cannot cancel, whose OK
                                // finishes the activity; any other code becomes a toast, and the
                                // screen stays open.
                                if (TextUtils.equals(errorCode, "19005")) {//群被解散
                                    AlertDialog.Builder builder = new AlertDialog.Builder(groupJoinActivity.getContext()).setMessage(R.string.p_session_group_dismissed_tip)
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                                                VdsAgent.lambdaOnDialogClick(dialogInterface, which);
                                                groupJoinActivity.finish();
                                            });
                                    AlertDialog alertDialog = builder.show();
                                    VdsAgent.showAlertDialogBuilder(builder, alertDialog);
                                    return;
                                }
                                ToastUtils.showShort(groupJoinActivity.getContext(), ErrorTipBean.getErrorMsg(errorCode, errorMsg));
                            }

                            @Override
                            public void onOtherError(Throwable t) {
                                super.onOtherError(t);
                                groupJoinActivity.hideTipsDialog();
                                AlertDialog.Builder builder = new AlertDialog.Builder(groupJoinActivity.getContext()).setMessage(R.string.p_session_group_dismissed_tip)
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                                            VdsAgent.lambdaOnDialogClick(dialogInterface, which);
                                            groupJoinActivity.finish();
                                        });
                                AlertDialog alertDialog = builder.show();
                                VdsAgent.showAlertDialogBuilder(builder, alertDialog);
                            }
                        }
                );
    }
    /**
     * Starts the trace, then passes CreateClosure, holding this, the Bundle and a JoinPoint made
     * from onCreateJoinPoint, to UiHook's page-open advice; onCreateBody runs when the advice
     * proceeds into the closure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            UiHook.aspectOf().aroundJoinPageOpenPoint(new GroupJoinActivity$CreateClosure(new Object[]{ this, savedInstanceState, Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState)}).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // onCreate cannot declare Throwable, so rethrow lets anything the advice throws,
            // checked or not, escape unchanged.
            throw rethrow(throwable);
        }
    }
    /**
     * onCreateBody is static and so cannot write super.onCreate itself; this private helper
     * forwards the call to McBaseActivity.onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Uses the same wrapping as onCreate: the click is reported to VdsAgent and NBS, UiHook's
     * click advice runs onClickBody through ClickClosure, and the exit call follows only if
     * nothing was thrown.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this,v);
            NBSActionInstrumentation.onClickEventEnter(v,this);
            UiHook.aspectOf().aroundJoinClickPoint(new GroupJoinActivity$ClickClosure(new Object[]{ this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T has no constraint at the call sites and appears only in the throws clause, so Java
        // infers it as RuntimeException. The cast is unchecked and the original Throwable is
        // thrown as it is; the RuntimeException return type exists only so callers can write
        // "throw rethrow(...)".
        throw (T) thrown;
    }
}
