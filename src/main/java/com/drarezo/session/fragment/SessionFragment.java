package com.drarezo.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.listener.SessionListener;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.SidType;
import com.drarezo.log.MLog;
import com.drarezo.me.events.HeadChangeEvent;
import com.drarezo.session.activity.AidActivity;
import com.drarezo.session.activity.GroupNoticeActivity;
import com.drarezo.session.adapter.SessionAdapter;
import com.drarezo.session.bean.SessionAdapterBean;
import com.drarezo.session.bean.V5SessionBean;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.events.SessionHasReadEvent;
import com.drarezo.session.utils.SessionLayoutManager;
import com.drarezo.session.widget.SessionRefreshLayout;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.pullRefreshLayout.OnRefreshListener;
import com.drarezo.widget.pullRefreshLayout.header.McPullRefreshHeader;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.assistant.activity.GroupMessageAssistantActivity;
import com.branoro.bean.RefreshBean;
import com.branoro.commonui.event.SessionUpdateReadEvent;
import com.branoro.events.MuteEvent;
import com.branoro.events.RecModeChangeEvent;
import com.branoro.events.TimeZoneChangeEvent;
import com.branoro.fragment.McBaseFragment;
import com.branoro.serviceno.SNSDK;
import com.branoro.serviceno.ServiceChatActivity;
import com.branoro.utils.AppUtil;
import com.branoro.utils.SessionDiffCallBack;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class SessionFragment extends McBaseFragment {
    public static final String EXTRA_AID_TYPE = "aid_type";

    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.pull_refresh_layout)
    public SessionRefreshLayout refreshLayout;
    private HeaderAdapter headerAdapter;
    protected SessionAdapter mAdapter;
    public SessionLayoutManager sessionLayoutManager;
    private Integer aidType = 0;
    public boolean isStop = false;
    public String mcPullRelease;
    private boolean isMultiMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        mcPullRelease = getResources().getString(com.branoro.connect.R.string.mc_pull_release);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.session.fragment.SessionFragment");
        View view =inflater.inflate(getLayoutRes(), container, false);
        ButterKnife.bind(this,view);
        getExtras();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,"com.drarezo.session.fragment.SessionFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterView();
    }

    private void getExtras() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            aidType = bundle.getInt(EXTRA_AID_TYPE, 0);
        }
    }

    protected void afterView() {
        mAdapter = new SessionAdapter(mContext, aidType);
        recyclerView.setLayoutManager(sessionLayoutManager = new SessionLayoutManager(recyclerView, mAdapter));
        headerAdapter = getHeaderAdapter();
        recyclerView.setAdapter(headerAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0L);
        mAdapter.setOnItemClick((session, position) -> {
            if (session != null) {
                List<Integer> positions = mAdapter.getOpenItems();
                // If any swipe menu is open, a tap only closes the open menus and does not open
                // the session. A position of RecyclerView.NO_POSITION in the list makes the tap
                // open the session instead.
                if (positions != null && !positions.isEmpty() && !positions.contains(RecyclerView.NO_POSITION)) {
                    //handle Swipe option menu,see SwipeLayout lib
                    List<SwipeLayout> swipeLayouts = mAdapter.getOpenLayouts();
                    for (int i = 0; i < swipeLayouts.size(); i++) {
                        if (swipeLayouts.get(i) != null) {
                            swipeLayouts.get(i).close(true);
                        }
                    }
                } else {
                    onItemClick(session);
                }
            }
        });

        mAdapter.setClearUnReadListener(session -> {
            updateReadState(session);
        });

        mAdapter.setOnOptionClickListener((parent, view, item, position) -> {
            handleMultiCheck();
        });

        McEmptyLayout.bindTarget(recyclerView)
                .bindAdapter(mAdapter)
                .padding(0, SizeUtils.dp2px(getContext(), 40), 0, 0)
                .requestShowTargetView()
                .setStateAppearance(0, com.branoro.connect.R.string.p_session_no_session_tip, com.branoro.connect.R.drawable.mc_ic_empty_layout_no_session);

        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setRefreshHeader(getRefreshHeader());
        // A pull refresh triggers a reload only when RefreshBean reports this fragment's key as
        // idle, so pulls during a pending reload are ignored.
        refreshLayout.setOnRefreshListener((OnRefreshListener) pullLayout -> {
            if (RefreshBean.isIdle(SessionFragment.class.getName())) {
                refreshListDelay();
            }
        });

        // The first load binds data directly, without diffing; later loads are debounced through
        // refreshListDelay.
        refreshList(true);

        MIMClient.registerListener(getLifecycle(), new MessageListener() {
            @Override
            public void mineRead(String[] sids, String[] readSids) {
                handleMineRead(sids, readSids);
            }

            @Override
            public void clear(String sid) {
                refreshListDelay();
            }
        });

        MIMClient.listener(new SessionListener() {
            /**
             * 状态改变回掉的方法
             *
             * @param session
             */
            @Override
            public void change(IMSession session) {
                // A null session means the change cannot be located, so the whole list is
                // reloaded.
                if (session == null) {
                    refreshListDelay();
                    return;
                }
                // Sessions accepted by filter cause a debounced full reload, and only when the
                // adapter already holds them; other sessions are serialised and merged in place.
                if (filter(session)) {
                    if (mAdapter.contain(session.getSid())) {
                        refreshListDelay();
                    }
                } else {
                    session.serial();
                    handleSessionChangeEvent(session);
                }
            }
        }).lifecycle(getLifecycle()).register();
    }

    /**
     * 处理是否处于多选状态
     */
    private void handleMultiCheck() {
        headerAdapter.setVisible(false);
        mAdapter.setEnableCheck(true);
        refreshLayout.setEnableRefresh(false);

        FrameLayout parent = (FrameLayout) getActivity().findViewById(R.id.main);
        ViewGroup titleView = (ViewGroup) getActivity().findViewById(R.id.title_layout);
        View toolbar = titleView.findViewById(com.branoro.connect.R.id.session_action_more_header);
        View bottomBar = parent.findViewById(com.branoro.connect.R.id.session_action_mode_bottom);
        // The bottom bar and header are inflated once and then only shown or hidden, so repeated
        // entries into multi-select reuse the same views.
        if (bottomBar == null) {
            bottomBar = getLayoutInflater().inflate(com.branoro.connect.R.layout.p_session_session_action_bottom_bar, parent, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            parent.addView(bottomBar, params);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }

        // Listeners and initial states below are reassigned on every entry, so state left over
        // from an earlier round is reset to "nothing selected".
        View.OnClickListener onCancelClickListener = v -> multiDone();
        if (toolbar == null) {
            View header = getLayoutInflater().inflate(com.branoro.connect.R.layout.p_session_session_action_header, titleView, true);
            header.findViewById(com.branoro.news.R.id.action_cancel).setOnClickListener(onCancelClickListener);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
        CheckBox checkBox = bottomBar.findViewById(com.branoro.news.R.id.action_select);
        // Toggles select-all: if nothing or only part of the list is checked, everything is
        // selected; if every row is already checked, all are cleared.
        checkBox.setOnClickListener(v -> mAdapter.setSelectAll(mAdapter.getCheckList().isEmpty() || mAdapter.getCheckList().size() < mAdapter.getItemCount()));
        Button optionRemark = (Button) bottomBar.findViewById(com.branoro.connect.R.id.action_remark);
        optionRemark.setOnClickListener(v -> {
            // The button's selected state doubles as its enabled flag; it only acts after the
            // multi-check listener has selected it.
            if (v.isSelected()) {
                for (IMSession session : mAdapter.getCheckList()) {
                    updateReadState(session);
                }
                // After marking the checked sessions read, multi-select mode is left the same way
                // the header's cancel button leaves it.
                onCancelClickListener.onClick(v);
            }
        });
        Button optionDelete = (Button) bottomBar.findViewById(com.saicmotor.imap.R.id.action_delete);
        optionDelete.setOnClickListener(v -> {
            if (v.isSelected()) {
                mAdapter.removeCheckedSession();
            }
        });

        checkBox.setText(com.branoro.connect.R.string.p_session_select_all);
        checkBox.setChecked(false);
        optionRemark.setSelected(false);
        optionDelete.setSelected(false);

        // The delete button is enabled whenever at least one session is checked. The mark-read
        // button is enabled only when the checked sessions have unread messages in total, and is
        // never switched off here while the selection is non-empty.
        mAdapter.setMultiCheckListener(list -> {
            if (!list.isEmpty()) {
                optionDelete.setSelected(true);
            } else {
                optionRemark.setSelected(false);
                optionDelete.setSelected(false);
            }

            int count = 0;
            for (IMSession item : list) {
                count += (item != null ? item.getUnread() : 0);
            }

            if (count > 0) {
                optionRemark.setSelected(true);
            }

            // The select-all box reads as checked only when the selection covers every item the
            // adapter reports.
            if (list.size() == mAdapter.getItemCount()) {
                checkBox.setChecked(true);
                checkBox.setText(com.branoro.connect.R.string.p_session_unselect_all);
            } else {
                checkBox.setChecked(false);
                checkBox.setText(com.branoro.connect.R.string.p_session_select_all);
            }
        });

        isMultiMode = true;
    }

    /**
     * Views are looked up under R.id.main, so the header inflated into the title layout must sit
     * under that container for this lookup to find it.
     */
    public void multiDone() {
        FrameLayout parent = (FrameLayout) getActivity().findViewById(R.id.main);
        View toolbar = parent.findViewById(com.branoro.connect.R.id.session_action_more_header);
        toolbar.setVisibility(View.GONE);
        View bottomBar = parent.findViewById(com.branoro.connect.R.id.session_action_mode_bottom);
        bottomBar.setVisibility(View.GONE);
        CheckBox checkBox = bottomBar.findViewById(com.branoro.news.R.id.action_select);
        checkBox.setChecked(false);
        headerAdapter.setVisible(true);
        mAdapter.setEnableCheck(false);
        refreshLayout.setEnableRefresh(true);
        isMultiMode = false;
    }

    private void handleMineRead(String[] sids, String[] readSids) {
        Observable.just(readSids).map(sidList -> {
            try {
                Integer[] position = new Integer[sidList.length];
                for (int i = 0; i < sidList.length; i++) {
                    String sid = sidList[i];
                    Integer realPosition = mAdapter.getRealPosition(sid);
                    // An sid with no adapter position is skipped and leaves a null entry. Any
                    // exception in the loop discards all positions and returns an empty array.
                    position[i] = realPosition;
                    if (realPosition == null) {
                        continue;
                    }
                    mAdapter.getItem(position[i]).setUnread(MessageManager.get().queryUnread(sid));
                }
                return position;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new Integer[0];
        }).subscribeOn(AppUtil.sessionPool())
                .compose(bindToLifecycle())
                .doOnNext(i -> SessionManager.get().refreshUnread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(position -> {
                    try {
                        // A single changed sid held by the list refreshes one row; otherwise
                        // (including the empty array from a failed lookup) the whole list rebinds.
                        if (position.length == 1 && position[0] != null) {
                            SessionAdapterBean.builder().context(getContext()).adapter(mAdapter).recyclerView(recyclerView).notifyItemChanged(position[0]);
                        } else {
                            SessionAdapterBean.builder().context(getContext()).adapter(mAdapter).recyclerView(recyclerView).notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, MLog::e);
    }

    @McAspect
    public void initWelcomeMessage(List<IMSession> data) {

    }

    private void onItemClick(IMSession session) {
        // Chats opened from an aid list (aidType 1 or 2) get rollback 2; the main session list
        // uses 0.
        int rollback = aidType == 0 ? 0 : 2;
        SidManager sidManager = SidManager.get();
        SidType sidType = sidManager.getType(sidManager.getOriginalSid(session.getSid()));
        switch (sidType) {
            case CONTACT:
            case GROUPCHAT:
            case FILE_TRANSFER:
                V5ChatActivity.intent(mActivity)
                        .sid(session.getSid())
                        .rollback(rollback)
                        .name(session.getName())
                        .lastUnread(session.getUnread())
                        .sessionUnread(V5SessionBean.Companion.getInstance().getUnReads() - session.getUnread())
                        .uid(session.getUid())
                        .start();
                break;
            case SERVICE_NO:
                // 跳转到服务号界面
                int serviceId = SNSDK.getServiceId(session.getSid());
                Intent intent1 = new Intent(getActivity(), ServiceChatActivity.class);
                intent1.putExtra("sid", serviceId);
                startActivity(intent1);
                break;
            case GROUP_ASSISTANT:
                startActivity(new Intent(mActivity, GroupMessageAssistantActivity.class));
                break;
            case GROUP_NOTICE:
                GroupNoticeActivity.intent(mActivity).sid(session.getSid())
                        .sessionUnreads(V5SessionBean.Companion.getInstance().getUnReads() - session.getUnread())
                        .start();
                break;
            case SN_AID:
                Intent snIntent = new Intent(mActivity, AidActivity.class);
                snIntent.putExtra("type", 2);
                startActivity(snIntent);
                break;
            case GROUP_AID:
                Intent aidIntent = new Intent(mActivity, AidActivity.class);
                aidIntent.putExtra("type", 1);
                startActivity(aidIntent);
                break;
            default:
                ToastUtils.showShort(getContext(), com.branoro.connect.R.string.mc_chat_unknown_type);
                break;
        }
        // The refresh indicator is stopped after 500 ms in case a pull was in progress when the
        // item was opened.
        refreshLayout.finishRefresh(500);
        // Opening a session clears its unread badge whatever its type, including the unknown-type
        // branch.
        updateReadState(session);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.session.fragment.SessionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.session.fragment.SessionFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.session.fragment.SessionFragment");
        super.onResume();
        isStop = false;
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.session.fragment.SessionFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }


    @Override
    public boolean onBackPressed() {
        if (isMultiMode) {
            multiDone();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SessionUpdateReadEvent event) {
        // The position lookup runs on the session pool and the row update on the main thread; an
        // unknown sid goes to MLog through the error handler.
        Observable.just(event.sid).subscribeOn(AppUtil.sessionPool())
                .map(sid -> mAdapter.getRealPosition(sid))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(position -> {
                    mAdapter.getItem(position).setUnread(0);
                    mAdapter.updateSessionItem(position, mAdapter.getItem(position));
                }, MLog::e);
    }

    /**
     * 更新单个会话的已读状态
     *
     * @param session
     */
    private void updateReadState(IMSession session) {
        // Sessions with no unread messages are dropped before any work, so no row is rebound for
        // them.
        Flowable.just(session)
                .filter(session1 -> session1.getUnread() > 0)
                .subscribeOn(AppUtil.sessionPool())
                .map(session12 -> {
                    Integer position = mAdapter.getRealPosition(session12.getSid());
                    // The session object itself is mutated, so the row is refreshed with the
                    // instance the caller passed in.
                    session.setUnread(0);
                    return position;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(position -> mAdapter.updateSessionItem(position, session), MLog::e);
    }

    /**
     * The first load runs on a fresh thread rather than the shared session pool; a failed load
     * shows an empty list rather than stale data.
     */
    protected void refreshList(boolean first) {
        Observable.fromCallable(this::getSessionListData)
                .doAfterTerminate(this::hideTipsDialog)
                .subscribeOn(first ? Schedulers.newThread() : AppUtil.sessionPool())
                .doFinally(() -> SessionManager.get().refreshUnread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(data -> {
                    refreshAdapterUI(data, first);
                }, e -> {
                    MLog.e(e);
                    refreshAdapterUI(new ArrayList<>(), first);
                });
    }

    /**
     * The base class supplies no data; subclasses override this to load sessions.
     */
    protected List<IMSession> getSessionListData() throws SQLException {
        return null;
    }

    /**
     * Reloads are debounced per fragment class and aidType with a one-second window, so bursts of
     * change events collapse into one reload.
     */
    private void refreshListDelay() {
        RefreshBean.Callback callback = new RefreshBean.Callback() {
            @Override
            public void call() {
                refreshList(false);
            }
        };
        RefreshBean.builder().key(SessionFragment.class.getName() + aidType)
                .time(1, TimeUnit.SECONDS)
                .callback(callback).build();
    }

    private void refreshAdapterUI(List<IMSession> data, boolean first) {
        // The first load replaces the data outright; later loads compute a diff against the
        // current data on the pool thread and apply it on the main thread.
        if (first) {
            mAdapter.setData(data);
            SessionAdapterBean.builder().context(getContext()).adapter(mAdapter).recyclerView(recyclerView).notifyDataSetChanged();
        } else {
            // TODO: diff 未做线程安全校验， 可能出现数据不一致的bug
            Flowable.fromCallable(() ->
                    DiffUtil.calculateDiff(new SessionDiffCallBack(mAdapter.getData(), data), true))
                    .subscribeOn(AppUtil.sessionPool())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(result -> {
                        // The new data must be set before the diff is dispatched, so the adapter
                        // reports the new item count when it receives the updates.
                        mAdapter.setData(data);
                        result.dispatchUpdatesTo(mAdapter);
                    });
        }

        refreshLayout.finishRefresh();

        initWelcomeMessage(data);
    }

    /**
     * The base filter accepts every session, so every change event goes through the
     * debounced-reload path unless a subclass overrides it.
     */
    protected boolean filter(IMSession session) {
        SidManager.get().getType(session.getSid());
        return true;
    }

    protected void handleSessionChangeEvent(IMSession session) {
        mAdapter.change(session);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MuteEvent event) {
        SessionAdapterBean.builder().context(getContext()).adapter(mAdapter).recyclerView(recyclerView).notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeZoneChangeEvent event) {
        SessionAdapterBean.builder().context(getContext()).adapter(mAdapter).recyclerView(recyclerView).notifyDataSetChanged();
    }

    protected HeaderAdapter getHeaderAdapter() {
        TextView tips = (TextView) LayoutInflater.from(getContext()).inflate(com.branoro.connect.R.layout.mc_aid_tips_top, recyclerView, false);
        // aidType 1 and 2 choose their tip text; any other value keeps the layout's default text.
        switch (aidType) {
            case 1:
                tips.setText(com.branoro.connect.R.string.session_group_aid_tips);
                break;
            case 2:
                tips.setText(com.branoro.connect.R.string.session_sn_aid_tips);
                break;
        }
        // One header row is declared so that adapter positions are offset to account for the tips
        // view placed above the sessions.
        mAdapter.setHeaderCount(1);
        return new HeaderAdapter(tips, mAdapter);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(RecModeChangeEvent event) {
        refreshListDelay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SessionHasReadEvent event) {
        updateReadState(event.getSession());
    }

    protected RefreshHeader getRefreshHeader() {
        return new McPullRefreshHeader(getContext());
    }

    protected int getLayoutRes() {
        return com.branoro.connect.R.layout.fragment_session;
    }

    @Override
    public void hideTipsDialog() {
        super.hideTipsDialog();
    }

    /**
     * Loads on the io scheduler, replaces the list without diffing and scrolls to the top; nothing
     * runs until the caller subscribes.
     */
    public Observable<List<IMSession>> resetUnreadListObservable() {
        return Observable.fromCallable(this::getSessionListData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> {
                    refreshAdapterUI(data, true);
                    recyclerView.smoothScrollToPosition(0);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 1.隐藏fragment的时候先关闭所有打开的item，2.防止关闭fragment的时候滑动过的item没有关闭
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is null until afterView runs, and this callback can arrive before the view
        // exists.
        if (!isVisibleToUser && mAdapter != null) {
            mAdapter.closeAllItems();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadChangeEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }
}
