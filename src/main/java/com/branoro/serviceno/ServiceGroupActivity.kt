/*
 * Shows the user's subscribed service accounts in a sticky-header list whose groups can be
 * collapsed, with a search row above the list and a count footer below it. Startup asks
 * ServiceBean to load services and, in the meantime, fills the list from ServiceDao. Each later
 * add, delete or refresh event re-reads the DAO, sorts the rows and passes them to refreshView.
 * Pull-to-refresh closes the search and reloads through ServiceBean, and the spinner stops in
 * hideTipsDialog. That method runs from refreshView or when a refresh-failed event arrives. Search
 * filters the adapter in place, and refreshFooter keeps the footer count in step.
 */
package com.branoro.serviceno

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.LayoutInflaterCompat
import android.support.v4.view.LayoutInflaterFactory
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.drarezo.base.BaseActivity
import com.drarezo.sticker.emojicon.Emojix
import com.drarezo.util.SizeUtils
import com.drarezo.widget.pullRefreshLayout.header.McPullRefreshHeader
import com.branoro.common.sdk.util.SystemUtil
import com.branoro.commonui.CommonApplication
import com.branoro.serviceno.adapter.ServiceGroupAdapter
import com.branoro.serviceno.bean.ServiceBean
import com.branoro.serviceno.dao.ServiceDao
import com.branoro.serviceno.event.ServiceDisableEvent
import com.branoro.serviceno.event.ServiceSubscribeChangeEvent
import com.branoro.serviceno.event.SubscribeRefreshFailEvent
import com.branoro.serviceno.info.ServiceInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class ServiceGroupActivity : BaseActivity<CommonApplication>() {

    /**
     * Created in init, which must run before afterViews because afterViews binds it to the list.
     */
    private lateinit var adapter: ServiceGroupAdapter
    /**
     * Search row added as the list's first header; tapping it reveals et_search.
     */
    private var headerView: View ?= null
    /**
     * Footer label showing the row count; it is hidden while a filter is active or the list is
     * empty.
     */
    private var footer_tv: TextView? = null
    private var ll_search: View? = null

    internal lateinit var refreshLayout: SmartRefreshLayout
    lateinit var stickyListHeadersListView: ExpandableStickyListHeadersListView
    lateinit var inflater: LayoutInflater
    internal var et_search: EditText? = null
    private var serviceBean: ServiceBean? = null
    internal var empty_layout: View? = null
    internal var dialog_tv: TextView? = null
    /**
     * Format string from resources, filled with adapter.count in refreshFooter.
     */
    internal var service_group_footer: String ?= null
    internal var service_list: String ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate because a LayoutInflater accepts a factory only once.
        // Every inflated view is created by the activity's delegate and then passed to
        // Emojix.wrapView.
        LayoutInflaterCompat.setFactory(LayoutInflater.from(this), object : LayoutInflaterFactory {
            override fun onCreateView(parent: View?, name: String?, context: Context, attrs: AttributeSet): View? {
                val delegate = delegate
                val view = delegate.createView(parent, name, context, attrs)
                Emojix.wrapView(view)
                return view
            }
        })
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_group)
        refreshLayout = findViewById(R.id.pull_refresh_layout)
        stickyListHeadersListView = findViewById(R.id.list_view)
        empty_layout = findViewById(R.id.empty_layout)
        dialog_tv = findViewById(R.id.dialog_tv)
        service_group_footer = getString(R.string.service_group_footer)
        service_list = getString(R.string.service_list)
        init()
        afterViews()
    }

    private fun init() {
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        adapter = ServiceGroupAdapter()
        adapter.setAction(object : ServiceGroupAdapter.ServiceAction{
            // Lets the adapter query the list's collapse state; a null headerId throws here.
            override fun isHeaderCollapsed(headerId: Long?): Boolean {
                return stickyListHeadersListView.isHeaderCollapsed(headerId!!)
            }

            override fun onDel(info: ServiceInfo?) {
                if (info == null) {
                    return
                }
                // A null info is ignored; otherwise the unsubscribe dialog is shown for that
                // service.
                UnSubscibeFragment.newInstance().setCurSubscribeInfo(info).show(this@ServiceGroupActivity.activity)
            }

            override fun onClick(info: ServiceInfo?) {
                if (info == null) {
                    return
                }
                val intent = Intent(this@ServiceGroupActivity, ServiceChatActivity::class.java)
                // The chat screen receives only the service id, under the extra key "sid".
                intent.putExtra("sid", info.sid)
                startActivity(intent)
            }
        })
        serviceBean = ServiceBean.getInstance()
        // Toggles the group's collapsed state and swaps the arrow icon to match the new state.
        stickyListHeadersListView.setOnHeaderClickListener(object : StickyListHeadersListView.OnHeaderClickListener {
            override fun onHeaderClick(stickyList: StickyListHeadersListView?, header: View?, itemPosition: Int, headerId: Long, currentlySticky: Boolean) {
                if (stickyListHeadersListView.isHeaderCollapsed(headerId)) {
                    stickyListHeadersListView.expand(headerId)
                    header?.findViewById<ImageView>(R.id.arrow)?.setImageResource(R.drawable.p_contacts_arrow_collapse)
                } else {
                    stickyListHeadersListView.collapse(headerId)
                    header?.findViewById<ImageView>(R.id.arrow)?.setImageResource(R.drawable.p_contacts_arrow_open)
                }
            }

            fun onHeaderLongClick(stickyListHeadersListView: StickyListHeadersListView?, view: View?, i: Int, l: Long, b: Boolean): Boolean {
                return false
            }
        })
    }

    internal fun afterViews() {
        setToolbarTitle(service_list)
        disableToolbarElevation()
        headerView = inflater.inflate(R.layout.sn_view_search, null)
        // 56dp high, typed as AbsListView params because the row lives inside a list.
        val params = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(this, 56f))
        et_search = headerView!!.findViewById<View>(R.id.et_search) as EditText
        ll_search = headerView!!.findViewById(R.id.ll_search)
        headerView!!.layoutParams = params
        // The search field starts hidden; tapping the row shows it, focuses it and forces the
        // keyboard open.
        headerView!!.setOnClickListener {
            et_search!!.visibility = View.VISIBLE
            et_search!!.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED)
        }
        et_search!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The clear button is visible only while the field holds text.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.clear).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.clear).visibility = View.GONE
                }
            }
        })

        if (et_search != null) {
            et_search?.setOnEditorActionListener(object : TextView.OnEditorActionListener{
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // The filter runs only on the keyboard's search action, not on each keystroke;
                    // returning true consumes the action.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        filterServiceNo(v.text.toString())
                        return true
                    }
                    return false
                }
            })
        }
        // Back while the field has focus closes the search instead of the screen: the field is
        // hidden and emptied, focus moves to ll_search and the full list is restored.
        et_search!!.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                et_search!!.visibility = View.GONE
                et_search!!.setText("")
                ll_search!!.requestFocus()
                filterServiceNo("")
                true
            } else {
                false
            }
        }
        // Clearing only empties the text, and a filter already applied stays until the next search
        // action or back press.
        headerView?.findViewById<ImageView>(R.id.clear)?.setOnClickListener {
            et_search?.setText("")
        }

        val footerView = inflater.inflate(R.layout.view_service_group_footer, null)
        footer_tv = footerView.findViewById(R.id.footer_tv)

        stickyListHeadersListView.addHeaderView(headerView)
        stickyListHeadersListView.addFooterView(footerView)
        stickyListHeadersListView.setAdapter(adapter)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableOverScrollBounce(false)
        refreshLayout.setEnableOverScrollDrag(false)
        refreshLayout.setRefreshHeader(McPullRefreshHeader(context))
        // The search is closed first so the reloaded list is not shown through an old filter. The
        // spinner stops only when hideTipsDialog runs.
        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                closeSearch()
                serviceBean!!.loadService()
            }
        })

        // The remote load is started and the DAO's current contents are shown at once, without
        // waiting for it.
        handlerData()
        handleDataLocal()
    }

    /**
     * Hides the keyboard, hides and empties the field and resets the adapter to the unfiltered
     * list.
     */
    private fun closeSearch() {
        SystemUtil.hideSoftInput(this)
        headerView!!.clearFocus()
        et_search!!.visibility = View.GONE
        et_search!!.setText("")
        filterServiceNo("")
    }

    /**
     * The footer is refreshed here because filtering changes adapter.count and the filter mode.
     */
    private fun filterServiceNo(key: String) {
        adapter.filter(key)
        refreshFooter()
    }

    private fun toAddServiceNoPage() {
        val intent = Intent(this, ServiceAddActivity::class.java)
        startActivity(intent)
    }

    private fun handlerData() {
        serviceBean!!.loadService()
    }

    private fun handleDataLocal() {
        // Posted to the UI thread because this method is also reached from the background-thread
        // event handler.
        runOnUiThread { adapter.closeSwipe() }
        // The DAO query and sort run off the main thread, one reload after another, so the list
        // of the latest reload is the one shown last. bindToLifecycle
        // stops the result from reaching refreshView once the activity's lifecycle ends. Errors
        // are swallowed, so a failed query leaves the current list on screen.
        Observable
                .just("")
                .observeOn(Schedulers.single())
                .compose(bindToLifecycle())
                .map {
                    val serviceList = ServiceDao(this).querySubed()
                    // When checkEnLetter rejects either initial, the rows are ordered by their
                    // initials alone. When both initials pass and are equal, the rows are ordered
                    // by name. Example: two rows with initial "A" are ordered by name. Two rows
                    // whose initials both fail the check and are equal compare as 0. The sort is
                    // stable, so those rows keep the DAO's order.
                    serviceList.sortWith(kotlin.Comparator { o1, o2 ->
                        val s1 = o1.initials
                        val s2 = o2.initials
                        if (!RegexUtils.checkEnLetter(s1) || !RegexUtils.checkEnLetter(s2)) {
                            s1.compareTo(s2)
                        } else if (s1 == s2) {
                            o1.name.compareTo(o2.name)
                        } else {
                            s1.compareTo(s2)
                        }
                    })
                    serviceList
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list: List<ServiceInfo> ->
                    refreshView(list)
                }) { throwable: Throwable? ->
                }
    }

    /**
     * Stops the refresh spinner, then swaps in the new rows and shows the empty layout when the
     * adapter reports no rows.
     */
    private fun refreshView(lists: Collection<ServiceInfo>) {
        hideTipsDialog()
        runOnUiThread {
            adapter.setData(lists)
            adapter.notifyDataSetChanged()
            refreshFooter()
            if (adapter.count <= 0) {
                empty_layout!!.visibility = View.VISIBLE
            } else {
                empty_layout!!.visibility = View.GONE
            }
        }
    }

    private fun refreshFooter() {
        // Uses the adapter's current count, so after filtering it reflects the filtered rows.
        footer_tv!!.text = String.format(service_group_footer!!, adapter.count)
        if (adapter.isFilterMode || adapter.count == 0) {
            footer_tv?.visibility = View.GONE
        } else {
            footer_tv?.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on a background thread. A null action is ignored, and ADD, DELETE and REFRESH each
     * trigger a fresh DAO read.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: ServiceSubscribeChangeEvent) {
        when (event.action ?: return) {
            ServiceSubscribeChangeEvent.Action.ADD, ServiceSubscribeChangeEvent.Action.DELETE, ServiceSubscribeChangeEvent.Action.REFRESH -> handleDataLocal()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeRefreshFailEvent) {
        // A failed refresh only stops the spinner and leaves the current list untouched.
        hideTipsDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ServiceDisableEvent) {
        // Linear scan for the first row whose sid matches the disabled service. When none matches,
        // -1 is passed to removeData.
        val datas = adapter.getDatas()
        val size = datas.size
        var remove = -1
        val sid = event.serviceInfo.sid
        for (i in 0 until size) {
            val info = datas[i]
            if (sid == info.sid) {
                remove = i
                break
            }
        }
        adapter.removeData(remove)
        adapter.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds the menu item that opens the add-service screen.
        menuInflater.inflate(R.menu.service_add, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the add item is handled here; every other item goes to the base class.
        if (item.itemId == R.id.add) {
            toAddServiceNoPage()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Keeps the keyboard from staying open over the next screen.
        SystemUtil.hideSoftInput(this)
    }

    override fun hideTipsDialog() {
        super.hideTipsDialog()
        // Both the refresh and load-more states are ended after a 500 ms delay. Because
        // refreshView calls this method, each DAO reload also stops a running pull-to-refresh.
        refreshLayout.finishRefresh(500)
        refreshLayout.finishLoadMore(500)
    }
}
