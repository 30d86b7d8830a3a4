/*
 * Holds a list of sessions and draws each with V5SessionAdapter's shared holder and bind method.
 * That bind receives a Rows view of this adapter's state: the item lookup, the header count, the
 * open swipe rows and a V5SessionOperation. The operation is given this same list object at
 * construction and calls notifyDataSetChanged when it changes, so list, operation and view agree
 * only while the list is edited in place. Click, option, unread and multi-check listeners live on
 * the operation, which this adapter only forwards to. Sessions are matched by sid.
 */
package com.drarezo.session.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.branoro.connect.R;
import com.branoro.utils.AppUtil;
import com.daimajia.swipe.SwipeLayout;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.log.MLog;
import com.drarezo.session.bean.V5SessionOperation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.reactivex.Observable;

/**
 * The session rows of the older conversation list: the same rows as V5SessionAdapter over a list
 * that the list screen sets and changes in place (positions are indexes into it).
 */
public class SessionAdapter extends RecyclerView.Adapter<V5SessionAdapter.Holder> {

    private final Context context;
    private final int aidType;
    private final List<IMSession> data = new ArrayList<>();
    private final V5SessionOperation operation = new V5SessionOperation();
    /**
     * Swipe state is shared with the bind code through rows: the positions of open rows and their
     * layouts. closeAllItems empties both.
     */
    private final List<Integer> openItems = new ArrayList<>();
    private final List<SwipeLayout> openLayouts = new ArrayList<>();
    /**
     * Only stored and passed to the bind code; this adapter's own positions do not subtract it.
     */
    private int headerCount;

    private final V5SessionAdapter.Rows rows = new V5SessionAdapter.Rows() {
        @Override
        public IMSession itemAt(int adapterPosition) {
            return getItem(adapterPosition);
        }

        @Override
        public V5SessionOperation operation() {
            return operation;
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

    public SessionAdapter(Context context, int aidType) {
        this.context = context;
        this.aidType = aidType;
        // The operation works on this same list object, which is why setData clears and refills
        // the list rather than replacing it.
        operation.setData(data);
        operation.setOnChanged(this::notifyDataSetChanged);
    }

    public int getAidType() {
        return aidType;
    }

    /**
     * Does not notify the view, so the caller must redraw; a null list leaves the adapter empty.
     */
    public void setData(List<IMSession> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<IMSession> getData() {
        return data;
    }

    public IMSession getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public boolean contain(String sid) {
        return getRealPosition(sid) != null;
    }

    /** The index of the session in the list, or null. */
    public Integer getRealPosition(String sid) {
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).getSid(), sid)) {
                return i;
            }
        }
        return null;
    }

    public void updateSessionItem(int position, IMSession session) {
        data.set(position, session);
        notifyItemChanged(position);
    }

    /** A session changed: its row is replaced, or a new one is put first. */
    public void change(IMSession session) {
        // A session already at index 3 is replaced there and keeps its place, while an unknown sid
        // goes to index 0 and shifts every other row down by one.
        Integer position = getRealPosition(session.getSid());
        if (position != null) {
            updateSessionItem(position, session);
        } else {
            data.add(0, session);
            notifyItemInserted(0);
        }
    }

    public void setOnItemClick(V5SessionOperation.OnItemClickListener listener) {
        operation.setOnItemClickListener(listener);
    }

    public void setClearUnReadListener(V5SessionOperation.ClearUnReadListener listener) {
        operation.setClearUnReadListener(listener);
    }

    public void setOnOptionClickListener(V5SessionOperation.OnOptionClickListener listener) {
        operation.setOnOptionClickListener(listener);
    }

    public void setMultiCheckListener(V5SessionOperation.MultiCheckListener listener) {
        operation.setMultiCheckListener(listener);
    }

    public void setEnableCheck(boolean enable) {
        if (enable) {
            operation.enableCheck(null);
        } else {
            operation.disableCheck();
        }
    }

    public HashSet<IMSession> getCheckList() {
        return operation.getCheckList();
    }

    public void setSelectAll(boolean all) {
        operation.selectAll(all);
    }

    /** Deletes the ticked sessions from the list and the store. */
    public void removeCheckedSession() {
        // The sids are collected and the sessions dropped from the list on the calling thread, and
        // the ticks are cleared through selectAll(false). The store delete and the change
        // notification then run on the session pool. A failure there is only logged, so the list
        // and the store can then disagree.
        List<String> sids = new ArrayList<>();
        for (IMSession session : operation.getCheckList()) {
            sids.add(session.getSid());
            data.remove(session);
        }
        operation.selectAll(false);
        Observable.fromCallable(() -> {
            SessionManager.get().delete(sids.toArray(new String[0]));
            SessionManager.get().notifyChanged();
            return sids;
        }).subscribeOn(AppUtil.sessionPool()).subscribe(done -> {
        }, MLog::e);
    }

    public List<Integer> getOpenItems() {
        return openItems;
    }

    public List<SwipeLayout> getOpenLayouts() {
        return openLayouts;
    }

    public void closeAllItems() {
        // Iterating a copy keeps the loop valid even if a close call changes openLayouts.
        for (SwipeLayout layout : new ArrayList<>(openLayouts)) {
            layout.close(true);
        }
        openLayouts.clear();
        openItems.clear();
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    @NonNull
    @Override
    public V5SessionAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params but is not attached, since
        // RecyclerView attaches the row itself.
        return new V5SessionAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_session_item_session, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull V5SessionAdapter.Holder holder, int position) {
        V5SessionAdapter.bind(holder, data.get(position), rows);
    }
}
