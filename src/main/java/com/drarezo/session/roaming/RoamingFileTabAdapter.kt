/*
 * Shows a row of tabs from a fixed list, giving each row a checked title, an optional item count
 * and a visible bar when it is the current tab. Clicks are passed to an outside listener, which
 * decides what to do with them.
 */
package com.drarezo.session.roaming

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import com.drarezo.session.roaming.RoamingFileActivity.Tab
import com.branoro.connect.R

class RoamingFileTabAdapter(val tabList: List<Tab>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each bound tab is compared with this by equality. Changing it does not redraw any rows, so a
     * row only shows the new current tab once it is bound again.
     */
    var curTab: Tab? = null
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val itemView = inflater.inflate(R.layout.item_roming_file_tab, viewGroup, false)
        return object : RecyclerView.ViewHolder(itemView) {}
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val tab = tabList[i]
        // The count is appended only when it is enabled and positive. For example, title "Docs"
        // with count 3 shows "Docs (3)", while count 0 shows just "Docs".
        if (tab.showCount && tab.count > 0) {
            viewHolder.itemView.findViewById<CheckedTextView>(R.id.title).text = "${tab.title} (${tab.count})"
        } else {
            viewHolder.itemView.findViewById<CheckedTextView>(R.id.title).text = tab.title
        }

        viewHolder.itemView.findViewById<CheckedTextView>(R.id.title).isChecked = tab == curTab
        if (tab == curTab){
            viewHolder.itemView.findViewById<View>(R.id.cur_bar).visibility = View.VISIBLE
        }else{
            viewHolder.itemView.findViewById<View>(R.id.cur_bar).visibility = View.GONE
        }
        // The listener is read at click time, so a listener set after binding still gets clicks.
        // The position passed is the one captured when the row was bound.
        viewHolder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(viewHolder, tab, i)
        }
    }

    override fun getItemCount() = tabList.size
}
