/*
 * Shows the signed-in user's teams as a list with two sections, teams the user owns and teams the
 * user only joined, under a search row. Users can dismiss or leave teams one at a time by swiping,
 * or several at once through multi-select. getGroupData reads teams from local storage on an io
 * thread, builds both sections, their click handlers and a HeaderAdapter, and sets the result on
 * the RecyclerView on the main thread. TeamListener callbacks rerun that load. The groupsAdapters
 * array and headerAdapter are replaced on each load and read later by the option-click listener,
 * the dialogs and cancelMulSelect, so those act on the most recent load.
 */
package com.drarezo.session.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.coco.CocoHelperKt;
import com.drarezo.contacts.adapter.GroupListAdapter;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.TeamLoadedListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.session.activity.GroupActivity;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.bean.DifferentBean;
import com.branoro.bean.ErrorTipBean;
import com.branoro.fragment.McBaseFragment;
import com.branoro.widget.watermark.WaterMarkDrawable;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.saicmotor.imap.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Registers itself as a TeamListener in afterViews, so team changes reported by MIMClient trigger
 * reloads. The NBS tracing calls wrap each lifecycle override around its superclass call.
 */
@NBSInstrumented
public class GroupFragment extends McBaseFragment implements TeamListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.action_delete)
    Button action_delete;
    @BindView(com.branoro.connect.R.id.select_layout)
    View select_layout;
    /**
     * Built by each load; multi-select calls setVisible(false) on it and cancelMulSelect calls
     * setVisible(true).
     */
    HeaderAdapter headerAdapter;
    /**
     * Index 0 holds the section for teams whose owner equals MucSdk.uid() and index 1 holds every
     * other team. Both entries are null until the first load's map step runs, and each later load
     * replaces them.
     */
    GroupListAdapter[] groupsAdapters = new GroupListAdapter[2];
    /**
     * Set when a team is created while the fragment is not resumed, so the list reloads on resume.
     */
    private volatile boolean reloadOnResume;

    public static GroupFragment newInstance() {
        return new GroupFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.session.fragment.GroupFragment");
        View view = inflater.inflate(R.layout.fragment_group_list, container, false);
        // Binding must happen before afterViews runs, since afterViews and the listeners touch
        // recyclerView, action_delete and select_layout.
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.session.fragment.GroupFragment");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView so that getView() already returns the inflated
        // root for the watermark foreground.
        afterViews();
    }

    private void afterViews() {

        if (DifferentBean.getInstance().showOrgWaterMark()) {
            String waterMarkOrg = WaterMarkHelperKt.getWaterMarkOrg();
            if (!TextUtils.isEmpty(waterMarkOrg)) {
                WaterMarkDrawable drawable = new WaterMarkDrawable(waterMarkOrg);
                // View.setForeground exists only from API 23, so older devices get no watermark
                // even when one is configured.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getView().setForeground(drawable);
                }
            }
        }

        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The first load starts before the listeners are registered. The TeamLoadedListener only
        // hides the tips dialog when team loading fails.
        getGroupData();
        MIMClient.registerListener(getLifecycle(), new TeamLoadedListener() {
            @Override
            public void failed() {
                hideTipsDialog();
            }
        });
        MIMClient.registerListener(getLifecycle(), this);
    }

    @Override
    public void creatorChange(String teamId, String newCreatorId, String oldCreatorId) {
        getGroupData();
    }

    @Override
    public void dismissed(String teamId, String creator, String account) {
        getGroupData();
    }

    /**
     * New teams reload at once while resumed and otherwise on the next resume; p2p-joined teams
     * reload only while resumed; other team events reload at any time.
     */
    @Override
    public void created(TeamInfo teamInfo) {
        if (isResumed()) {
            getGroupData();
        } else {
            reloadOnResume = true;
        }
    }

    @Override
    public void infoChange(TeamInfo teamInfo) {
        getGroupData();
    }

    @Override
    public void p2pJoined(TeamInfo teamInfo, IMMessage addP2pMessage) {
        if (isResumed()) {
            getGroupData();
        }
    }

    @Override
    public void quit(String teamId, String creator, String quitAccount, String sign) {
        getGroupData();
    }

    private void getGroupData() {
        // The fetch and the whole map step run on the io scheduler, so the adapters and listeners
        // are built off the main thread. Only onSuccess, after observeOn, touches the
        // RecyclerView. bindToLifecycle ties the subscription to the fragment's lifecycle.
        Observable.fromCallable(() -> GroupManager.get().getTeams(DataFetchType.LOCAL))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .map((List<TeamInfo> teamInfos) -> {
                    List<TeamInfo> owner = new ArrayList<>();
                    List<TeamInfo> participants = new ArrayList<>();
                    for (TeamInfo teamInfo : teamInfos) {
                        // Example: teams A (owner is the current uid), B and C (other owners) give
                        // owner = [A] and participants = [B, C]. A team whose owner differs from
                        // the uid, including a null owner, goes to the joined section.
                        if (TextUtils.equals(teamInfo.getOwner(), MucSdk.uid())) {
                            owner.add(teamInfo);
                        } else {
                            participants.add(teamInfo);
                        }
                    }
                    // The first constructor argument, 0 or 1, matches the array index.
                    // onOptionClick uses the same value to tell the two sections apart.
                    groupsAdapters[0] = new GroupListAdapter(0, owner);
                    groupsAdapters[1] = new GroupListAdapter(1, participants);

                    // New handler objects are made on every load and each keeps a reference to
                    // this fragment.
                    ItemClickHandler itemClick = new ItemClickHandler(this);
                    SwipeClickHandler swipeClick = new SwipeClickHandler(this);
                    // Entering multi-select: a position of 0 means the owned section and turns off
                    // swiping in the joined section, and any other value means the joined section
                    // and turns off swiping in the owned one. The label on the delete button
                    // follows the chosen section.
                    GroupListAdapter.OnOptionSelectClickListener optionClick = new GroupListAdapter.OnOptionSelectClickListener() {
                        @Override
                        public void onOptionClick(GroupListAdapter.GroupChildHolder holder, TeamInfo teamInfo, int position) {
                            GroupListAdapter groupListAdapter;
                            if (position == 0) {
                                groupsAdapters[1].setSwipeEnable(false);
                                action_delete.setText(getString(R.string.p_session_dissmiss_group));
                                groupListAdapter = groupsAdapters[0];
                            } else {
                                action_delete.setText(getString(R.string.p_session_leave_group));
                                groupsAdapters[0].setSwipeEnable(false);
                                groupListAdapter = groupsAdapters[1];
                            }
                            // Coco teams are not added to the selected set when multi-select
                            // opens.
                            if (!isCoco(teamInfo)) {
                                groupListAdapter.getSelectedSet().add(teamInfo.getTeam_id());
                            }
                            ((GroupActivity) getActivity()).getNavigationButton().setOnClickListener(v -> {
                                VdsAgent.lambdaOnClick(v);
                                cancelMulSelect();
                            });
                            ((GroupActivity) getActivity()).getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            ((GroupActivity) getActivity()).getNavigationButton().setText(android.R.string.cancel);
                            ((GroupActivity) getActivity()).getmMenu().findItem(R.id.action_more).setVisible(false);
                            // The search row, the more menu item and the toolbar icon are hidden,
                            // and the bottom select_layout with the delete button is shown.
                            headerAdapter.setVisible(false);
                            select_layout.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(select_layout, View.VISIBLE);

                            action_delete.setOnClickListener(v -> {
                                VdsAgent.lambdaOnClick(v);
                                // Dismiss or leave is chosen from the team that opened
                                // multi-select; a null owner counts as joined.
                                if (TextUtils.equals(teamInfo.getOwner(), MucSdk.uid())) {
                                    new android.support.v7.app.AlertDialog.Builder(getActivity())
                                            .setMessage(R.string.p_contacts_group_multi_dismiss_message)
                                            .setPositiveButton(R.string.p_session_dissmiss_group,
                                                    (DialogInterface dialog, int which) -> {
                                                        VdsAgent.lambdaOnDialogClick(dialog, which);
                                                        // Only teams from this load's owner list whose ids
                                                        // are in section 0's selected set are dismissed.
                                                        // Each one sends its own request through
                                                        // dismissGroup, then the multi-select UI is
                                                        // restored.
                                                        Set<String> selectedSet = groupsAdapters[0].getSelectedSet();
                                                        for (TeamInfo team : owner) {
                                                            if (selectedSet.contains(team.getTeam_id()))
                                                                dismissGroup(team);
                                                        }
                                                        cancelMulSelect();
                                                    })
                                            .setNegativeButton(android.R.string.cancel, null)
                                            .show();
                                } else {
                                    new android.support.v7.app.AlertDialog.Builder(getActivity())
                                            .setMessage(R.string.p_contacts_group_multi_exit_message)
                                            .setPositiveButton(R.string.p_session_leave_group,
                                                    (DialogInterface dialog, int which) -> {
                                                        VdsAgent.lambdaOnDialogClick(dialog, which);
                                                        // Teams from the joined list are left only when
                                                        // their id is in section 1's selected set and
                                                        // isDepartGroup is false.
                                                        Set<String> selectedSet = groupsAdapters[1].getSelectedSet();
                                                        for (TeamInfo team : participants) {
                                                            if (selectedSet.contains(team.getTeam_id()) && !team.isDepartGroup())
                                                                leaveGroup(team);
                                                        }
                                                        cancelMulSelect();
                                                    })
                                            .setNegativeButton(android.R.string.cancel, null)
                                            .show();
                                }

                            });
                        }

                        @Override
                        public boolean onCheckClick(GroupListAdapter.GroupChildHolder holder, TeamInfo teamInfo, int position) {
                            if (isCoco(teamInfo)) {
                                showCoCoDialog(teamInfo);
                                return true;
                            }
                            return false;
                        }
                    };
                    // Both sections share one handler of each kind, so the handlers cannot tell
                    // which section raised a click except through the arguments they receive.
                    groupsAdapters[0].setOnItemClickListener(itemClick);
                    groupsAdapters[1].setOnItemClickListener(itemClick);
                    groupsAdapters[0].setOnSwipeClickListener(swipeClick);
                    groupsAdapters[1].setOnSwipeClickListener(swipeClick);
                    groupsAdapters[0].setOnOptionSelectClickListener(optionClick);
                    groupsAdapters[1].setOnOptionSelectClickListener(optionClick);
                    headerAdapter =
                            new HeaderAdapter(R.layout.view_mc_gray_common_search, groupsAdapters);
                    // Tapping the search row opens group search.
                    headerAdapter.getHeaderViewAdapter().setOnItemClickListener(v -> V5SearchActivity.searchGroup(getActivity()));
                    return headerAdapter;

                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<MergeAdapter>(Objects.requireNonNull(getContext())) {
                    @Override
                    public void onSuccess(MergeAdapter adapter) {
                        recyclerView.setAdapter(adapter);
                        // The count includes the search header row and each section's title and
                        // divider rows, so 5 items in total means there are no groups.
                        show(adapter.getItemCount() <= 5);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                        // A failed load is logged and the empty-state view is shown, just as for a
                        // list with no groups.
                        show(true);
                    }

                    @Override
                    public void onFinal() {
                        hideTipsDialog();
                    }

                    // show(true) binds an McEmptyLayout to the list and displays it with the
                    // no-group tip, and makes the RecyclerView INVISIBLE rather than GONE.
                    // show(false) hides the empty layout and makes the list visible again.
                    private void show(boolean show) {
                        McEmptyLayout emptyLayout = McEmptyLayout.bindTarget(recyclerView);
                        emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                        emptyLayout.setStateAppearance(0, getString(R.string.p_session_no_group_tip));
                        int visibility = show ? View.INVISIBLE : View.VISIBLE;
                        recyclerView.setVisibility(visibility);
                        VdsAgent.onSetViewVisibility(recyclerView, visibility);
                    }

                    @Override
                    public void report(Context context, Throwable tr) {

                    }

                });
    }

    /**
     * Sends one dismiss request for the team on the io scheduler. When an activity is attached and
     * MIMClient is not logged in, the filter shows a failure toast and drops the team without a
     * request. Errors reach ImExceptionConsumer, which shows a toast built by ErrorTipBean only
     * while the fragment still has a context. Nothing is reloaded here; the list reloads when a
     * TeamListener callback arrives.
     */
    final void dismissGroup(TeamInfo team) {
        Observable.just(team)
                .filter(teamInfo -> {
                    if (getActivity() != null && MIMClient.getStatus() != StatusCode.LOGIN_SUCCESS) {
                        ToastUtils.showShort(getActivity(), R.string.p_session_dissmiss_group_failed);
                        return false;
                    }
                    return true;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnNext(team1 -> GroupManager.get().dismiss(team1.getTeam_id(), MIMClient.getUsername()))
                .subscribe((teamInfo) -> {}, new ImExceptionConsumer() {
                    @Override
                    public void onError(String code, String msg) {
                        if (getContext() != null)
                            ToastUtils.showShort(getContext(), ErrorTipBean.getErrorMsg(code, msg));
                    }
                });
    }

    /**
     * Works like dismissGroup, but calls GroupManager.leave inside map and discards its result.
     * The filter shows the leave-specific failure toast.
     */
    final void leaveGroup(TeamInfo team) {
        Observable.just(team)
                .filter(teamInfo -> {
                    if (getActivity() != null && MIMClient.getStatus() != StatusCode.LOGIN_SUCCESS) {
                        ToastUtils.showShort(getActivity(), R.string.p_session_leave_group_failed);
                        return false;
                    }
                    return true;
                })
                .map(team1 -> GroupManager.get().leave(team1.getTeam_id(), MIMClient.getUsername()))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(b -> {}, new ImExceptionConsumer() {
                    @Override
                    public void onError(String code, String msg) {
                        if (getContext() != null)
                            ToastUtils.showShort(getContext(), ErrorTipBean.getErrorMsg(code, msg));

                    }
                });
    }

    /**
     * Reports whether the team's clientCustom JSON has a "coco" object whose "open" is true, and
     * only when the coco feature is on. Example: {"coco":{"open":true}} gives true, and an empty
     * clientCustom gives false without parsing. When "coco" is missing, optJSONObject returns
     * null; the exception that follows is caught and the method falls through to false, as it does
     * for malformed JSON.
     */
    final boolean isCoco(TeamInfo team) {
        if (CocoHelperKt.isCocoEnable()) {
            try {
                if (TextUtils.isEmpty(team.getClientCustom()))
                    return false;
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(team.getClientCustom());
                JSONObject coco = jsonObject.optJSONObject("coco");
                return coco.optBoolean("open");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Looks up the user's own Member record for the team from local storage before building the
     * dialog. If the lookup or the dialog throws, the error is logged and no dialog appears. The
     * positive button opens coco for the team in "edit" mode with that member.
     */
    final void showCoCoDialog(TeamInfo team) {
        try {
            Member member = GroupManager.get().getMember(team.getTeam_id(), MucSdk.uid(), MucSdk.appKey(), DataFetchType.LOCAL);
            new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setMessage(R.string.p_session_group_setting_coco_dialog)
                    .setPositiveButton(R.string.p_session_group_setting_coco,
                            (DialogInterface dialog, int which) -> {
                                VdsAgent.lambdaOnDialogClick(dialog, which);
                                CocoHelperKt.enterCoco(getActivity(), team.getTeam_id(), member, "edit");
                            })
                    .setNegativeButton(R.string.back, null)
                    .show();
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Leaves multi-select: the navigation button gets its icon and back action again at once. The
     * remaining UI changes, showing the search row, hiding select_layout, showing the more item
     * and turning multi mode off in both sections, are posted to the calling thread's looper and
     * run after the current message.
     */
    final void cancelMulSelect() {
        //还原UI
        ((GroupActivity) getActivity()).getNavigationButton().setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            getActivity().onBackPressed();
        });
        ((GroupActivity) getActivity()).getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(
                ((GroupActivity) getActivity()).getNavigationIconDrawable(), null, null, null);
        ((GroupActivity) getActivity()).getNavigationButton().setText(null);

        new Handler().post(() -> {
            headerAdapter.setVisible(true);
            select_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(select_layout, View.GONE);
            ((GroupActivity) getActivity()).getmMenu().findItem(R.id.action_more).setVisible(true);
            groupsAdapters[0].setMultiMode(false);
            groupsAdapters[1].setMultiMode(false);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
                 super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
           }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
           super.onPause();
    }

    @Override
    public void onResume() {
        // A team created while the fragment was not resumed sets reloadOnResume in created(). The
        // flag is cleared before the reload, so one resume reloads once.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.session.fragment.GroupFragment");
             super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            getGroupData();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.session.fragment.GroupFragment");
           }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.session.fragment.GroupFragment");
               super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.session.fragment.GroupFragment");
           }

    public NBSTraceUnit _nbs_trace;
}
