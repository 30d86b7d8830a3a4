/*
 * Navigation drawer fragment for the mail screen. It shows the current account's email, opens
 * account management or an account drop-down popup, and lists folders as a tree. The account comes
 * from the arguments set by newInstance and is replaced whenever an AccountDefaultChangeEvent
 * arrives on AccountRxBus. Folder data comes from a MessagingController listener registered in
 * onViewCreated, which posts a ListFoldersEvent; the matching onEvent builds a ListTree on an I/O
 * thread and installs a NavAdapter on the main thread. onDestroy reaches the platform destroy only
 * through the UiHook page-close advice and NavFragment$AjcClosure1.
 */
package com.drarezo.mail.activity.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseFragment;
import com.drarezo.log.MLog;
import com.drarezo.mail.Account;
import com.drarezo.mail.MailSDK;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.FolderInfoHolder;
import com.drarezo.mail.activity.NewMessageList;
import com.drarezo.mail.controller.AccountEvent;
import com.drarezo.mail.controller.AccountRxBus;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.controller.MessagingListener;
import com.drarezo.mail.event.GotoInboxEvent;
import com.drarezo.mail.event.ListFoldersEvent;
import com.drarezo.mail.view.RecycleViewDivider;
import com.drarezo.mail.view.tree.ListTree;
import com.branoro.commonui.CommonApplication;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 侧滑界面
 */

@NBSInstrumented
public class NavFragment extends BaseFragment {
    /**
     * Argument key shared by newInstance, which writes the serialized Account, and onCreate, which
     * reads it.
     */
    private static final String KEY_ACCOUNT = "account";
    /**
     * Join-point descriptor for onDestroy, set once in the static initializer before any instance
     * exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @BindView(R.id.nav_account_drop_down)
    ImageView nav_account_drop_down;
    @BindView(R.id.nav_account_manage)
    View nav_account_manage;
    @BindView(R.id.nav_top_layout)
    View nav_top_layout;
    @BindView(R.id.navMailTV)
    AppCompatTextView navMailTV;
    @BindView(R.id.navRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Current account popup. It is null until showAccountDropdown runs, is kept after dismissal,
     * and is read by NavFragment$3 and NavFragment$4$2.
     */
    PopupWindow popupWindow;
    /**
     * Folder tree adapter, assigned only in the ListFoldersEvent handler and replaced on every
     * such event.
     */
    NavAdapter mAdapter;
    /**
     * Account whose email is displayed; it is set from the arguments and then from each
     * default-change event.
     */
    private Account mAccount;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NavFragment.java", NavFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.drarezo.mail.activity.home.NavFragment", "", "", "", "void"), 273);
    }

    /**
     * The account travels as a Serializable argument, so it comes back with the fragment's
     * arguments when the fragment is recreated.
     */
    public static NavFragment newInstance(Account account) {
        NavFragment navFragment = new NavFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ACCOUNT, account);
        navFragment.setArguments(args);
        return navFragment;
    }
    public NBSTraceUnit _nbs_trace;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Callers must supply the account through newInstance. With no arguments, mAccount stays
        // null and refreshUI throws when it calls getEmail.
        if (arg != null) {
            mAccount = (Account) arg.getSerializable(KEY_ACCOUNT);
        }
        // The stream is composed with the base fragment's bindToLifecycle. Events are delivered on
        // the main thread because refreshUI touches views, and errors go to MLog.e.
        AccountRxBus.getInstance().toObservable()
                .ofType(AccountEvent.AccountDefaultChangeEvent.class)
                .compose(this.<AccountEvent.AccountDefaultChangeEvent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accountDefaultChangeEvent -> {
                    mAccount = accountDefaultChangeEvent.account;
                    refreshUI();
                }, MLog::e);

        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.mail.activity.home.NavFragment");
        View inflate = inflater.inflate(R.layout.fragment_nav, container, false);
        // Binding has to happen here, because onViewCreated uses the bound views right away.
        ButterKnife.bind(this, inflate);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.mail.activity.home.NavFragment");
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Forwards each local folder listing to the EventBus, where onEvent(ListFoldersEvent)
        // rebuilds the folder tree.
        MessagingListener listener = new MessagingListener() {
            @Override
            public void listLocalFoldersFinished(Account account, List<FolderInfoHolder> folderInfos) {
                EventBus.getDefault().post(new ListFoldersEvent(null, folderInfos));
            }
        };
        getLifecycle().addObserver(listener);
        MessagingController.getInstance(getContext()).addListener(listener);


        nav_account_manage.setOnClickListener(new NavFragment$2(this));
        // Both account controls keep their layout-defined visibility unless multi-account support
        // is switched on.
        if (MailSDK.getConfig().isSupportMultiAccount()) {
            nav_account_manage.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(nav_account_manage, View.VISIBLE);
        }
        // A single listener instance serves both the arrow icon and the email text, but it is
        // attached only in multi-account mode.
        View.OnClickListener openDropDownIcon = new NavFragment$3(this);
        if (MailSDK.getConfig().isSupportMultiAccount()) {
            nav_account_drop_down.setVisibility(View.VISIBLE);
            nav_account_drop_down.setOnClickListener(openDropDownIcon);
            navMailTV.setOnClickListener(openDropDownIcon);
        }
        // Shows the email of the argument account as soon as the views are bound.
        refreshUI();
    }

    private void refreshUI() {
        navMailTV.setText(mAccount.getEmail());
    }

    /**
     * Builds a fresh popup on every call, listing all stored accounts with the default one
     * highlighted. The popup is sized to the top bar's width and anchored below it, offset one
     * pixel down.
     */
    public void showAccountDropdown() {
        Preferences preferences = Preferences.getPreferences(com.branoro.commonui.CommonApplication.getApp());
        List<Account> accountList = preferences.getAccounts();
        Account defaultAccount = preferences.getDefaultAccount();
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_account_popup_list, null);
        RecyclerView account_list = popupView.findViewById(R.id.account_list);
        account_list.addItemDecoration(new RecycleViewDivider( getContext(), LinearLayoutManager.VERTICAL, R.drawable.mail_list_divider));
        account_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.Adapter accountAdapter = new NavFragment$4(this, accountList, defaultAccount);
        account_list.setAdapter(accountAdapter);
        // The width is read from the laid-out top bar, so this must run after layout; before
        // layout it would be 0.
        popupWindow = new PopupWindow(popupView,  nav_top_layout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Add-account opens the mail entry activity with EXTRA_MODE 1, closes the drawer, then
        // dismisses the popup. A failed dismiss is only printed.
        popupView.findViewById(R.id.add_new_account).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            Intent intent = new Intent(getActivity(), MailSDK.getMailEnterActivity());
            intent.putExtra("EXTRA_MODE", 1);
            startActivity(intent);
            closeNav();
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The arrow switches to the up icon while the popup is open. The dismiss listener switches
        // it back however the popup closes.
        nav_account_drop_down.setImageResource(R.drawable.mail_config_drop_up);
        popupWindow.setOnDismissListener(() -> {
            nav_account_drop_down.setImageResource(R.drawable.mail_config_drop_down);
        });
         popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupWindow.setFocusable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown( nav_top_layout, 0, 1);
        // Reports the shown popup to the tracking agent once it is on screen.
        VdsAgent.showAsDropDown(popupWindow, nav_top_layout, 0, 1);
    }
    /**
     * Closes the drawer only when the host is a NewMessageList. A different host, or no host at
     * all, makes the cast or the call throw, and the exception is caught and printed.
     */
    private void closeNav() {
        try {
            NewMessageList newMessageList= (NewMessageList) getActivity();
            newMessageList.mDrawerLayout.closeDrawers();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        // Each lifecycle override brackets its super call with fragment-session tracking calls.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.mail.activity.home.NavFragment");
        super.onStart();

        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.mail.activity.home.NavFragment");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Real destroy work, reached only through the closure's run. It reaches the superclass
     * onDestroy through superOnDestroy.
     */
    static final void onDestroy_aroundBody0(NavFragment navFragment, JoinPoint point) {
        navFragment.superOnDestroy();
    }

    // The page-close hook runs around the actual onDestroy
    @Override
    public void onDestroy() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, point};
            hook.aroundJoinPageClosePoint(new NavFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice is rethrown unchecked, since onDestroy cannot declare
            // checked exceptions.
            throw rethrow(thrown);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoInboxEvent event) {
        // This depends on mAdapter, which exists only after a ListFoldersEvent has been handled.
        mAdapter.goToFolder(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListFoldersEvent listFoldersEvent) {
        // The tree is built on an I/O thread; only creating and installing the adapter runs on the
        // main thread.
        Observable.fromCallable(() -> {
            ListTree allTree = new ListTree();
            List<FolderInfoHolder> topFolders = listFoldersEvent.getTopFolders();
            List<NavItem> items = new ArrayList<>();
            List<NavItem> topItems = new ArrayList<>();
            // Folders are keyed by their full name, for example "A/B". A duplicate name overwrites
            // the earlier entry in the map.
            java.util.Map<String, NavItem> map = new HashMap<>(topFolders.size());
            for (FolderInfoHolder folderInfoHolder : topFolders) {
                NavItem build = new NavItem
                        .Builder()
                        .drawable(folderInfoHolder.iconRes)
                        .name(folderInfoHolder.name)
                        .displayName(folderInfoHolder.displayName)
                        .num(folderInfoHolder.unreadMessageCount)
                        .folderHolder(folderInfoHolder)
                        .build();
                items.add(build);
                // Names without a slash are top-level and become root nodes at once. Nested names
                // only have their display name cut to the part after the last slash, so "A/B/C"
                // shows as "C".
                if (!build.name.contains("/")) {
                    topItems.add(build);
                    build.node = allTree.addNode(null, build, R.layout.mail_view_nav_item);
                } else {
                    build.displayName = build.name.substring(build.name.lastIndexOf("/") + 1);
                }
                map.put(build.name, build);
            }
            // This second pass runs after every folder is in the map, so a child listed before its
            // parent still finds it. For example, "A/B/C" attaches under "A/B", while a child
            // whose parent is missing never enters the tree.
            for (NavItem item : items) {
                if (item.name.contains("/")) {
                    NavItem navItem = map.get(item.name.substring(0, item.name.lastIndexOf("/")));
                    if (navItem != null) {
                        navItem.addSubItem(item);
                    }
                }
            }
            // Subtree nodes are added only after all parent links exist, depth first from each
            // root in event order.
            for (NavItem node : topItems) {
                node.node.setShowExpandIcon(node.hasSubItems());
                createSubTreeNode(allTree, node.node, node);
            }
            return allTree;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(listTree -> {
                    // A new adapter and tree replace the previous ones on every ListFoldersEvent.
                    mAdapter = new NavAdapter(getContext(), listTree);
                    mAdapter.setOnItemClickListener((position, item) -> {
                        // Clicks are ignored once the fragment is detached or hosted by anything
                        // other than NewMessageList. Otherwise the item's display name and its
                        // folder holder's name go to switchFolder.
                        if (getActivity() == null) {
                            return;
                        }
                        if (!(getActivity() instanceof NewMessageList)) {
                            return;
                        }
                        ((NewMessageList) getActivity()).switchFolder(item.displayName, item.folderHolder.name);
                    });
                    mRecyclerView.setAdapter(mAdapter);
                }).subscribe();
    }

    /**
     * Walks the tree depth first. Each child becomes a node under its parent's node, shows an
     * expand icon only if it has children, and is recursed into; a null item or a null child list
     * ends that branch.
     */
    private void createSubTreeNode(ListTree tree, ListTree.TreeNode parent, NavItem parentItem) {
        if (parentItem == null || parentItem.subItems == null) {
            return;
        }
        for (NavItem node : parentItem.subItems) {
            node.node = tree.addNode(parent, node, R.layout.mail_view_nav_item);
            boolean hasSub = node.hasSubItems();
            node.node.setShowExpandIcon(hasSub);
            if (hasSub) {
                createSubTreeNode(tree, node.node, node);
            }
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.mail.activity.home.NavFragment");
        super.onResume();

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.mail.activity.home.NavFragment");

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static around-body a way to call the superclass onDestroy, which a static method
     * cannot call directly.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }
}
