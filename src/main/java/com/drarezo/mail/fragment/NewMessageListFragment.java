/*
 * Shows one folder's stored mail in a RecyclerView inside a pull-to-refresh layout, or every
 * flagged mail of the account when the folder name is LocalStore.FLAGGED. reload queries the local
 * store on an io thread, then show builds a new MessageListAdapter, merged with a load-more
 * footer, on the main thread. refresh asks MessagingController to synchronize the folder, and
 * mActivityListener ends the spinner and reloads when that sync reports back for this folder. When
 * the hosting activity implements ActivityCallback, it gets edit-mode changes, selection counts
 * and the unread title. Edit mode is kept in mEditMode, applied to each new adapter, and turns
 * pull to refresh off.
 */
package com.drarezo.mail.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.drarezo.base.BaseFragment;
import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.ActivityListener;
import com.drarezo.mail.activity.FolderInfoHolder;
import com.drarezo.mail.activity.MessageReference;
import com.drarezo.mail.activity.MessageViewActivity;
import com.drarezo.mail.activity.compose.MessageActions;
import com.drarezo.mail.activity.home.MailListHeader;
import com.drarezo.mail.adapter.LoadingFooterAdapter;
import com.drarezo.mail.adapter.MessageListAdapter;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.event.MailListCloseItemEvent;
import com.drarezo.mail.event.UnreadMessageActionEvent;
import com.drarezo.mail.mailstore.LocalFolder;
import com.drarezo.mail.mailstore.LocalStore;
import com.drarezo.mail.search.LocalSearch;
import com.drarezo.mail.view.SelectBottomBar;
import com.melletix.k9.mail.Flag;
import com.melletix.k9.mail.MessagingException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page of the mailbox: the stored mail of one folder, newest first, refreshed from the
 * server by pulling down, with more loaded by pulling up; rows swipe open to mark, star or delete,
 * and an edit mode selects several at once.
 */
public class NewMessageListFragment extends BaseFragment {
    private static final String ARG_ACCOUNT = "account";
    private static final String ARG_FOLDER = "folder";

    /** What the hosting screen does for the list. */
    public interface ActivityCallback {
        void inEditMode();

        void exitEditMode();

        void updateSelectTitle(int num);

        void enableActionBarProgress(boolean enable);

        void updateUnreadCount(String folderDisplayName, int unreadCount);

        ActivityListener getActivityListener();
    }

    /**
     * Bound by ButterKnife in onCreateView and null before then, which is why show and
     * finishLoading check it.
     */
    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;

    private Account mAccount;
    private String mFolderName;
    private LocalFolder mFolder;
    private MessageListAdapter mAdapter;
    private boolean mEditMode;
    /**
     * Set on the first onResume, so the automatic server sync runs once per fragment instance
     * while every resume still reloads from the local store.
     */
    private boolean mSynced;

    /**
     * Exposed through getActivityListener. Every callback posts its UI work with runOnUiThread.
     * Sync results for other folders are ignored, but any folder status change or remote search
     * result reloads this list.
     */
    private final ActivityListener mActivityListener = new ActivityListener(this) {
        @Override
        public void synchronizeMailboxFinished(Account account, String folder, int total, int newMessages) {
            super.synchronizeMailboxFinished(account, folder, total, newMessages);
            // TextUtils.equals treats two nulls as equal, so a null folder also matches a fragment
            // whose folder name is null.
            if (TextUtils.equals(folder, mFolderName)) {
                runOnUiThread(() -> {
                    finishLoading();
                    reload();
                });
            }
        }

        @Override
        public void synchronizeMailboxFailed(Account account, String folder, String message) {
            super.synchronizeMailboxFailed(account, folder, message);
            if (TextUtils.equals(folder, mFolderName)) {
                // A failed sync only stops the spinner; the list keeps what it showed.
                runOnUiThread(() -> finishLoading());
            }
        }

        @Override
        public void folderStatusChanged(Account account, String folderName, int unreadMessageCount) {
            runOnUiThread(() -> reload());
        }

        @Override
        public void remoteSearchFinished(String folder, int numResults, int maxResults, java.util.Map<String, List<com.melletix.k9.mail.Message>> extraResults) {
            runOnUiThread(() -> reload());
        }
    };

    /**
     * Only the account uuid is stored; onCreate looks the account up again through Preferences.
     */
    public static NewMessageListFragment newInstance(Account account, String folderName) {
        NewMessageListFragment fragment = new NewMessageListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT, account.getUuid());
        args.putString(ARG_FOLDER, folderName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccount = Preferences.getPreferences(getContext()).getAccount(getArguments().getString(ARG_ACCOUNT));
        mFolderName = getArguments().getString(ARG_FOLDER);
        // A folder that can't be opened leaves mFolder null, which makes reload do nothing and
        // makes refresh only end the spinner.
        try {
            mFolder = mAccount.getLocalStore().getFolder(mFolderName);
        } catch (MessagingException e) {
            mFolder = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_message_list, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshLayout.setRefreshHeader(new MailListHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(layout -> refresh());
        // The layout's own load-more is off; the footer row that show adds asks for more mail
        // instead.
        mRefreshLayout.setEnableLoadMore(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
        if (!mSynced) {
            mSynced = true;
            refresh();
        }
    }

    /** A page that comes into view names its folder in the title. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is non-null only after show has run, so a page that comes into view before its
        // first load reports no count.
        if (isVisibleToUser && mAdapter != null && callback() != null) {
            callback().updateUnreadCount(FolderInfoHolder.getDisplayName(getContext(), mAccount, mFolderName),
                    unreadCount());
        }
    }

    public String getFolderName() {
        return mFolderName;
    }

    public ActivityListener getActivityListener() {
        return mActivityListener;
    }

    /**
     * Null when the fragment is detached or the activity doesn't implement ActivityCallback, so
     * every caller checks the result.
     */
    private ActivityCallback callback() {
        return getActivity() instanceof ActivityCallback ? (ActivityCallback) getActivity() : null;
    }

    private void finishLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    /** Brings the folder's newest mail from the server. */
    public void refresh() {
        // The flagged view is a search across the account rather than a server folder, so there is
        // nothing to synchronize and the spinner just stops. A real sync reports back later
        // through mActivityListener.
        if (mFolder != null && !LocalStore.FLAGGED.equals(mFolderName)) {
            MessagingController.getInstance(getContext()).synchronizeMailbox(mAccount, mFolderName, null, null);
        } else {
            finishLoading();
        }
    }

    /**
     * The flagged view matches every flagged mail of the account; otherwise the search is limited
     * to this account and this one folder.
     */
    private LocalSearch search() {
        if (LocalStore.FLAGGED.equals(mFolderName)) {
            LocalSearch search = LocalSearch.newFlaggedSearch();
            search.addAccountUuid(mAccount.getUuid());
            return search;
        }
        LocalSearch search = new LocalSearch(mFolderName);
        search.addAccountUuid(mAccount.getUuid());
        search.addAllowedFolder(mFolderName);
        return search;
    }

    /** Reads the folder's stored mail again and shows it. */
    void reload() {
        // A null context means the fragment is detached. The cursor comes back on the main thread,
        // and query errors are swallowed, so the list keeps its last contents.
        if (mFolder == null || getContext() == null) {
            return;
        }
        Observable.fromCallable(() -> mAccount.getLocalStore().queryMessages(search()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, e -> { });
    }

    private void show(Cursor cursor) {
        // The view is gone, so no adapter will own this cursor and it is closed here.
        if (mRecyclerView == null) {
            cursor.close();
            return;
        }
        if (mEditMode && mAdapter != null) {
            // a reload while mail is being selected keeps the list's adapter, and so the selection
            mAdapter.changeCursor(cursor);
            return;
        }
        // The old adapter's cursor is closed only after swapAdapter has attached the new adapter,
        // so the list never reads a closed cursor.
        MessageListAdapter old = mAdapter;
        mAdapter = new MessageListAdapter(getContext(), cursor, mFolder);
        mAdapter.setOnItemClickListener(this::open);
        mAdapter.setOnItemLongClickListener((position, c) -> {
            if (callback() != null) {
                callback().inEditMode();
            }
        });
        mAdapter.setOnOptionListener(new MessageListAdapter.OnOptionListener() {
            @Override
            public void onRead(int position, Cursor c, long messageId, boolean isRead) {
                // Each option sends the opposite of the row's current state, for this one message
                // only. Nothing in the list changes here; the row changes on a later reload.
                MessagingController.getInstance(getContext()).setFlag(mAccount, Collections.singletonList(messageId), Flag.SEEN, !isRead);
            }

            @Override
            public void onFlag(int position, Cursor c, long messageId, boolean isFlag) {
                MessagingController.getInstance(getContext()).setFlag(mAccount, Collections.singletonList(messageId), Flag.FLAGGED, !isFlag);
            }

            @Override
            public void onDelete(int position, Cursor c, long messageId) {
                MessagingController.getInstance(getContext()).deleteMessages(mAccount, Collections.singletonList(messageId), null);
            }
        });
        mAdapter.setOnClickCheckListener(state -> {
            // The select bar is looked up in the hosting activity on every change; without it,
            // only the title count is updated.
            SelectBottomBar bar = getActivity() == null ? null : getActivity().findViewById(R.id.select_bar);
            if (bar != null) {
                bar.changeState(state);
            }
            if (callback() != null) {
                callback().updateSelectTitle(state.selectCount);
            }
        });
        // Carries edit mode over to the new adapter, for example when the view is rebuilt during a
        // selection.
        if (mEditMode) {
            mAdapter.setEditMode(true);
        }
        // The footer is hidden while the list attaches, so the list counts no rows ahead of its own
        LoadingFooterAdapter footer = new LoadingFooterAdapter();
        footer.setVisible(false);
        // Shows the footer's spinner and asks the controller for more mail of this folder.
        footer.setOnItemClickListener(v -> {
            footer.showLoading();
            MessagingController.getInstance(getContext()).loadMoreMessages(mAccount, mFolderName, null);
        });
        mRecyclerView.swapAdapter(new MergeAdapter(mAdapter, footer), false);
        // The footer appears only when the folder reports more messages and the page isn't the
        // flagged view.
        if (hasMoreMessages()) {
            footer.setVisible(true);
            footer.showLoadMore();
        }
        if (old != null && old.getCursor() != null) {
            old.getCursor().close();
        }
        // Pages that are not in view leave the title alone.
        if (callback() != null && getUserVisibleHint()) {
            callback().updateUnreadCount(FolderInfoHolder.getDisplayName(getContext(), mAccount, mFolderName),
                    unreadCount());
        }
    }

    /**
     * Mail whose column 18 equals the account's drafts folder name opens in the composer as a
     * draft. Any other mail opens in the viewer, which is also given the folder's unread count.
     */
    private void open(int position, Cursor cursor) {
        MessageReference reference = new MessageReference(cursor.getString(17), cursor.getString(18), cursor.getString(1), null);
        if (TextUtils.equals(cursor.getString(18), mAccount.getDraftsFolderName())) {
            MessageActions.actionEditDraft(getActivity(), reference);
        } else {
            MessageViewActivity.start(getActivity(), reference, unreadCount());
        }
    }

    private boolean hasMoreMessages() {
        // Calls mFolder, so it needs a non-null folder; show only runs after reload has checked
        // this.
        return !LocalStore.FLAGGED.equals(mFolderName) && mFolder.hasMoreMessages();
    }

    /**
     * An error while reading the count shows as 0 unread.
     */
    private int unreadCount() {
        try {
            return mFolder.getUnreadMessageCount();
        } catch (MessagingException e) {
            return 0;
        }
    }

    public boolean getEditMode() {
        return mEditMode;
    }

    /**
     * Works before the view exists: the stored flag is applied when show builds the adapter. Pull
     * to refresh is off while selecting.
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        if (mAdapter != null) {
            mAdapter.setEditMode(editMode);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableRefresh(!editMode);
        }
    }

    public boolean isMailListEmpty() {
        return mAdapter == null || mAdapter.getItemCount() == 0;
    }

    /**
     * Empty when there is no adapter or no rows, so the bulk actions then send an empty list.
     */
    private List<Long> selected() {
        return mAdapter == null || mAdapter.getItemCount() == 0 ? Collections.emptyList() : mAdapter.getSelectMessageIdList();
    }

    /** Stars the selected mail, or removes the star when every one of them has it. */
    public void onClickMark() {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            boolean star = mAdapter.hasUnflagged();
            MessagingController.getInstance(getContext()).setFlag(mAccount, selected(), Flag.FLAGGED, star);
        }
        // Edit mode ends whether or not a flag change was sent.
        exitEditMode();
    }

    /** Marks the selected mail read, or unread when every one of them is read. */
    public void onClickRead() {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            boolean read = mAdapter.hasUnread();
            MessagingController.getInstance(getContext()).setFlag(mAccount, selected(), Flag.SEEN, read);
        }
        exitEditMode();
    }

    /**
     * Deletes whatever selected returns, which can be an empty list, and then leaves edit mode.
     */
    public void onClickDelete() {
        MessagingController.getInstance(getContext()).deleteMessages(mAccount, selected(), null);
        exitEditMode();
    }

    public void onClickSelect(boolean isSelect) {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mAdapter.selectAll(isSelect);
        }
    }

    private void exitEditMode() {
        if (callback() != null) {
            callback().exitEditMode();
        }
    }

    /**
     * Delivered on the main thread; before the first show there is no adapter and nothing to
     * close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MailListCloseItemEvent event) {
        if (mAdapter != null) {
            mAdapter.closeAllItems();
        }
    }

    /**
     * A read-state change or deletion made on the message screen is picked up by querying the
     * local store again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnreadMessageActionEvent event) {
        reload();
    }

    @Override
    public void onDestroyView() {
        // The adapter's cursor is closed together with the view.
        if (mAdapter != null && mAdapter.getCursor() != null) {
            mAdapter.getCursor().close();
        }
        super.onDestroyView();
    }
}
