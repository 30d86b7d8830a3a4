/*
 * Hosts a locked view pager with one message-list page per shown folder of the default account,
 * and keeps that pager in step with the messaging controller. On resume the fragment registers its
 * listener and asks the controller for account stats, the folder list and pending sends. The
 * listener's listFolders callback filters folders by the account's display mode, sorts them,
 * replaces the adapter's pages on the UI thread and posts a ListFoldersEvent, while most other
 * callbacks are relayed to the listener of the page currently shown. switchFolder moves the pager
 * to a folder's page, and setEditMode swaps the navigation bar for the selection bar, whose
 * buttons act on the current page.
 */
package com.drarezo.mail.activity.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseFragment;
import com.drarezo.log.MLog;
import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.ActivityListener;
import com.drarezo.mail.activity.FolderInfoHolder;
import com.drarezo.mail.activity.NewMessageList;
import com.drarezo.mail.activity.compose.MessageActions;
import com.drarezo.mail.adapter.MessagePagerAdapter;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.event.ListFoldersEvent;
import com.drarezo.mail.event.MailListCloseItemEvent;
import com.drarezo.mail.fragment.NewMessageListFragment;
import com.drarezo.mail.helper.ParcelableUtil;
import com.drarezo.mail.mailstore.LocalFolder;
import com.drarezo.mail.search.LocalSearch;
import com.drarezo.mail.view.SelectBottomBar;
import com.melletix.k9.mail.Folder;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessagingException;
import com.branoro.commonui.widget.HackyViewPager;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class MailListFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores the account and the marshalled search; onCreate
     * reads them back.
     */
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_SEARCH = "search";
    /**
     * Static description of the onDestroy execution, built once in the static initializer and
     * passed to the page-close hook each time onDestroy runs.
     */
    private static JoinPoint.StaticPart onDestroyStaticPart = null;
    /**
     * Created in onCreateView only when decodeExtras succeeds and an activity is attached;
     * getCurrentFragment and the listener callbacks dereference it, so they rely on that path
     * having run.
     */
    MessagePagerAdapter mMessagePagerAdapter;
    @BindView(R.id.viewpager)
    HackyViewPager viewpager;
    @BindView(R.id.mail_folders_layout)
    View mailFolderLayout;
    @BindView(R.id.mail_new_layout)
    View mailNewLayout;
    @BindView(R.id.mail_list_nav)
    View mailListNav;
    @BindView(R.id.select_bar)
    SelectBottomBar selectBar;
    /**
     * Read from the arguments in onCreate, then replaced by the default account in decodeExtras;
     * listFolders acts only on callbacks whose account equals this one.
     */
    Account mAccount;
    private LocalSearch mSearch;
    /**
     * Parcel bytes of a LocalSearch, set by newInstance and again from the arguments in onCreate,
     * and unmarshalled in decodeExtras.
     */
    private byte[] searchData;
    /**
     * Name of the folder whose page is shown; switchFolder compares against it to skip repeat
     * switches, and setEditMode checks it against the drafts and trash names.
     */
    private String mFolderName;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static part of the onDestroy execution join point; the signature names the
     * method, its declaring class and its void return.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MailListFragment.java", MailListFragment.class);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "com.drarezo.mail.activity.home.MailListFragment", "", "", "",
                        "void"), 356);
    }

    /**
     * Listener added to the messaging controller between onResume and onPause; each override first
     * runs the base behaviour, and most then relay the event to the current page's own listener
     * when a page exists.
     */
    private ActivityListener mActivityListener = new ActivityListener(this) {
        @Override
        public void enableProgressIndicator(boolean enable) {
            super.enableProgressIndicator(enable);
            if (getCurrentFragment() != null) {
                getCurrentFragment().getActivityListener().enableProgressIndicator(enable);
            }
        }

        @Override
        public void folderStatusChanged(Account account, String folderName, int unreadMessageCount) {
            super.folderStatusChanged(account, folderName, unreadMessageCount);
            if (getCurrentFragment() != null) {
                getCurrentFragment().getActivityListener().folderStatusChanged(account, folderName, unreadMessageCount);
            }
        }

        @Override
        public void informUserOfStatus() {
            super.informUserOfStatus();
            // The adapter refresh is posted to the UI thread so it runs there whatever thread
            // delivers the status callback.
            runOnUiThread(() -> mMessagePagerAdapter.notifyDataSetChanged());
            if (getCurrentFragment() != null) {
                getCurrentFragment().getActivityListener().informUserOfStatus();
            }
        }

        @Override
        public void listFoldersStarted(Account account) {
            super.listFoldersStarted(account);
        }

        @Override
        public void listFolders(Account account, List<LocalFolder> localFolder) {
            super.listFolders(account, localFolder);
            // Folder lists for other accounts are ignored, since the pager holds pages for this
            // fragment's account only.
            if (account.equals(mAccount)) {
                List<FolderInfoHolder> filteredFolders = new ArrayList<>();
                List<FolderInfoHolder> filterHeadFolders = new ArrayList<>();
                // Folders hidden by the account's folder mode are skipped below: FIRST_CLASS keeps
                // only first-class folders, FIRST_AND_SECOND_CLASS keeps first and second class,
                // NOT_SECOND_CLASS drops second class, and any other mode keeps every folder.
                Account.FolderMode aMode = account.getFolderDisplayMode();
                String tempName = "K9Mail-FLAGGED";
                // Insert the flagged pseudo-folder as the second entry when it has no local folder yet
                try {
                    // On an empty list add(1, ...) throws IndexOutOfBoundsException, which the
                    // catch below swallows, so no flagged page is added; a lookup failure likewise
                    // only prints its stack trace.
                    LocalFolder temp = account.getLocalStore().getFolder(tempName);
                    if (!temp.exists()) {
                        localFolder.add(1, temp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (LocalFolder folder : localFolder) {
                    Folder.FolderClass fMode = folder.getDisplayClass();
                    if ((aMode == Account.FolderMode.FIRST_CLASS && fMode != Folder.FolderClass.FIRST_CLASS) || (aMode == Account.FolderMode.FIRST_AND_SECOND_CLASS && fMode != Folder.FolderClass.FIRST_CLASS && fMode != Folder.FolderClass.SECOND_CLASS) || (aMode == Account.FolderMode.NOT_SECOND_CLASS && fMode == Folder.FolderClass.SECOND_CLASS)) {
                        continue;
                    }
                    FolderInfoHolder fi = null;
                    long id = folder.getId();
                    // When the adapter already has a page for this folder name, its holder is
                    // reused and repopulated, so pages keep their holder objects across refreshes;
                    // a negative index means a new holder is built.
                    int index = mMessagePagerAdapter.getFolderIndex(folder.getName());
                    if (index >= 0) {
                        fi = mMessagePagerAdapter.getFolderInfoHolder(index);
                    }
                    if (fi == null) {
                        fi = new FolderInfoHolder(getContext(), folder, mAccount, -1);
                    } else {
                        fi.populate(getContext(), folder, mAccount, -1);
                    }
                    // An unread-count failure is only printed and leaves whatever count the holder
                    // already had.
                    try {
                        fi.unreadMessageCount = folder.getUnreadMessageCount();
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                    fi.folderId = id;
                    // Top-group folders are kept only if they are the inbox, the flagged
                    // pseudo-folder, drafts, sent, trash, spam or the folder named "Virus Items";
                    // other top-group folders are dropped, while every folder outside the top
                    // group is kept.
                    if (folder.isInTopGroup()) {
                        if (TextUtils.equals(folder.getName(), mAccount.getInboxFolderName()) || TextUtils.equals(folder.getName(), tempName) || TextUtils.equals(folder.getName(), mAccount.getDraftsFolderName()) || TextUtils.equals(folder.getName(), mAccount.getSentFolderName()) || TextUtils.equals(folder.getName(), mAccount.getTrashFolderName()) || TextUtils.equals(folder.getName(), mAccount.getSpamFolderName()) || TextUtils.equals(folder.getName(), "Virus Items")) {
                            filterHeadFolders.add(fi);
                        }
                    } else {
                        filteredFolders.add(fi);
                    }
                }
                // Head and other folders are merged and then sorted by FolderInfoHolder's natural
                // order, so the final page order comes from that comparison, not from the
                // grouping.
                filterHeadFolders.addAll(filteredFolders);
                Collections.sort(filterHeadFolders);
                // Adapter and view changes run on the UI thread; the event carries both the raw
                // local folder list, including any inserted flagged folder, and the filtered,
                // sorted holders.
                runOnUiThread(() -> {
                    mMessagePagerAdapter.replaceAll(filterHeadFolders);
                    selectBar.reset();
                    ListFoldersEvent event = new ListFoldersEvent(localFolder, filterHeadFolders);
                    EventBus.getDefault().post(event);
                });
            }
        }

        @Override
        public void listFoldersFailed(Account account, String message) {
            super.listFoldersFailed(account, message);
        }

        @Override
        public void listFoldersFinished(Account account) {
            super.listFoldersFinished(account);
            MessagingController.getInstance(getContext()).refreshListener(this);
            // An empty Observable completes at once, so doOnTerminate runs a single adapter
            // refresh on the main thread, composed with the fragment's bindToLifecycle
            // transformer.
            Observable.empty().observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .doOnTerminate(() -> {
                        mMessagePagerAdapter.notifyDataSetChanged();
                    }).subscribe();
        }

        @Override
        public void remoteSearchStarted(String folder) {
            super.remoteSearchStarted(folder);
            if (getCurrentFragment() != null) {
                getCurrentFragment().getActivityListener().remoteSearchStarted(folder);
            }
        }

        @Override
        public void remoteSearchFailed(String folder, String err) {
            super.remoteSearchFailed(folder, err);
            if (getCurrentFragment() != null) {
                getCurrentFragment().getActivityListener().remoteSearchFailed(folder, err);
            }
        }

        @Override
        public void remoteSearchFinished(String folder, int numResults, int maxResults, Map<String, List<Message>> extraResults) {
            super.remoteSearchFinished(folder, numResults, maxResults, extraResults);
            if (getCurrentFragment() != null) {
                getCurrentFragment().getActivityListener().remoteSearchFinished(folder, numResults, maxResults, extraResults);
            }
        }

        @Override
        public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox, int numNewMessages) {
            super.synchronizeMailboxFinished(account, folder, totalMessagesInMailbox, numNewMessages);
            if (getCurrentFragment() != null) {
                getCurrentFragment().getActivityListener().synchronizeMailboxFinished(account, folder, totalMessagesInMailbox, numNewMessages);
            }
        }

        @Override
        public void synchronizeMailboxStarted(Account account, String folder) {
            super.synchronizeMailboxStarted(account, folder);
            if (getCurrentFragment() != null) {
                getCurrentFragment().getActivityListener().synchronizeMailboxStarted(account, folder);
            }
        }

        @Override
        public void synchronizeMailboxProgress(Account account, String folder, int completed, int total) {
            super.synchronizeMailboxProgress(account, folder, completed, total);
            if (getCurrentFragment() != null) {
                getCurrentFragment().getActivityListener().synchronizeMailboxProgress(account, folder, completed, total);
            }
        }

        @Override
        public void synchronizeMailboxFailed(Account account, String folder, String message) {
            super.synchronizeMailboxFailed(account, folder, message);
            if (getCurrentFragment() != null) {
                getCurrentFragment().getActivityListener().synchronizeMailboxFailed(account, folder, message);
            }
        }
    };

    /**
     * The search bytes are kept both on the field and in the arguments bundle, so onCreate can
     * restore them when the fragment is recreated from its arguments.
     */
    public static MailListFragment newInstance(Account account, byte[] bytes) {
        MailListFragment mailListFragment = new MailListFragment();
        mailListFragment.searchData = bytes;
        Bundle args = new Bundle();
        args.putSerializable(KEY_ACCOUNT, account);
        args.putByteArray(KEY_SEARCH, bytes);
        mailListFragment.setArguments(args);
        return mailListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
                super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mAccount = (Account) args.getSerializable(KEY_ACCOUNT);
            searchData = args.getByteArray(KEY_SEARCH);
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.drarezo.mail.activity.home.MailListFragment");
        View view = inflater.inflate(R.layout.fragment_mail_list, container, false);
        // Views must be bound before the adapter is attached to viewpager.
        ButterKnife.bind(this, view);
        // When decodeExtras fails, the host activity is finished and no adapter is created,
        // leaving mMessagePagerAdapter null.
        if (decodeExtras()) {
            if (getActivity() != null) {
                mMessagePagerAdapter = new MessagePagerAdapter(getChildFragmentManager(), mAccount);
                viewpager.setAdapter(mMessagePagerAdapter);
                viewpager.setLocked(true);
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.drarezo.mail.activity.home.MailListFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // throttleFirst passes the first click and ignores further clicks for one second, so a
        // double tap opens the drawer or the composer only once.
        RxView.clicks(mailFolderLayout).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> {
            // The drawer opens, and the close-item event is posted, only when the host activity is
            // a NewMessageList.
            if(getActivity() != null && getActivity() instanceof NewMessageList){
                ((NewMessageList)getActivity()).openDrawer();
                closeMailListItem();
            }

        });
        RxView.clicks(mailNewLayout).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> {
            MessageActions.actionCompose(getActivity(),mAccount);
            closeMailListItem();
        });
        // Each selection-bar button is forwarded to the page currently shown, which carries out
        // the mark, read, delete or select action.
        selectBar.setOnButtonClickListener(new SelectBottomBar.OnButtonClickListener() {
            @Override
            public void onClickMark() {
                getCurrentFragment().onClickMark();
            }

            @Override
            public void onClickRead() {
                getCurrentFragment().onClickRead();
            }

            @Override
            public void onClickDelete() {
                getCurrentFragment().onClickDelete();
            }

            @Override
            public void onClickSelect(boolean isSelect) {
                getCurrentFragment().onClickSelect(isSelect);
            }
        });
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.drarezo.mail.activity.home.MailListFragment");
        super.onResume();
        // The listener is added for controller-wide events and also passed to each request below;
        // onPause removes it, so events stop arriving while paused. The listFolders request is
        // what fills the pager, through the listFolders and listFoldersFinished callbacks.
        MessagingController.getInstance(getContext()).addListener(mActivityListener);
        MessagingController.getInstance(getContext()).getAccountStats(getContext(), mAccount, mActivityListener);
        MessagingController.getInstance(getContext()).listFolders(mAccount, false, mActivityListener);
        MessagingController.getInstance(getContext()).cancelNotificationsForAccount(mAccount);
        MessagingController.getInstance(getContext()).sendPendingMessages(mAccount, mActivityListener);
        mActivityListener.onResume(getContext());
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.drarezo.mail.activity.home.MailListFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
        MessagingController.getInstance(getContext()).removeListener(mActivityListener);
        mActivityListener.onPause(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Body of onDestroy, invoked from the around closure; it runs the base class onDestroy.
     */
    static final void onDestroyAroundBody(MailListFragment fragment, JoinPoint joinPoint) {
        fragment.superOnDestroy();
    }

    // The page-close hook wraps the real onDestroy as an around advice
    @Override
    public void onDestroy() {
        // The join point pairs the static onDestroy description with this fragment as both this
        // and target; the state array is what the closure reads back to call onDestroyAroundBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyStaticPart, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, joinPoint};
            hook.aroundJoinPageClosePoint(new MailListFragmentOnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Delegates to the adapter, so it needs the adapter built in onCreateView; it may return null,
     * which the listener relays check before use.
     */
    public NewMessageListFragment getCurrentFragment() {
        return mMessagePagerAdapter.getCurrentFragment();
    }

    /**
     * Unmarshals the search, then takes the default account from preferences; with no default or
     * an unavailable account it finishes the host activity and returns false. Otherwise the
     * search's first folder name becomes the current folder, so the search must name at least one
     * folder.
     */
    private boolean decodeExtras() {
        mSearch = ParcelableUtil.unmarshall(searchData, LocalSearch.CREATOR);
        mAccount = Preferences.getPreferences(getContext())
                .getDefaultAccount();
        if (mAccount == null || !mAccount.isAvailable(getContext())) {
            getActivity().finish();
            return false;
        }
        mFolderName = mSearch.getFolderNames().get(0);
        return true;
    }

    /**
     * Rebuilds the search off the main thread and jumps the pager to the folder's page without
     * animation. The flagged pseudo-folder name gets a flagged search for this account, any other
     * name gets a search limited to that one folder, and calling with the current name does
     * nothing.
     */
    public void switchFolder(String folderName) {
        if (!TextUtils.equals(folderName, mFolderName)) {
            Observable.fromCallable(() -> {
                LocalSearch search;
                if (TextUtils.equals("K9Mail-FLAGGED", folderName)) {
                    search = LocalSearch.newFlaggedSearch();
                    search.addAccountUuid(mAccount.getUuid());
                } else {
                    search = new LocalSearch(folderName);
                    search.addAccountUuid(mAccount.getUuid());
                    search.addAllowedFolder(folderName);
                }
                // mSearch and mFolderName are assigned on the io thread before the page index is
                // looked up, and the index is then delivered to the main thread to move the pager.
                mSearch = search;
                mFolderName = folderName;
                return mMessagePagerAdapter.getFolderIndex(folderName);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(integer -> {
                        viewpager.setCurrentItem(integer, false);
                        selectBar.reset();
                    })
                    .subscribe(i -> {
                    }, e -> MLog.e(e.getMessage()));
        }
    }

    public ActivityListener getActivityListener() {
        return mActivityListener;
    }

    public Account getAccount() {
        return mAccount;
    }

    /**
     * Entering edit mode hides the nav bar, shows the selection bar and fits its buttons to the
     * current folder: in drafts or trash the flag and read buttons become INVISIBLE, keeping their
     * space, and in trash the delete button shows the permanent-delete text. Leaving edit mode
     * reverses the bars and resets the selection. Each setVisibility is paired with a
     * VdsAgent.onSetViewVisibility call on the same view and value.
     */
    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            getCurrentFragment().setEditMode(true);
            mailListNav.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mailListNav, View.GONE);
            selectBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(selectBar, View.VISIBLE);
            boolean isDraft = mAccount.getDraftsFolderName().equals(mFolderName);
            boolean isTrash = mAccount.getTrashFolderName().equals(mFolderName);
            boolean isHideBtn = (isDraft || isTrash);
            int buttonVisibility = isHideBtn ? View.INVISIBLE : View.VISIBLE;
            TextView flagButton = selectBar.getFlagButton();
            flagButton.setVisibility(buttonVisibility);
            VdsAgent.onSetViewVisibility(flagButton, buttonVisibility);
            TextView readButton = selectBar.getReadButton();
            readButton.setVisibility(buttonVisibility);
            VdsAgent.onSetViewVisibility(readButton, buttonVisibility);
            if (isTrash) {
                ((TextView) selectBar.getDeleteButton()).setText(R.string.mail_downright_delete);
            } else {
                ((TextView) selectBar.getDeleteButton()).setText(R.string.delete_action);
            }
        } else {
            getCurrentFragment().setEditMode(false);
            mailListNav.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mailListNav, View.VISIBLE);
            selectBar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(selectBar, View.GONE);
            selectBar.reset();
        }
    }

    /**
     * False when there is no current page; otherwise the current page's own edit flag.
     */
    public boolean isEditMode() {
        return getCurrentFragment() != null && getCurrentFragment().getEditMode();
    }

    /**
     * Posts a MailListCloseItemEvent on the default EventBus; it is sent after a click opens the
     * drawer or the composer.
     */
    public void closeMailListItem(){
        EventBus.getDefault().post(new MailListCloseItemEvent());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.drarezo.mail.activity.home.MailListFragment");
                super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.drarezo.mail.activity.home.MailListFragment");
    }

    /**
     * The unchecked cast to an inferred type parameter lets a checked Throwable leave onDestroy
     * without being declared; the method never returns, and its RuntimeException type only allows
     * callers to write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static around body a way to reach the base onDestroy, which super cannot do from a
     * static method.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }

    public NBSTraceUnit _nbs_trace;
}
