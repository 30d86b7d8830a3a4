/*
 * Drives the conversation list rows from the IMSession list given to submitList, which DiffUtil
 * matches by sid and compares by the fields the rows depend on. The same list goes to a
 * V5SessionOperation, which holds the tap listeners and the multi-select ticks and redraws every
 * row when the ticks change. The static bind does the binding through the Rows view of this
 * adapter, which supplies items, the operation, the header count, the context and the two lists
 * tracking swiped-open rows. The swipe options pin and delete run on the session thread pool
 * through SessionManager, and read and more go to listeners. Glide preloading is offered per row,
 * shifted by the header count.
 */
package com.drarezo.session.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.recyclerview.extensions.ListAdapter;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.daimajia.swipe.SwipeLayout;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.SidType;
import com.drarezo.log.MLog;
import com.drarezo.session.bean.V5SessionOperation;
import com.drarezo.util.TimeUtil;
import com.branoro.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Rows of the conversation list: avatar, name, time, last message, unread count, and behind a
 * swipe the options pin, read, delete and more.
 */
public class V5SessionAdapter extends ListAdapter<IMSession, V5SessionAdapter.Holder>
        implements com.bumptech.glide.ListPreloader.PreloadModelProvider<IMSession> {
    /**
     * areItemsTheSame matches rows by sid; areContentsTheSame compares only seven fields (unread,
     * last, top, hasAt, name, subTitle, mute), so two sessions that differ only in other fields
     * count as unchanged and the row is not rebound.
     */
    private static final DiffUtil.ItemCallback<IMSession> DIFF = new DiffUtil.ItemCallback<IMSession>() {
        @Override
        public boolean areItemsTheSame(@NonNull IMSession a, @NonNull IMSession b) {
            return TextUtils.equals(a.getSid(), b.getSid());
        }

        @Override
        public boolean areContentsTheSame(@NonNull IMSession a, @NonNull IMSession b) {
            return a.getUnread() == b.getUnread() && a.getLast() == b.getLast() && a.isTop() == b.isTop()
                    && a.isHasAt() == b.isHasAt() && TextUtils.equals(a.getName(), b.getName())
                    && TextUtils.equals(a.getSubTitle(), b.getSubTitle()) && a.getMute() == b.getMute();
        }
    };

    /**
     * Kept as given and only read back through getAidType.
     */
    private final int aidType;
    /**
     * Made together with the adapter and given the current list at each submitList; its onChanged
     * hook is set in the constructor.
     */
    private final V5SessionOperation v5Operation = new V5SessionOperation();
    /**
     * Adapter positions of the rows whose swipe options are open, kept index-aligned with
     * openLayouts: entry i of each list belongs to the same row.
     */
    private final List<Integer> openItems = new ArrayList<>();
    private final List<SwipeLayout> openLayouts = new ArrayList<>();
    private Context context;
    private int headerCount;

    public V5SessionAdapter(int aidType) {
        super(DIFF);
        this.aidType = aidType;
        // Any change of the ticks or of the multi-select mode redraws every row, so each CheckBox
        // shows the new state.
        v5Operation.setOnChanged(this::notifyDataSetChanged);
    }

    public int getAidType() {
        return aidType;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public V5SessionOperation getV5Operation() {
        return v5Operation;
    }

    /** Rows whose options are open. */
    public List<Integer> getOpenItems() {
        return openItems;
    }

    public List<SwipeLayout> getOpenLayouts() {
        return openLayouts;
    }

    public void closeAllItems() {
        // Iterates over a copy because the swipe listener set up in bind removes entries from
        // openLayouts when a layout reports onClose; clearing both lists afterwards leaves them
        // empty right away.
        for (SwipeLayout layout : new ArrayList<>(openLayouts)) {
            layout.close(true);
        }
        openLayouts.clear();
        openItems.clear();
    }

    /** Rows above the list in the header adapter, for positions seen from outside. */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    @Override
    public void submitList(List<IMSession> list) {
        // The operation keeps the caller's list for selectAll. ListAdapter ignores a list that is
        // the same instance as its current one, so the fresh copy makes every call run a diff,
        // even when the caller changes one list and submits it again; null clears the rows.
        v5Operation.setData(list);
        super.submitList(list != null ? new ArrayList<>(list) : null);
    }

    /** Deletes the ticked sessions. */
    public void removeChecked() {
        // The sids are collected before selectAll(false) empties the tick set, since the deletion
        // runs later on another thread.
        List<String> sids = new ArrayList<>();
        for (IMSession session : v5Operation.getCheckList()) {
            sids.add(session.getSid());
        }
        v5Operation.selectAll(false);
        // No row is removed here. The deletion and SessionManager's notifyChanged run on the
        // session pool, the result is ignored and errors are logged.
        Observable.fromCallable(() -> {
            SessionManager.get().delete(sids.toArray(new String[0]));
            SessionManager.get().notifyChanged();
            return sids;
        }).subscribeOn(AppUtil.sessionPool()).subscribe(done -> {
        }, MLog::e);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_session_item_session, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // bind is static and reaches this adapter's state only through rows.
        bind(holder, getItem(position), rows);
    }

    /** What a session row needs of the list it is in. */
    interface Rows {
        IMSession itemAt(int adapterPosition);

        V5SessionOperation operation();

        int headerCount();

        List<SwipeLayout> openLayouts();

        List<Integer> openItems();

        Context context();
    }

    /**
     * Each method reads the adapter's fields when it is called, so the header count, context and
     * items are the values at the time a listener runs, not at bind time.
     */
    private final Rows rows = new Rows() {
        @Override
        public IMSession itemAt(int adapterPosition) {
            return getItem(adapterPosition);
        }

        @Override
        public V5SessionOperation operation() {
            return v5Operation;
        }

        @Override
        public int headerCount() {
            return headerCount;
        }

        @Override
        public List<SwipeLayout> openLayouts() {
            return openLayouts;
        }

        @Override
        public List<Integer> openItems() {
            return openItems;
        }

        @Override
        public Context context() {
            return context;
        }
    };

    /** Shows a session in a row: name, text, time, unread, pin, tick, and its swipe options. */
    static void bind(@NonNull Holder holder, IMSession session, Rows rows) {
        V5SessionOperation v5Operation = rows.operation();
        List<SwipeLayout> openLayouts = rows.openLayouts();
        List<Integer> openItems = rows.openItems();
        // A context given through setContext is used first; without one, the row view's own
        // context supplies the strings and the time text.
        Context ctx = rows.context() != null ? rows.context() : holder.itemView.getContext();
        // A session without a name shows its uid.
        holder.name.setText(session.getName() != null ? session.getName() : session.getUid());
        // An @-mention puts the fixed mention text and a space before the subtitle; a null
        // subtitle shows as empty.
        holder.content.setText(session.isHasAt() ? ctx.getString(R.string.p_session_someone_at_you) + " " + nonNull(session.getSubTitle()) : nonNull(session.getSubTitle()));
        // A last time of 0 or less shows no time.
        holder.time.setText(session.getLast() > 0 ? TimeUtil.transformMessageTime(ctx, session.getLast()) : "");
        holder.unread.setVisibility(session.getUnread() > 0 ? View.VISIBLE : View.GONE);
        // For example, 42 shows "42" and 100 shows "99+"; at 0 the label is hidden by the line
        // above.
        holder.unread.setText(session.getUnread() > 99 ? "99+" : String.valueOf(session.getUnread()));
        holder.top.setVisibility(session.isTop() ? View.VISIBLE : View.GONE);
        holder.topOption.setText(session.isTop() ? R.string.p_session_unpin : R.string.p_session_pin);
        holder.check.setVisibility(v5Operation.isEnableCheck() ? View.VISIBLE : View.GONE);
        // contains uses IMSession's equals and hashCode, so a session object from a newer list is
        // ticked only if those treat it as equal to the ticked one.
        holder.check.setChecked(v5Operation.getCheckList().contains(session));
        // Only CONTACT sessions load a contact head from the uid; every other type gets the fixed
        // avatar background.
        SidType type = SidManager.get().getType(session.getSid());
        if (type == SidType.CONTACT) {
            GlideUtil.createContactHead(holder.avatar, session.getUid());
        } else {
            holder.avatar.setImageResource(R.drawable.p_session_chat_avatar_bg);
        }
        holder.surface.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition() - rows.headerCount(); // the list's adapter puts the header rows first
            // A negative value means a header row or no position (getAdapterPosition gives -1
            // while the row is not bound to a position), and the tap is dropped.
            if (adapterPosition < 0) {
                return;
            }
            // The item is looked up at tap time instead of using the captured session, so a tap
            // after the list shifted acts on the item now at that position.
            IMSession item = rows.itemAt(adapterPosition);
            // In multi-select a tap only toggles the tick; otherwise the listener gets the
            // position in the header adapter's numbering, with the header rows added back.
            if (v5Operation.isEnableCheck()) {
                v5Operation.toggle(item);
            } else if (v5Operation.getOnItemClickListener() != null) {
                v5Operation.getOnItemClickListener().onItemClick(item, adapterPosition + rows.headerCount());
            }
        });
        // The read, pin and delete options act on the session captured at this bind and close the
        // swipe before acting.
        holder.readOption.setOnClickListener(v -> {
            holder.swipeLayout.close(true);
            if (v5Operation.getClearUnReadListener() != null) {
                v5Operation.getClearUnReadListener().onClearUnRead(session);
            }
        });
        holder.topOption.setOnClickListener(v -> {
            holder.swipeLayout.close(true);
            // Pinning sends the opposite of the captured pin state, so a pinned row is unpinned
            // and an unpinned row is pinned; it runs on the session pool and errors are logged.
            Observable.fromCallable(() -> {
                SessionManager.get().toggleTopSession(session.getSid(), !session.isTop());
                return session;
            }).subscribeOn(AppUtil.sessionPool()).subscribe(done -> {
            }, MLog::e);
        });
        holder.deleteOption.setOnClickListener(v -> {
            holder.swipeLayout.close(true);
            Observable.fromCallable(() -> {
                // Deletes only this sid, then asks SessionManager to report the change.
                SessionManager.get().delete(session.getSid());
                SessionManager.get().notifyChanged();
                return session;
            }).subscribeOn(AppUtil.sessionPool()).subscribe(done -> {
            }, MLog::e);
        });
        holder.moreOption.setOnClickListener(v -> {
            if (v5Operation.getOnOptionClickListener() != null) {
                // The position given is the raw adapter position, header rows included; unlike the
                // other options, the swipe closes only after the listener has run.
                v5Operation.getOnOptionClickListener().onOptionClick(holder.swipeLayout, v, session, holder.getAdapterPosition());
            }
            holder.swipeLayout.close(true);
        });
        // Keeps openLayouts and openItems in step: an open adds the layout and its position once,
        // and a close removes both at the same index.
        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                if (!openLayouts.contains(layout)) {
                    openLayouts.add(layout);
                    openItems.add(holder.getAdapterPosition());
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Because index is an int, openItems.remove picks the remove-by-index overload,
                // not remove-by-value, which keeps the two lists aligned.
                int index = openLayouts.indexOf(layout);
                if (index >= 0) {
                    openLayouts.remove(index);
                    openItems.remove(index);
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
    }

    /**
     * Turns null into an empty string for TextView text.
     */
    private static String nonNull(String text) {
        return text != null ? text : "";
    }

    /**
     * Finds every row view once when the holder is created from the inflated session item layout;
     * readOption, topOption, deleteOption and moreOption are the swipe options.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final SwipeLayout swipeLayout;
        final View surface;
        final ImageView avatar;
        final TextView name;
        final TextView time;
        final TextView content;
        final TextView unread;
        final View top;
        final CheckBox check;
        final TextView readOption;
        final TextView topOption;
        final TextView deleteOption;
        final TextView moreOption;

        Holder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.session_swipe);
            surface = itemView.findViewById(R.id.session_surface);
            avatar = itemView.findViewById(R.id.session_avatar);
            name = itemView.findViewById(R.id.session_name);
            time = itemView.findViewById(R.id.session_time);
            content = itemView.findViewById(R.id.session_content);
            unread = itemView.findViewById(R.id.session_unread);
            top = itemView.findViewById(R.id.session_top);
            check = itemView.findViewById(R.id.session_check);
            readOption = itemView.findViewById(R.id.session_option_read);
            topOption = itemView.findViewById(R.id.session_option_top);
            deleteOption = itemView.findViewById(R.id.session_option_delete);
            moreOption = itemView.findViewById(R.id.session_option_more);
        }
    }

    @NonNull
    @Override
    public List<IMSession> getPreloadItems(int position) {
        // The preloader counts rows of the list's adapter, which puts the header rows first.
        int index = position - headerCount;
        // Gives at most one session per position: with 2 header rows, position 5 preloads item 3,
        // and positions 0 and 1 give nothing.
        return index >= 0 && index < getItemCount() ? java.util.Collections.singletonList(getItem(index)) : java.util.Collections.emptyList();
    }

    @Override
    public com.bumptech.glide.RequestBuilder<?> getPreloadRequestBuilder(@NonNull IMSession session) {
        // Loads the user URI built from the session's uid with a null second argument, using the
        // context set by setContext.
        return com.bumptech.glide.Glide.with(context).load(com.branoro.glide.McUri.toUserUri(session.getUid(), null).build());
    }
}
