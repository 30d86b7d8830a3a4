package com.drarezo.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.branoro.adapter.HeaderAdapter
import com.branoro.connect.R
import com.branoro.fragment.McBaseFragment
import com.drarezo.util.NetworkUtils

/**
 * A conversations page: a title with the "+" menu over the session list, whose header holds the
 * search bar and, when offline, the network tip.
 */
class V5SessionsFragment : McBaseFragment() {

    lateinit var addBtn: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.p_session_fragment_sessions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addBtn = view.findViewById(R.id.session_add)
        addBtn.setOnClickListener(AddButtonClickListener(this))
        if (childFragmentManager.findFragmentById(R.id.container_session) == null) {
            childFragmentManager.beginTransaction().add(R.id.container_session, V5SessionTabFragment()).commit()
        }
    }

    companion object {
        /** The session list of the page, with the search bar and the network tip as its header. */
        class V5SessionTabFragment : V5SessionFragment() {
            override fun createHeaderAdapter(): HeaderAdapter {
                val header = LayoutInflater.from(context).inflate(R.layout.p_session_sessions_header, recyclerView, false)
                header.findViewById<View>(R.id.session_search).setOnClickListener(SearchHeaderClickListener(this))
                val netTip = header.findViewById<View>(R.id.session_net_tip)
                netTip.setOnClickListener(NetTipClickListener)
                netTip.visibility = if (NetworkUtils.isConnected(context)) View.GONE else View.VISIBLE
                adapter.setHeaderCount(1)
                return HeaderAdapter(header, *arrayOf<RecyclerView.Adapter<*>>(adapter))
            }
        }
    }
}
