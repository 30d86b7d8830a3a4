package com.drarezo.todo

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import com.branoro.connect.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A header row of a list (e.g. the sessions) that leads to the to-do list and shows how many
 * to-dos there are; it counts again on every [RefreshUnread] event.
 */
class TodoHeaderAdapter : RecyclerView.Adapter<TodoHeaderAdapter.Holder>() {
    /**
     * Stays 0 until the first query finishes, so the row first shows the plain list title.
     */
    private var count = 0

    /** Posted when to-dos were added or removed. */
    class RefreshUnread

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.todo_header_title)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.p_msg_todo_header, parent, false))

    /**
     * There is always exactly one row.
     */
    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val context = holder.itemView.context
        // A count of 3 fills the count into the formatted header string; 0 shows the plain title.
        holder.title.text = if (count > 0) context.getString(R.string.p_msg_todo_header_count, count)
        else context.getString(R.string.p_msg_todo_list_title)
        holder.itemView.setOnClickListener { TodoMsgListActivity.start(it.context) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The adapter registers while attached to a list and counts once right away by calling the
        // handler directly.
        EventBus.getDefault().register(this)
        onEvent(RefreshUnread())
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Unregistering on detach stops refreshes after the list lets go of the adapter.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshUnread) {
        Observable.fromCallable {
            // The COUNT is aliased as n. If no row comes back, the count falls to 0.
            MessageManager.get().query("SELECT COUNT(*) AS n FROM Message WHERE (flags & ?) != 0 AND visible = 1",
                    IMMessage.FLAG_TODO.toString()).firstOrNull()?.getInt("n") ?: 0
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The count is written on the main thread, then the single row rebinds.
                    count = it
                    notifyDataSetChanged()
                }, { MLog.e(it) })
    }
}
