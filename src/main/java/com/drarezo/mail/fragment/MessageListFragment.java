/*
 * Shows the mail matched by a LocalSearch, which travels through the fragment arguments as a
 * marshalled byte array and is unmarshalled in onCreateView. The account comes from the search's
 * first account uuid. reload runs the search against that account's local store on the calling
 * thread and hands the cursor to a CursorAdapter, whose rows bind through MessageViewHolder.
 * onResume and setSearch both reload, and reload does nothing until onCreateView has set the
 * account and the adapter. Row taps and star taps are handed to UiHook's click hook in closures,
 * while the static aroundBody methods hold the tap actions.
 */
package com.drarezo.mail.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.MessageReference;
import com.drarezo.mail.activity.MessageViewActivity;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.helper.ParcelableUtil;
import com.drarezo.mail.search.LocalSearch;
import com.drarezo.mail.utils.DateUtil;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Flag;
import com.melletix.k9.mail.MessagingException;

import java.util.Collections;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * The mail that a search finds in one account, as a plain list: a tap opens a mail, the star of
 * a row stars or unstars it.
 */
public class MessageListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_SEARCH = "search";
    /**
     * Static description of the onItemClick execution, built once in the static block and passed
     * to Factory.makeJP on each tap.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private Account mAccount;
    private LocalSearch mSearch;
    private CursorAdapter mAdapter;

    static {
        Factory factory = new Factory("MessageListFragment.java", MessageListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
                "com.drarezo.mail.fragment.MessageListFragment", "android.widget.AdapterView:android.view.View:int:long",
                "parent:view:position:id", "", "void"), 120);
    }

    /**
     * Marshalling to bytes lets the search sit in the argument bundle, which onCreateView reads
     * and setSearch rewrites.
     */
    public static MessageListFragment newInstance(LocalSearch search) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putByteArray(ARG_SEARCH, ParcelableUtil.marshall(search));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mSearch = ParcelableUtil.unmarshall(getArguments().getByteArray(ARG_SEARCH), LocalSearch.CREATOR);
        // Only the first account uuid of the search is looked up; any further accounts in the
        // search are not shown.
        mAccount = Preferences.getPreferences(getContext()).getAccount(mSearch.getAccountUuids().get(0));
        ListView list = (ListView) inflater.inflate(R.layout.fragment_message_list, container, false);
        // Created with no cursor, because reload supplies one. Each new row keeps its holder in
        // its tag, so bindView only rebinds text and the star and never looks up the views again.
        mAdapter = new CursorAdapter(getContext(), null, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                View row = LayoutInflater.from(context).inflate(R.layout.item_search_message, parent, false);
                row.setTag(new MessageViewHolder(MessageListFragment.this, row));
                return row;
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                ((MessageViewHolder) view.getTag()).bind(cursor);
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    public void setSearch(LocalSearch search) {
        mSearch = search;
        // Writes the new search back into the arguments, so a recreated view unmarshals this
        // search rather than the one given to newInstance.
        getArguments().putByteArray(ARG_SEARCH, ParcelableUtil.marshall(search));
        reload();
    }

    /**
     * The query runs on the calling thread. changeCursor closes the previous cursor, and a failing
     * query empties the list instead of keeping stale rows.
     */
    void reload() {
        if (mAccount == null || mAdapter == null) {
            return;
        }
        try {
            mAdapter.changeCursor(mAccount.getLocalStore().queryMessages(mSearch));
        } catch (MessagingException e) {
            mAdapter.changeCursor(null);
        }
    }

    /**
     * Zero before the view exists; otherwise the row count of the current cursor.
     */
    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * Action for a row tap: the cursor at that position supplies columns 17, 18 and 1 for the
     * MessageReference, and the viewer is started with 0 as its last argument.
     */
    static final void onItemClick_aroundBody0(MessageListFragment fragment, AdapterView parent, View view, int position,
                                              long id, JoinPoint joinPoint) {
        Cursor cursor = (Cursor) fragment.mAdapter.getItem(position);
        MessageViewActivity.start(fragment.getActivity(),
                new MessageReference(cursor.getString(17), cursor.getString(18), cursor.getString(1), null), 0);
    }

    /**
     * Wraps the tap in a join point that carries the boxed position and id, and hands the
     * arguments and the join point in a closure to UiHook's around-click hook.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{parent, view,
                    Conversions.intObject(position), Conversions.longObject(id)});
            UiHook.aspectOf().aroundJoinClickPoint(new MessageListFragment$AjcClosure1(new Object[]{this, parent, view,
                    Conversions.intObject(position), Conversions.longObject(id), point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow lets any Throwable from the hook, checked or not, leave without being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    /** One row: sender, subject, date and a star that stars or unstars the mail. */
    static class MessageViewHolder implements View.OnClickListener {
        /**
         * Static description of the holder's onClick, used the same way as the fragment's own join
         * point.
         */
        private static JoinPoint.StaticPart ajc$tjp_0;
        final MessageListFragment fragment;
        final TextView sender;
        final TextView subject;
        final TextView date;
        final ImageView flagged;
        /**
         * Filled by bind from the row's cursor, so a star tap acts on whichever mail the recycled
         * row currently shows.
         */
        long messageId;
        boolean isFlagged;

        static {
            Factory factory = new Factory("MessageListFragment.java", MessageViewHolder.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.drarezo.mail.fragment.MessageListFragment$MessageViewHolder", "android.view.View", "v", "", "void"), 200);
        }

        MessageViewHolder(MessageListFragment fragment, View row) {
            this.fragment = fragment;
            sender = row.findViewById(R.id.sender);
            subject = row.findViewById(R.id.title);
            date = row.findViewById(R.id.date);
            flagged = row.findViewById(R.id.flag);
            flagged.setOnClickListener(this);
        }

        /**
         * The sender is the first address's name when it has one, else its address, and is empty
         * when column 5 unpacks to no addresses. The star counts as on only when column 9 is
         * exactly 1.
         */
        void bind(Cursor cursor) {
            Address[] from = Address.unpack(cursor.getString(5));
            sender.setText(from.length == 0 ? "" : from[0].getPersonal() != null ? from[0].getPersonal() : from[0].getAddress());
            subject.setText(cursor.getString(3));
            date.setText(DateUtil.getFormatTime(fragment.getContext(), cursor.getLong(4)));
            messageId = cursor.getLong(0);
            isFlagged = cursor.getInt(9) == 1;
            flagged.setImageResource(isFlagged ? R.drawable.mail_folder_flagged : R.drawable.mail_flag_off);
        }

        /**
         * Flips the local flag first, sends the new value to MessagingController for just this
         * message, and redraws the star without waiting for a reload; isFlagged keeps this value
         * until the next bind.
         */
        static final void onClick_aroundBody0(MessageViewHolder holder, View v, JoinPoint joinPoint) {
            holder.isFlagged = !holder.isFlagged;
            MessagingController.getInstance(v.getContext()).setFlag(holder.fragment.mAccount,
                    Collections.singletonList(holder.messageId), Flag.FLAGGED, holder.isFlagged);
            holder.flagged.setImageResource(holder.isFlagged ? R.drawable.mail_folder_flagged : R.drawable.mail_flag_off);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                UiHook.aspectOf().aroundJoinClickPoint(new MessageListFragment$MessageViewHolder$AjcClosure1(
                        new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
    }

    /**
     * The unchecked cast to the inferred T lets a checked Throwable leave methods that don't
     * declare it. The RuntimeException return type only lets callers write throw rethrow(...);
     * nothing is ever returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
