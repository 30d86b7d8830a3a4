/*
 * Shows the user's contacts as collapsible groups under a fixed header of shortcuts (groups,
 * search, organization, service numbers and a self-chat file transfer entry). Loading starts from
 * fetchData, pull-to-refresh or EventBus events, all funnelled through refreshContactList into
 * getDefaultContactsGroupById. That method fetches the groups, caches them as JSON and hands them
 * to refreshView, which builds one ContactsAdapter per group and installs a new HeaderAdapter on
 * the list. adapterDataObserver then toggles the empty layout from isContactsEmpty.
 * doOnViewCreated must run before any load completes, because refreshView uses headerView,
 * adapterDataObserver and pullRefreshLayout.
 */
package com.drarezo.contacts.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.aop.IShowTipsAop;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.contacts.activity.OrganizationActivity;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.adapter.ContactsAdapter;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.session.activity.GroupActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.widget.sessionshortcut.SessionShortCutView;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.pullRefreshLayout.OnRefreshListener;
import com.drarezo.widget.pullRefreshLayout.header.McPullRefreshHeader;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.ConnectApplication;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.ContactBean;
import com.branoro.bean.DifferentBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.core.impl.Organization;
import com.branoro.events.ContactChangeEvent;
import com.branoro.events.HideSyncLoadingEvent;
import com.branoro.fragment.McDialogFragment;
import com.branoro.fragment.McLazyFragment;
import com.branoro.model.ContactGroup;
import com.branoro.model.ContactUserMap;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;
import com.branoro.serviceno.ServiceGroupActivity;
import com.branoro.widget.watermark.WaterContainer;
import com.saicmotor.imap.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that lists contact groups and reacts to contact add, remove and sync events; it is
 * registered as a UserAppAccess observer in onCreate.
 */
public class ContactsFragment extends McLazyFragment implements IShowTipsAop, UserAppAccess.Observer {

    @BindView(com.branoro.wrap.R.id.pull_refresh_layout)
    SmartRefreshLayout pullRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(com.branoro.connect.R.id.btn_more)
    AppCompatImageButton moreBtn;
    @BindView(com.branoro.wrap.R.id.title_layout)
    View titleLayout;

    /**
     * Created once in doOnViewCreated and reused as the first section of every HeaderAdapter that
     * refreshView builds; refreshAccess looks up the file transfer entry inside it.
     */
    View headerView;
    /**
     * Empty-state view bound over the list; it is visible whenever no group holds any user.
     */
    McEmptyLayout emptyLayout;
    /**
     * Recomputes empty-layout visibility; it is registered on each new HeaderAdapter and also
     * called directly after every load, including failed ones.
     */
    RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * Replaced on every successful refresh; isContactsEmpty and setUserVisibleHint walk its child
     * adapters.
     */
    private HeaderAdapter headerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here, before any view exists, which is why refreshAccess checks
        // headerView for null.
        UserAppAccess.addObserver(getLifecycle(), this);
    }


    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.branoro.connect.R.layout.p_contacts_fragment_contacts, container, false);
        // Fills the @BindView fields through ContactsFragment_ViewBinding; doOnViewCreated depends
        // on them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Below KitKat no placeholder is added. On API 21 and 22 the placeholder is gray
        // (0xbdbdbd); on KitKat and on API 23 and later it is white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //在标题栏父布局顶部插入状态栏占位 View
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                View stateView = StatusBarUtil.createStatusBarView(getActivity(), Color.rgb(0xbd, 0xbd, 0xbd));
                ViewGroup parent = (ViewGroup) titleLayout.getParent();
                parent.addView(stateView, 0);
            } else {
                View stateView = StatusBarUtil.createStatusBarView(getActivity(), Color.WHITE);
                ViewGroup parent = (ViewGroup) titleLayout.getParent();
                parent.addView(stateView, 0);
            }
        }

        mRecyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(getContext()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        headerView = createHeader();
        // Until the first load finishes, the list shows only the header.
        headerAdapter = new HeaderAdapter(headerView);
        mRecyclerView.setAdapter(headerAdapter);

        pullRefreshLayout.setRefreshHeader(new McPullRefreshHeader(getContext()));
        // A manual pull loads directly with autoRefresh false, because the layout is already in
        // its refreshing state.
        pullRefreshLayout.setOnRefreshListener((OnRefreshListener) layout -> refreshContactList(false));

        // The empty message is pushed below the header: for example, a 300 px header plus a 48 px
        // dimension gives 348 px of top padding.
        int paddingTop = SizeUtils.getMeasuredHeight(headerView)
                + getResources().getDimensionPixelSize(com.branoro.connect.R.dimen.p_main_contacts_header_height);

        emptyLayout = McEmptyLayout.bindTarget(mRecyclerView)
                .padding(0, paddingTop, 0, 0)
                .requestShowTargetView();

        emptyLayout.setStateAppearance(0, com.branoro.connect.R.string.p_contacts_no_contact, com.branoro.connect.R.drawable.mc_ic_empty_layout_no_contact);
        emptyLayout.setVisibility(View.VISIBLE);

        // The list counts as empty when it has no adapter or when no ContactsAdapter reports a
        // user.
        adapterDataObserver = new McEmptyLayout.SimpleAdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mRecyclerView.getAdapter() == null || isContactsEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        };

            // throttleFirst lets only the first click in each 100 ms window open the shortcut
            // popup; bindToLifecycle ends the subscription with the fragment.
            RxView.clicks(moreBtn).throttleFirst(100, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .subscribe(o -> SessionShortCutView.show(ContactsFragment.this,
                            moreBtn, null,
                            SessionShortCutView.getContactsActionList()));
    }

    /**
     * refreshAccess runs on every fetch. A full load runs only while refreshContactList is true;
     * the flag starts true and HideSyncLoadingEvent sets it again while the fragment is not
     * resumed.
     */
    @Override
    public void fetchData() {
        refreshAccess();
        if (refreshContactList) {
            refreshContactList(true);
        }
    }

    /**
     * Inflated with the list as parent but not attached, so it gets matching layout params and
     * HeaderAdapter can add it itself.
     */
    private View createHeader() {
        View view = LayoutInflater.from(getContext()).inflate(com.branoro.connect.R.layout.p_contacts_header, mRecyclerView, false);
        view.findViewById(com.branoro.connect.R.id.group_layout).setOnClickListener(v -> startActivity(new Intent(mContext, GroupActivity.class)));
        view.findViewById(com.drarezo.contacts.R.id.search)
                .setOnClickListener(v -> {
                    V5SearchActivity.start(getContext());
                });
        view.findViewById(com.branoro.connect.R.id.organization_layout).setOnClickListener(v -> {
            startActivity(new Intent(mContext, OrganizationActivity.class));
        });
        view.findViewById(com.branoro.connect.R.id.service_no_layout).setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), ServiceGroupActivity.class));
        });
        return view;
    }

    /**
     * With null groups, the method only refreshes the empty state and stops the refresh spinner.
     * Otherwise it sets each group's member count from its user map size (0 when the map is null).
     * It then builds one ContactsAdapter per group with delete, item and title listeners and
     * installs them all in a new HeaderAdapter on the main thread.
     */
    final void refreshView(List<ContactGroup> groups) {
        if (groups != null) {
            List<RecyclerView.Adapter> adapters = new ArrayList<>();
            // fromIterable is synchronous with no subscribeOn, so doOnNext runs on the calling
            // thread; getDefaultContactsGroupById calls this on the UI thread.
            Observable.fromIterable(groups)
                    .doOnNext(contactGroup -> {
                        if (contactGroup.getContactUserMaps() != null) {
                            contactGroup.setMembers(contactGroup.getContactUserMaps().size());
                        } else {
                            contactGroup.setMembers(0);
                        }
                        ContactsAdapter adapter = new ContactsAdapter(getContext());
                        adapter.setGroup(contactGroup);
                        // The confirmation names the user's cn, or the uid when no user object is
                        // attached; only the positive button triggers requestDelete.
                        adapter.setOnContactDelListener((userMap, position) -> {
                            if (userMap != null && getActivity() != null) {
                                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                        .setMessage(String.format(getString(com.branoro.connect.R.string.del_contact_confirm), userMap.getUser() != null ? userMap.getUser().getCn() : userMap.getUid()))
                                        .setPositiveButton(com.branoro.wrap.R.string.confirm, (dialog1, which) -> requestDelete(userMap, position)).setNegativeButton(com.branoro.wrap.R.string.cancel, null).create();
                                McDialogFragment.newInstance(dialog)
                                        .show(getFragmentManager());
                            }
                        });
                        adapter.setOnItemClickListener((view, item, itemPosition) -> {
                            if (getActivity() == null) return;
                            Intent intent = new Intent(getActivity(), V5VCardActivity.class);
                            intent.putExtra("uid", item.getUid());
                            intent.putExtra("appkey", item.getAppKey());
                            // deptId falls back to an empty string when the entry has no user
                            // object.
                            intent.putExtra("deptId", item.getUser() != null ? item.getUser().getDeptId() : "");
                            getActivity().startActivity(intent);
                        });
                        // Scrolls a tapped title towards the middle of the list. For example, with
                        // a list height of 1000, half is 500; a title at top 700 gives 200, which
                        // is scrolled 200 ms later. A top of 500 or less gives 0, which is
                        // filtered out, as is any tap on a collapsed adapter.
                        adapter.setOnTitleClickListener((view, anchorItem, anchorPosition) -> Observable
                                .just(view)
                                .map(anchor -> {
                                    int half = mRecyclerView.getHeight() / 2;
                                    return view.getTop() > half ? view.getTop() - half : 0;
                                })
                                .filter(distance -> distance > 0 && !adapter.isCollapse())
                                .doOnNext(distance -> mRecyclerView.postDelayed(() -> mRecyclerView.smoothScrollBy(0, distance), 200))
                                .subscribe()
                        );
                        adapters.add(adapter);
                    })
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        try {
                            // The array is sized to groups.size(), which matches the number of
                            // adapters when every group has been processed.
                            headerAdapter = new HeaderAdapter(headerView, adapters.toArray(new ContactsAdapter[groups.size()]));
                            mRecyclerView.setAdapter(headerAdapter);
                            headerAdapter.registerAdapterDataObserver(adapterDataObserver);
                        } catch (Exception e) {
                            MLog.e(e);
                        } finally {
                            // The finally block keeps the empty state and the spinner correct even
                            // if building or installing the adapter throws.
                            adapterDataObserver.onChanged();
                            pullRefreshLayout.finishRefresh();
                        }
                    })
                    .doOnError(MLog::e)
                    .subscribe();
        } else {
            adapterDataObserver.onChanged();
            pullRefreshLayout.finishRefresh();
        }
    }

    /**
     * Requests every contact group using OrgRequestHeaderBuilder.max(). On success it renders the
     * groups on the UI thread and caches their JSON under "user_contacts"; on failure it renders
     * the empty path. onFinal posts a ContactChangeEvent.ChangeEvent.
     */
    private void getDefaultContactsGroupById() {
        Organization.getInstance(getContext())
                .getListContactsGroup(OrgRequestHeaderBuilder.max())
                .compose(bindToLifecycle())
                .subscribe(new OrgObserver<Result<List<ContactGroup>>>(getContext()) {
                    @Override
                    public void onSuccess(Result<List<ContactGroup>> result) {
                        runOnUiThread(() -> {
                            refreshView(result.getData());
                        });

                        // Null data is not cached, but it still reaches refreshView above, which
                        // then takes its empty path.
                        if (result.getData() != null) {
                            ConfigBean.getInstance().config("user_contacts",
                                    new Gson().toJson(result.getData()));
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        runOnUiThread(() -> {
                            refreshView(null);
                        });
                    }

                    @Override
                    public void onFinal() {
                        EventBus.getDefault().post(new ContactChangeEvent.ChangeEvent());
                    }
                });
    }

    /**
     * Returns false at the first ContactsAdapter with a user count above 0. For example, groups
     * with 0, 0 and 3 users return false at the third group. The method returns true when
     * headerAdapter is null or no child adapter has users; the header section is not a
     * ContactsAdapter and is skipped.
     */
    private boolean isContactsEmpty() {
        if (headerAdapter != null) {
            for (RecyclerView.Adapter adapter : headerAdapter.getAdapters()) {
                if (adapter instanceof ContactsAdapter) {
                    ContactsAdapter contactsAdapter = (ContactsAdapter) adapter;
                    if (contactsAdapter.getUserCount() > 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Add and remove events go through the delayed auto-refresh path so the spinner is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactChangeEvent.AddContactEvent event) {
        refreshContactList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactChangeEvent.RemoveContactEvent event) {
        refreshContactList(true);
    }

    /**
     * Removes the contact on the server for the current user (MucSdk appKey and uid) with the
     * Retry transformer. A loading dialog is shown on subscribe and hidden on termination. On
     * success, the contact is removed from the local ContactBean and the whole list is reloaded;
     * on failure, the error is logged, and showToast returning true lets McObserver display it.
     */
    private void requestDelete(final ContactUserMap userMap, final int position) {

        Organization.getInstance(getContext())
                .getOrgClient()
                .removeContact(MucSdk.appKey(), MucSdk.uid(), userMap.getUid(), userMap.getAppKey())
                .subscribeOn(Schedulers.io())
                .compose(new Retry())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::hideTipsDialog)
                .compose(bindToLifecycle())
                .observeOn(Schedulers.io())
                .subscribe(new McObserver<Result>(getContext()) {
                    @Override
                    public void onSuccess(Result result) {
                        ContactBean.getInstance(ConnectApplication.getAppContext()).removeContact(userMap.getUid(), userMap.getAppKey());
                        getDefaultContactsGroupById();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public void report(Context context, Throwable e) {

                    }

                    @Override
                    public boolean showToast(Throwable e) {
                        return true;
                    }
                });
    }


    /**
     * A resumed fragment reloads at once; otherwise the reload is deferred to the next fetchData
     * through the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideSyncLoadingEvent event) {
        if (isResumed()) {
            refreshContactList(false);
        } else {
            refreshContactList = true;
        }
    }

    /**
     * Read by fetchData to decide whether a load is due.
     */
    private boolean refreshContactList = true;

    /**
     * With autoRefresh true: if a refresh is already running, the filter drops the value and
     * nothing happens. Otherwise, after 500 ms on the main thread, a visible layout starts
     * autoRefresh, which fires the listener and therefore refreshContactList(false), while a
     * hidden layout loads directly. With false, the load starts immediately.
     */
    private void refreshContactList(boolean autoRefresh) {
        if (autoRefresh) {
            Observable.just(pullRefreshLayout.isRefreshing())
                    .filter(val -> !val)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new McObserver<Boolean>(getContext()) {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (pullRefreshLayout.isShown()) {
                                pullRefreshLayout.autoRefresh();
                            } else {
                                getDefaultContactsGroupById();
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            // Stops both spinners so a failed scheduling step does not leave the
                            // layout stuck in refreshing.
                            pullRefreshLayout.finishRefresh();
                            pullRefreshLayout.finishLoadMore();
                        }

                        @Override
                        public void report(Context context, Throwable e) {

                        }
                    });

        } else {
            getDefaultContactsGroupById();
        }
    }

    /**
     * Wraps the list in the organization watermark when DifferentBean enables it. It then shows or
     * hides the file transfer entry from UserAppAccess.showMyPc, attaching its click handler only
     * when shown.
     */
    @Override
    @McAspect
    public void refreshAccess() {
        if (DifferentBean.getInstance().showOrgWaterMark()) {
            WaterContainer.wrap(this.mRecyclerView, WaterMarkHelperKt.getWaterMarkOrg());
        }
        if (headerView != null) {
            View myPc = headerView.findViewById(com.branoro.connect.R.id.file_tran_layout);
            if (UserAppAccess.showMyPc()) {
                myPc.setVisibility(View.VISIBLE);
                myPc.setOnClickListener(v -> {
                    // The session id pairs the user's own uid with itself, for example "u1|u1", so
                    // the chat opens with oneself.
                    String sid = (MucSdk.uid() + "|" + MucSdk.uid());
                    V5ChatActivity.intent(getActivity())
                            .sid(sid)
                            .name(getString(com.branoro.connect.R.string.p_contacts_file_transfer))
                            .rollback(1)
                            .uid(MucSdk.uid())
                            .start();
                });
            } else {
                myPc.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showTips(boolean show) {

    }

    /**
     * When the page becomes invisible, every ContactsAdapter closes its open items; the null
     * checks cover calls made before any adapter exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (headerAdapter != null && headerAdapter.getAdapters() != null) {
                for (RecyclerView.Adapter adapter : headerAdapter.getAdapters()) {
                    if (adapter != null && adapter instanceof ContactsAdapter) {
                        ContactsAdapter contactsAdapter = (ContactsAdapter) adapter;
                        contactsAdapter.closeAllItems();
                    }
                }
            }
        }
    }
}
