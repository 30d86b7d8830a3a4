package com.drarezo.todo

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import com.branoro.commonui.CommonApplication
import com.branoro.connect.R
import com.branoro.fragment.McBaseFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One page of the to-do list: the messages marked as to-do (type 0) or the messages that name the
 * user (type 1), newest first. A long press selects messages; the selected to-dos can be removed.
 */
class TodoFragment : McBaseFragment() {
    /**
     * Set in onViewCreated; before that it is null, and every caller's ?. makes their calls do
     * nothing.
     */
    var mAdapter: TodoAdapter? = null
    private var deleteBar: View? = null
    private var emptyView: View? = null

    /**
     * Read from the arguments on each access. Missing arguments, or a bundle without the key, both
     * give 0, which is TYPE_TODO.
     */
    private val type: Int
        get() = arguments?.getInt(KEY_TYPE) ?: TYPE_TODO

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.p_msg_todo_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = TodoAdapter(this)
        mAdapter = adapter
        // The !! throws if the layout lacks the list id.
        val list = view.findViewById<RecyclerView>(R.id.todo_list)!!
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        emptyView = view.findViewById(R.id.todo_empty)
        deleteBar = view.findViewById(R.id.todo_delete)
        deleteBar?.setOnClickListener(DeleteSelectedClickListener(this))
        if (type == TYPE_TODO) {
            // The listener is tied to this fragment's lifecycle and is registered for the to-do
            // page only.
            MIMClient.listener(TodoMsgNoticeListener(this)).lifecycle(lifecycle).register()
        }
        // The adapter is set before loading so that the result has somewhere to go.
        load()
    }

    private fun load() {
        // The bitwise AND is non-zero only when the FLAG_TODO bit is set in a row's flags.
        val sql = if (type == TYPE_TODO) "SELECT * FROM Message WHERE (flags & ?) != 0 AND visible = 1 ORDER BY timestamp DESC"
        else "SELECT * FROM Message WHERE isAtMe = ? AND visible = 1 ORDER BY timestamp DESC"
        // The single SQL parameter is bound as a string: the flag value for to-dos, or "1" for
        // messages that name the user.
        val arg = if (type == TYPE_TODO) IMMessage.FLAG_TODO.toString() else "1"
        // The callable emits one list, parsing each row into a new IMMessage. Because doOnNext
        // comes before observeOn, handleMsg runs on the io thread. A failure is logged and leaves
        // the adapter's data as it was.
        Observable.fromCallable {
            MessageManager.get().query(sql, arg).map { column -> IMMessage().also { MessageManager.get().parse(column, it) } }
        }.subscribeOn(Schedulers.io())
                .doOnNext { handleMsg(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe({ mAdapter?.setData(it) }, { MLog.e(it) })
    }

    /** Runs off the main thread before messages are shown: looks up the senders' names. */
    fun handleMsg(messages: List<IMMessage>) {
        val app = CommonApplication.getApp()
        for (message in messages) {
            // Keyed by sender id, with "" when the id is null, so several messages from one sender
            // share one entry. The map is concurrent because it is written here off the main
            // thread and read while binding rows.
            mAdapter?.names?.put(message.getFId() ?: "", app.getNickName(message.getFId(), message.getFName()))
        }
    }

    /** Takes the messages off the to-do list, on the server and here. */
    fun deleteMsgTodo(vararg messages: IMMessage) {
        // Each message is marked as no longer a to-do, one after another on the io thread. toList
        // waits for all of them, so the list updates once. If one call throws, the rest are
        // skipped, the error is logged and nothing is removed from the list.
        Observable.fromIterable(messages.toList())
                .map { ChatManager.get().markAsTodo(false, it); it }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ removed ->
                    mAdapter?.removeData(*removed.toTypedArray())
                    // Leaves selection mode once the removed rows are gone.
                    cancelSelected()
                }, { MLog.e(it) })
    }

    /** The page was selected: the messages that named the user count as seen. */
    fun handleHighlight() {
        // Only the at-me page clears its marks. The result is ignored and only errors are logged.
        if (type == TYPE_AT_ME) {
            Observable.fromCallable { MessageManager.get().clearAt(); true }
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { MLog.e(it) })
        }
    }

    /** Leaves the selection; false when nothing was selected. */
    fun cancelSelected(): Boolean {
        // Returns false with no adapter, or when nothing is being selected, so a caller can tell
        // whether this call did anything.
        val adapter = mAdapter ?: return false
        if (!adapter.selecting) {
            return false
        }
        adapter.clearSelection()
        onSelectionChanged(false)
        return true
    }

    internal fun onSelectionChanged(selecting: Boolean) {
        // The delete bar shows only on the to-do page while selecting, and the activity's tabs are
        // hidden for as long as selection lasts.
        deleteBar?.visibility = if (selecting && type == TYPE_TODO) View.VISIBLE else View.GONE
        (activity as? TodoMsgListActivity)?.showTab(!selecting)
    }

    internal fun onDataChanged(empty: Boolean) {
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /** The messages of the page; a long press starts selecting. */
    class TodoAdapter(private val fragment: TodoFragment) : RecyclerView.Adapter<TodoAdapter.Holder>() {
        /**
         * Rows in display order, newest first.
         */
        private val data = mutableListOf<IMMessage>()
        /**
         * A linked set keeps tap order, so getSelectedItems returns messages in the order they
         * were selected. Membership uses IMMessage equality, whereas removeData matches by mid.
         */
        private val selected = linkedSetOf<IMMessage>()
        internal val names = java.util.concurrent.ConcurrentHashMap<String, String>()
        /**
         * Stays true exactly while the selection is non-empty; toggle and clearSelection keep it
         * in step.
         */
        var selecting = false
            private set

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById<TextView>(R.id.todo_item_name)!!
            val body: TextView = view.findViewById<TextView>(R.id.todo_item_body)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.p_msg_todo_item, parent, false))

        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val message = data[position]
            // Uses the name looked up by handleMsg, or the message's own sender name when no entry
            // exists.
            holder.name.text = names[message.getFId() ?: ""] ?: message.getFName()
            holder.body.text = message.body
            // Drives the row's selected-state drawables.
            holder.itemView.isSelected = selected.contains(message)
            // A long press always toggles, so the first long press starts selection mode.
            holder.itemView.setOnLongClickListener {
                toggle(message)
                true
            }
            holder.itemView.setOnClickListener {
                // Outside selection mode a plain tap does nothing here.
                if (selecting) toggle(message)
            }
        }

        private fun toggle(message: IMMessage) {
            // remove returns false when the message was absent, and the message is then added.
            // Example: {} plus a tap on A gives {A}, and selecting turns true. A second tap on A
            // gives {}, and selecting turns false.
            if (!selected.remove(message)) selected.add(message)
            val now = selected.isNotEmpty()
            // The fragment is told only when the mode flips, not on every toggle.
            if (now != selecting) {
                selecting = now
                fragment.onSelectionChanged(now)
            }
            notifyDataSetChanged()
        }

        fun getSelectedItems(): List<IMMessage> = selected.toList()

        /**
         * This does not notify the fragment; cancelSelected makes that call itself.
         */
        fun clearSelection() {
            selected.clear()
            selecting = false
            notifyDataSetChanged()
        }

        fun setData(messages: List<IMMessage>) {
            data.clear()
            data.addAll(messages)
            changed()
        }

        /** New to-dos come first; a message already listed is not listed twice. */
        fun addData(messages: List<IMMessage>) {
            // Messages are matched by mid. With data [m3, m2, m1] and new messages [m2', m4], the
            // result is [m2', m4, m3, m1]. Duplicates inside the new list itself are kept.
            val mids = messages.map { it.mid }.toSet()
            data.removeAll { it.mid in mids }
            data.addAll(0, messages)
            changed()
        }

        fun removeData(vararg messages: IMMessage) {
            val mids = messages.map { it.mid }.toSet()
            data.removeAll { it.mid in mids }
            // Removed messages also leave the selection, so they are not acted on again.
            selected.removeAll { it.mid in mids }
            changed()
        }

        private fun changed() {
            notifyDataSetChanged()
            // Every data change also updates the empty view.
            fragment.onDataChanged(data.isEmpty())
        }
    }

    companion object {
        private const val KEY_TYPE = "type"
        const val TYPE_TODO = 0
        const val TYPE_AT_ME = 1

        /**
         * The type travels in the arguments bundle, so it survives the fragment being recreated
         * and is read back by the type getter.
         */
        fun create(type: Int): TodoFragment {
            val fragment = TodoFragment()
            fragment.arguments = Bundle().apply { putInt(KEY_TYPE, type) }
            return fragment
        }
    }
}
