/*
 * Shows mail messages from a database cursor as swipeable list rows and tracks which rows the user
 * has selected. onBindViewHolder reads one cursor row and fills the row views with sender,
 * subject, preview and state. It also wires the swipe action buttons and the row clicks to
 * listener interfaces, which receive the row position and the cursor moved to that row. Selection
 * is a set of message uids shared by the checkbox handler, selectAll and the query methods; those
 * methods scan the whole cursor and leave its position changed. setEditMode and setSwipeEnabled
 * change how every row is bound and force a full rebind, while setKeyword only affects rows bound
 * afterwards.
 */
package com.drarezo.mail.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Folder;
import com.drarezo.log.MLog;
import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.MessageReference;
import com.drarezo.mail.mailstore.DatabasePreviewType;
import com.drarezo.mail.utils.DateUtil;
import com.drarezo.mail.view.AlphabetImageView;
import com.drarezo.mail.view.SelectBottomBar;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.adapter.RecyclerViewCursorSwipeAdapter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MessageListAdapter extends RecyclerViewCursorSwipeAdapter<MessageListAdapter.ViewHolder> {

    private Context mContext;
    private Preferences mPreferences;
    /**
     * This is the folder whose messages the cursor holds. While binding, its name is compared with
     * the account's trash, drafts and sent folder names.
     */
    private Folder mFolder;
    /**
     * Resolved lazily from the account uuid in column 17 of the first bound row, then reused for
     * every later row.
     */
    private Account mAccount;
    private boolean mEditMode = false;
    /**
     * Holds the uids (cursor column 1) of selected messages. It is a set, so adding the same row
     * twice still counts it once.
     */
    private HashSet<String> mSelectList;
    private boolean mSwipeEnabled = true;
    private int offset;
    private String mKeyword;
    private OnOptionListener mOnOptionListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnClickCheckListener mOnClickCheckListener;

    public MessageListAdapter(@NonNull Context context, Cursor cursor, Folder folder) {
        super(cursor);
        mContext = context;
        mFolder = folder;
        mPreferences = Preferences.getPreferences(context);
        mSelectList = new HashSet<>();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Counts the rows the RecyclerView's own adapter reports beyond this adapter's count, for
        // example when this adapter is wrapped with extra rows. A wrapper reporting 11 items
        // around 10 messages gives offset 1, and layout position 3 then maps to cursor row 2. The
        // offset is 0 when this adapter is attached directly, and it is computed only at attach
        // time.
        offset = recyclerView.getAdapter().getItemCount() - getItemCount();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, Cursor cursor) {
        //region get params
        String accountUuid = cursor.getString(17);
        // The account is looked up only once, so every row is judged against the first row's
        // account.
        if (mAccount == null) {
            mAccount = mPreferences.getAccount(accountUuid);
        }
        String fromList = cursor.getString(5);
        String toList = cursor.getString(6);
        Address[] fromAddrs = Address.unpack(fromList);
        Address[] toAddrs = Address.unpack(toList);
        CharSequence displayName;
        // A row has no sender when the from list is empty, when the first address has neither a
        // personal name nor an address, or when the name is empty and the address is the literal
        // text null. Otherwise the personal name is preferred over the bare address.
        if (fromAddrs.length == 0 ||
                (TextUtils.isEmpty(fromAddrs[0].getPersonal()) && TextUtils.isEmpty(fromAddrs[0].getAddress())) ||
                (TextUtils.isEmpty(fromAddrs[0].getPersonal()) && TextUtils.equals(fromAddrs[0].getAddress(), "null"))) {
            displayName = mContext.getResources().getString(R.string.general_no_sender);
        } else {
            if (!TextUtils.isEmpty(fromAddrs[0].getPersonal())) {
                displayName = fromAddrs[0].getPersonal();
            } else {
                displayName = fromAddrs[0].getAddress();
            }
        }
        String date = DateUtil.getFormatTime(mContext, cursor.getLong(4));
        String title = cursor.getString(3);
        if (TextUtils.isEmpty(title)) {
            title = mContext.getString(R.string.general_no_subject);
        }
        // Read and flagged are stored as 1 for true. Any attachment count above zero shows the
        // attachment icon.
        boolean read = cursor.getInt(8) == 1;
        boolean flag = cursor.getInt(9) == 1;
        boolean attachment = cursor.getInt(12) > 0;
        String uid = cursor.getString(1);
        //endregion

        //region keyword highlight
        String displayName0 = displayName.toString();
        // Subject and preview are cut to at most 30 characters before highlighting. A 45 character
        // subject shows only its first 30, and a keyword crossing that cut is not found.
        String title0 = title.substring(0, Math.min(30, title.length()));
        String body0 = getPreview(cursor);
        // The TEXT preview comes straight from column 15 and may be null, so it is replaced with
        // an empty string before truncation.
        body0 = body0 == null ? "" : body0.substring(0, Math.min(30, body0.length()));
        CharSequence styledTitle = StringUtils.setKeywordColor(holder.itemView.getContext(), title0, mKeyword, R.color.mail_button_color);
        CharSequence styledDisplayName = StringUtils.setKeywordColor(holder.itemView.getContext(), displayName0, mKeyword, R.color.mail_button_color);
        CharSequence styledBody = StringUtils.setKeywordColor(holder.itemView.getContext(), body0, mKeyword, R.color.mail_button_color);
        //endregion


        //region binding
        holder.sender.setText(styledDisplayName);
        // The avatar gets the full, unhighlighted sender name. In the sent folder it still uses
        // the From name, even though the sender line is replaced below.
        holder.headImg.setText(displayName, ContextCompat.getColor(mContext, R.color.mail_button_color));
        holder.title.setText(styledTitle);
        holder.attachment.setVisibility(attachment ? View.VISIBLE : View.GONE);
        holder.date.setText(date);
        holder.flag.setVisibility(flag ? View.VISIBLE : View.GONE);
        // An empty preview shows a placeholder string instead of a blank line.
        if (TextUtils.isEmpty(styledBody)) {
            holder.body.setText(R.string.mail_compose_no_content);
        } else {
            holder.body.setText(styledBody);
        }
        // The unread marker shows for unread rows. The two action buttons are labelled with the
        // opposite of the current state.
        holder.unread.setVisibility(read ? View.GONE : View.VISIBLE);
        holder.flagButton.setText(flag ?
                R.string.mail_list_unflag : R.string.mail_list_flag);
        holder.readButton.setText(read ?
                R.string.mail_list_mark_unread : R.string.mail_list_mark_read);

        // Rows in the account's trash folder get a different delete label.
        boolean trashAccount = TextUtils.equals(mFolder.getName(), mAccount.getTrashFolderName());

        if (trashAccount) {
            holder.deleteButton.setText(R.string.mail_list_delete);
        } else {
            holder.deleteButton.setText(R.string.delete_action);
        }

        // Read and flag actions are hidden in trash and drafts and shown in every other folder.
        // Because views are recycled, both branches must set visibility.
        if (trashAccount || TextUtils.equals(mFolder.getName(), mAccount.getDraftsFolderName())) {
            holder.flagButton.setVisibility(View.GONE);
            holder.readButton.setVisibility(View.GONE);
        } else {
            holder.flagButton.setVisibility(View.VISIBLE);
            holder.readButton.setVisibility(View.VISIBLE);
        }
        // In the sent folder the sender line lists the recipients, joined by commas without
        // spaces. For example, one recipient with personal name P and one with only address A
        // gives "P,A". This text is not keyword highlighted.
        if (TextUtils.equals(mFolder.getName(), mAccount.getSentFolderName())) {
            StringBuilder sender = new StringBuilder();
            if (toAddrs.length == 0) {
                sender.append(mContext.getResources().getString(R.string.general_no_sender));
            } else {
                for (int i = 0; i < toAddrs.length; i++) {
                    MLog.d("MessageListAdapter:" + toAddrs[i].getPersonal() + "--" + toAddrs[i].getAddress());
                    if (!TextUtils.isEmpty(toAddrs[i].getPersonal())) {
                        sender.append(toAddrs[i].getPersonal());
                    } else {
                        sender.append(toAddrs[i].getAddress());
                    }
                    if (i != (toAddrs.length - 1)) {
                        sender.append(",");
                    }
                }
            }
            holder.sender.setText(sender);
        }

        // In edit mode the checkbox reflects whether this row's uid is in the selection set.
        if (mEditMode) {
            holder.checkbox.setVisibility(View.VISIBLE);
            boolean checked = mSelectList.contains(cursor.getString(1));
            holder.checkbox.setChecked(checked);
            holder.swipeLayout.setSwipeEnabled(false);
        } else {
            holder.checkbox.setVisibility(View.GONE);
            holder.swipeLayout.setSwipeEnabled(true);
        }
        // This runs after the edit mode branch, so mSwipeEnabled alone decides the final swipe
        // state of the row.
        if (!mSwipeEnabled) {
            holder.swipeLayout.setSwipeEnabled(false);
        } else {
            holder.swipeLayout.setSwipeEnabled(true);
        }
        //endregion binding

        holder.checkbox.setOnClickListener(v -> onCheck((CheckBox) v, cursor, uid));

        // The action handlers read the message id and state right away. They call the listener
        // only after 200 ms, with those captured values and the closed swipe item.
        holder.readButton.setOnClickListener(v -> {
            closeItem(holder.swipeLayout);
            if (mOnOptionListener != null) {
                // The cursor captured at bind time has moved since then, so it is repositioned to
                // this holder's row before any column is read.
                int position = moveCursorToViewHolderPosition(holder, cursor);
                long messageId = cursor.getLong(0);
                boolean read1 = cursor.getInt(8) == 1;
                holder.swipeLayout.postDelayed(() -> mOnOptionListener.onRead(position, cursor, messageId, read1), 200);
            }
        });
        holder.flagButton.setOnClickListener(v -> {
            closeItem(holder.swipeLayout);
            if (mOnOptionListener != null) {
                int position = moveCursorToViewHolderPosition(holder, cursor);
                long messageId = cursor.getLong(0);
                boolean flag1 = cursor.getInt(9) == 1;
                holder.swipeLayout.postDelayed(() -> mOnOptionListener.onFlag(position, cursor, messageId, flag1), 200);
            }
        });
        // Delete also updates the base adapter's record of open swipe layouts before closing this
        // item.
        holder.deleteButton.setOnClickListener(v -> {
            removeShownLayouts(holder.swipeLayout);
            closeItem(holder.swipeLayout);
            if (mOnOptionListener != null) {
                int position = moveCursorToViewHolderPosition(holder, cursor);
                long messageId = cursor.getLong(0);
                holder.swipeLayout.postDelayed(() -> mOnOptionListener.onDelete(position, cursor, messageId), 200);
            }
        });
        // In edit mode a row tap toggles the checkbox and so runs the same onCheck path as tapping
        // the box itself.
        holder.containerView.setOnClickListener(v -> {
            if (mEditMode) {
                holder.checkbox.performClick();
            } else {
                if (mOnItemClickListener != null) {
                    int position = moveCursorToViewHolderPosition(holder, cursor);
                    mOnItemClickListener.onItemClick(position, cursor);
                }
            }
        });
        // A long click is consumed only outside edit mode and only when a listener is set.
        // Otherwise false lets the view handle it normally.
        holder.containerView.setOnLongClickListener(v -> {
            if (!mEditMode) {
                if (mOnItemLongClickListener != null) {
                    int position = moveCursorToViewHolderPosition(holder, cursor);
                    mOnItemLongClickListener.onItemLongClick(position, cursor);
                    return true;
                }
            }
            return false;
        });

        // Backgrounds alternate by cursor row: odd rows get selector_list_item and even rows get
        // the other drawable.
        if (cursor.getPosition() % 2 == 1) {
            holder.containerView.setBackground(holder.itemView.getContext().getDrawable(
                    R.drawable.selector_list_item));
        } else {
            holder.containerView.setBackground(holder.itemView.getContext().getDrawable(
                    R.drawable.mc_mail_selector_list_item_odd));
        }
    }

    /**
     * Maps the holder's layout position to a cursor row by removing the offset, moves the cursor
     * there and returns that row. With offset 1, layout position 3 moves the cursor to row 2.
     */
    private int moveCursorToViewHolderPosition(RecyclerView.ViewHolder holder, Cursor cursor) {
        int position = holder.getLayoutPosition() - offset;
        cursor.moveToPosition(position);
        return position;
    }

    /**
     * Column 14 holds the preview type. Only TEXT reads the stored text; NONE yields empty and
     * ENCRYPTED yields a fixed string. A type matching no case reaches the AssertionError.
     */
    private String getPreview(Cursor cursor) {
        String previewTypeString = cursor.getString(14);
        DatabasePreviewType previewType = DatabasePreviewType.fromDatabaseValue(previewTypeString);
        switch (previewType) {
            case NONE: {
                return "";
            }
            case ENCRYPTED: {
                return mContext.getString(R.string.preview_encrypted);
            }
            case TEXT: {
                return cursor.getString(15);
            }
        }
        throw new AssertionError("Unknown preview type: " + previewType);
    }

    public void setOnOptionListener(OnOptionListener onOptionListener) {
        this.mOnOptionListener = onOptionListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnClickCheckListener(OnClickCheckListener onClickCheckListener) {
        this.mOnClickCheckListener = onClickCheckListener;
    }

    /**
     * Selection is cleared whenever the mode is set, whether entering or leaving, and every row is
     * rebound to show or hide checkboxes.
     */
    public void setEditMode(boolean editMode) {
        mSelectList.clear();
        this.mEditMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Every row is rebound because the swipe state is applied only in onBindViewHolder.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.mSwipeEnabled = swipeEnabled;
        notifyDataSetChanged();
    }

    /**
     * Flowable.just runs the map step synchronously on the calling thread, so the selection set is
     * updated before this method returns. The listener is then called later on the main thread,
     * and only if one is set.
     */
    private void onCheck(final CheckBox checkBox, final Cursor cursor, final String uid) {
        Flowable.just(cursor)
                .map(cursor1 -> {
                    if (checkBox.isChecked()) {
                        mSelectList.add(uid);
                    } else {
                        mSelectList.remove(uid);
                    }
                    return getSelectItemState();
                })
                .filter(selectItemState -> mOnClickCheckListener != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(selectItemState -> mOnClickCheckListener.onClickCheck(selectItemState));
    }

    /**
     * total is this adapter's row count and selectCount is the number of distinct selected uids.
     * The two has flags come from a full cursor scan through getSelectMessageList.
     */
    private SelectBottomBar.SelectItemState getSelectItemState() {
        SelectMessageList selectMessageList = getSelectMessageList();
        SelectBottomBar.SelectItemState selectItemState = new SelectBottomBar.SelectItemState();
        selectItemState.total = getItemCount();
        selectItemState.selectCount = mSelectList.size();
        selectItemState.hasUnRead = selectMessageList.unreadCount > 0;
        selectItemState.hasUnFlagged = selectMessageList.unFlaggedCount > 0;
        return selectItemState;
    }

    /**
     * Selecting all adds the uid of every cursor row, while deselecting clears the set. The rebind
     * and the listener call both happen in the subscriber, so they run only when a check listener
     * is set.
     */
    public void selectAll(boolean selectAll) {
        Flowable.just(selectAll)
                .map(aBoolean -> {
                    if (aBoolean) {
                        // The loop body runs only when the cursor has a first row.
                        if (getCursor().moveToFirst()) do {
                            String uid = getCursor().getString(1);
                            if (!mSelectList.contains(uid)) {
                                mSelectList.add(uid);
                            }
                        } while (getCursor().moveToNext());
                    } else {
                        mSelectList.clear();
                    }
                    return getSelectItemState();
                })
                .filter(selectItemState -> mOnClickCheckListener != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(selectItemState -> {
                    notifyDataSetChanged();
                    mOnClickCheckListener.onClickCheck(selectItemState);
                });
    }

    public boolean getEditMode() {
        return mEditMode;
    }

    /**
     * Is there unread
     *
     * @return boolean
     */
    public boolean hasUnread() {
        boolean hasUnread = false;
        // The loop stops at the first selected unread row. An empty cursor or an empty selection
        // returns false.
        if (getCursor().moveToFirst()) do {
            String uid = getCursor().getString(1);
            boolean read = getCursor().getInt(8) == 1;
            if (mSelectList.contains(uid) && !read) {
                hasUnread = true;
            }
        } while (getCursor().moveToNext() && !hasUnread);

        return hasUnread;
    }

    /**
     * Is there unflagged
     *
     * @return bool
     */
    public boolean hasUnflagged() {
        boolean hasUnflagged = false;
        // Works like hasUnread, but for the flag column: it stops at the first selected row that
        // is not flagged.
        if (getCursor().moveToFirst()) do {
            String uid = getCursor().getString(1);
            boolean flag = getCursor().getInt(9) == 1;
            if (mSelectList.contains(uid) && !flag) {
                hasUnflagged = true;
            }
        } while (getCursor().moveToNext() && !hasUnflagged);
        return hasUnflagged;
    }

    /**
     * Get the ids of the selected messages
     *
     * @return list of message ids
     */
    public List<Long> getSelectMessageIdList() {
        // Returns the database ids (column 0) of selected rows in cursor order. Uids in the
        // selection that no longer appear in the cursor are skipped.
        List<Long> selectMessageList = new ArrayList<>();
        if (getCursor().moveToFirst()) do {
            String uid = getCursor().getString(1);
            if (mSelectList.contains(uid)) {
                selectMessageList.add(getCursor().getLong(0));
            }

        } while (getCursor().moveToNext());
        return selectMessageList;
    }

    /**
     * A single scan builds one reference per selected row and counts the selected rows that are
     * unread and unflagged. For example, three selected rows with one unread and two flagged give
     * unreadCount 1 and unFlaggedCount 1.
     */
    public SelectMessageList getSelectMessageList() {
        SelectMessageList result = new SelectMessageList();
        List<MessageReference> selectMessageList = new ArrayList<>();
        if (getCursor().moveToFirst()) do {
            String uid = getCursor().getString(1);
            if (mSelectList.contains(uid)) {
                String accountUuid = getCursor().getString(17);
                String folderServerId = getCursor().getString(18);
                String messageServerId = getCursor().getString(1);

                boolean isRead = getCursor().getInt(8) == 1;
                boolean isFlagged = getCursor().getInt(9) == 1;

                if (!isRead) {
                    ++result.unreadCount;
                }
                if (!isFlagged) {
                    ++result.unFlaggedCount;
                }
                MessageReference messageReference = new MessageReference(accountUuid, folderServerId, messageServerId, null);
                selectMessageList.add(messageReference);
            }
        } while (getCursor().moveToNext());

        result.messageReferences = selectMessageList;
        return result;
    }

    /**
     * No rebind is triggered, so rows already on screen keep their old highlighting until they are
     * bound again.
     */
    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Cursor cursor);
    }

    public interface OnOptionListener {
        void onRead(int position, Cursor cursor, long messageId, boolean isRead);

        void onFlag(int position, Cursor cursor, long messageId, boolean isFlag);

        void onDelete(int position, Cursor cursor, long messageId);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, Cursor cursor);
    }

    public interface OnClickCheckListener {
        void onClickCheck(SelectBottomBar.SelectItemState selectItemState);
    }

    /**
     * ButterKnife.bind fills these fields through the generated binding class. Each id must exist
     * in item_message_list, or creating the holder throws.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_root)
        View containerView;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.head_img)
        AlphabetImageView headImg;
        @BindView(R.id.unread)
        View unread;

        @BindView(R.id.sender)
        TextView sender;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.attachment)
        AppCompatImageView attachment;
        @BindView(R.id.flag)
        AppCompatImageView flag;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.body)
        TextView body;

        @BindView(R.id.action_container)
        View actionContainer;
        @BindView(R.id.action_read)
        AppCompatTextView readButton;
        @BindView(R.id.action_flag)
        AppCompatTextView flagButton;
        @BindView(R.id.action_delete)
        AppCompatTextView deleteButton;
        @BindView(R.id.swipe)
        SwipeLayout swipeLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Every row uses the same swipe layout id, whatever its position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }


    /**
     * Result of getSelectMessageList. Both counts cover only selected rows.
     */
    public static class SelectMessageList {
        public List<MessageReference> messageReferences;
        public int unreadCount = 0;
        public int unFlaggedCount = 0;
    }

    /**
     * Colours every non-overlapping occurrence of keyword in target. When either string is empty,
     * the result is an empty string rather than the target.
     */
    @NonNull
    public static CharSequence setKeywordColor(@NonNull Context context, @NonNull String target, @NonNull String keyword, @ColorRes int color) {
        CharSequence styleText = "";
        if (!TextUtils.isEmpty(target) && !TextUtils.isEmpty(keyword)) {
            styleText = new SpannableStringBuilder(target);
            String tmp = target;
            int i = 0;
            // Each match advances the search past the keyword. For example, "ab" in "abcab"
            // colours 0 to 2 and 3 to 5, and the loop ends when indexOf returns -1.
            while (i > -1) {
                i = tmp.indexOf(keyword, i);
                if (i != -1) {
                    ((SpannableStringBuilder) styleText).setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), i, Math.min(tmp.length(), i + keyword.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    i += keyword.length();
                }
            }
        }
        return styleText;
    }
}
