package com.drarezo.session.bean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Tells a session list's adapter that rows changed, waiting for the list's layout pass to end when
 * one is running (a change notified during layout is refused by RecyclerView).
 */
public class SessionAdapterBean {

    private Context context;
    private RecyclerView.Adapter<?> adapter;
    private RecyclerView recyclerView;

    public static SessionAdapterBean builder() {
        return new SessionAdapterBean();
    }

    public SessionAdapterBean context(Context context) {
        this.context = context;
        return this;
    }

    public SessionAdapterBean adapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public SessionAdapterBean recyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public void notifyDataSetChanged() {
        run(() -> adapter.notifyDataSetChanged());
    }

    public void notifyItemChanged(int position) {
        run(() -> adapter.notifyItemChanged(position));
    }

    private void run(Runnable change) {
        if (adapter == null || context == null) {
            return;
        }
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(change);
        } else {
            change.run();
        }
    }
}
