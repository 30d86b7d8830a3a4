/*
 * Shows the user's chat sessions in a pull-to-refresh list and lets the user open them or act on
 * several at once. onCreate reads aidType from the arguments before onViewCreated uses it to build
 * the adapter, the header tip and a lifecycle-bound SessionLoader. Each list the loader delivers
 * passes through handleListBeforeNotify and initWelcomeMessage, then goes to the adapter. A tap
 * opens a screen chosen by the session's SidType and clears its unread count on the session thread
 * pool. An option click enters multi-select mode, which multiDone or the back key leaves, and the
 * isMultiMode flag records which mode is active. EventBus events either rebind the rows or ask
 * SessionManager to reload.
 */
package com.drarezo.session.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.daimajia.swipe.SwipeLayout
import com.growingio.android.sdk.autoburry.VdsAgent
import com.drarezo.base.annotation.McAspect
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.SessionLoaderListener
import com.drarezo.im.api.loader.SessionLoader
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.SessionFilterType
import com.drarezo.im.api.type.SidType
import com.drarezo.me.events.HeadChangeEvent
import com.drarezo.session.activity.GroupNoticeActivity
import com.drarezo.session.activity.V5AidActivity
import com.drarezo.session.adapter.V5SessionAdapter
import com.drarezo.session.bean.V5SessionBean
import com.drarezo.session.bean.V5SessionOperation
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.session.events.SessionHasReadEvent
import com.drarezo.session.utils.V5SessionLayoutManager
import com.drarezo.session.widget.SessionRefreshHeader
import com.drarezo.session.widget.SessionRefreshLayout
import com.drarezo.util.SizeUtils
import com.drarezo.util.ToastUtils
import com.drarezo.widget.McEmptyLayout
import com.drarezo.widget.pullRefreshLayout.header.McPullRefreshHeader
import com.branoro.adapter.HeaderAdapter
import com.branoro.assistant.activity.GroupMessageAssistantActivity
import com.branoro.commonui.event.SessionUpdateReadEvent
import com.branoro.events.RecModeChangeEvent
import com.branoro.events.TimeZoneChangeEvent
import com.branoro.fragment.McBaseFragment
import com.branoro.glide.RecyclerViewPreloader
import com.branoro.serviceno.SNSDK
import com.branoro.serviceno.ServiceChatActivity
import com.branoro.utils.AppUtil
import com.branoro.connect.R
import com.branoro.wrap.R.id as WrapViewIds
import com.branoro.connect.R.id as ConnectViewIds
import com.branoro.news.R.id as NewsViewIds
import com.saicmotor.imap.R.id as ImapViewIds
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.HashSet

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The NBSTraceEngine and NBSFragmentSession calls bracket the lifecycle methods below for the
 * instrumentation agent and do not change the fragment's behaviour.
 */
@NBSInstrumented
public open class V5SessionFragment : McBaseFragment() {

    @BindView(WrapViewIds.recycle_view)
    lateinit var recyclerView: RecyclerView
    @BindView(WrapViewIds.pull_refresh_layout)
    lateinit var refreshLayout: SessionRefreshLayout
    lateinit var adapter: V5SessionAdapter
    lateinit var headerAdapter: HeaderAdapter
    /**
     * True from handleMultiCheck until multiDone; onBackPressed uses it to decide whether back
     * leaves selection mode or goes to the base fragment.
     */
    var isMultiMode: Boolean = false
    /**
     * Set false in onResume and true in onStop, so it stays false after creation until the first
     * stop; read through isStopState.
     */
    var isStop: Boolean = false
    lateinit var layoutManager: V5SessionLayoutManager
    lateinit var mcPullRelease: String
    /**
     * Defaults to 0 when no arguments are given. It is passed to the adapter and the loader, picks
     * the header tip text (1 or 2), sets the chat rollback value and is compared in filter.
     */
    var aidType = 0
    /**
     * Assigned in onViewCreated; filter reads its builder, so filter throws if called before the
     * view is created.
     */
    lateinit var sessionLoader: SessionLoader
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name);
        super.onCreate(savedInstanceState)
        mcPullRelease = resources.getString(R.string.mc_pull_release)
        // With null arguments aidType keeps its default of 0.
        if (arguments != null) {
            aidType = arguments!!.getInt(EXTRA_AID_TYPE, 0)
        }

        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name);
    }

    override fun onCreateView(inflater:LayoutInflater,container: ViewGroup?,savedInstanceState:Bundle?):View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.drarezo.session.fragment.V5SessionFragment");
        // Inflated without attaching because the fragment manager adds the view; ButterKnife.bind
        // must run here so recyclerView and refreshLayout exist before onViewCreated.
        var onCreateView: View = inflater.inflate(layoutRes, container, false)
        ButterKnife.bind(this, onCreateView)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, container, "com.drarezo.session.fragment.V5SessionFragment");
        return onCreateView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before createHeaderAdapter runs, because that method calls
        // adapter.setHeaderCount and wraps this adapter.
        adapter = V5SessionAdapter(aidType)
        adapter.setContext(context)
        layoutManager = V5SessionLayoutManager(context)

        // Preloads images for up to 15 upcoming rows while scrolling; activity!! throws if the
        // fragment is detached.
        recyclerView.addOnScrollListener(RecyclerViewPreloader(activity!!, adapter, ViewPreloadSizeProvider(), 15))
        recyclerView.layoutManager =layoutManager
        recyclerView.setHasFixedSize(true)
        refreshLayout.setEnableOverScrollBounce(false)
        refreshLayout.setEnableOverScrollDrag(false)
        // refreshHeader is an open property, so subclasses can supply their own header; the
        // refresh listener below checks its type.
        refreshLayout.setRefreshHeader(refreshHeader)
        headerAdapter = createHeaderAdapter()
        recyclerView.adapter =headerAdapter
        // A pull only asks SessionManager to notify, and fresh data then arrives through the
        // loader listener. A header that is not a SessionRefreshHeader is closed by finishRefresh
        // after 300 ms; a SessionRefreshHeader is not finished here.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                SessionManager.get().notifyChanged()
                if (this@V5SessionFragment.refreshLayout.refreshHeader !is SessionRefreshHeader) {
                    this@V5SessionFragment.refreshLayout.finishRefresh(300)
                }
            }
        })
        // An openItems set that is empty, or that contains -1, counts as nothing swiped open, so
        // the click navigates instead of closing rows.
        adapter.v5Operation.setOnItemClickListener(object : V5SessionOperation.OnItemClickListener {
            override fun onItemClick(session: IMSession, position: Int) {
                // While swiped items are open, a click only closes them
                if (adapter.openItems.isNotEmpty() && !adapter.openItems.contains(-1)) {
                    for (layout in adapter.openLayouts) {
                        layout.close(true)
                    }
                } else {
                    this@V5SessionFragment.onItemClick(session)
                }
            }
        })
        // The swipe option that clears unread runs the same background clear as a tap.
        adapter.v5Operation.setClearUnReadListener(object : V5SessionOperation.ClearUnReadListener {
            override fun onClearUnRead(session: IMSession) {
                updateReadState(session)
            }
        })
        // Any option click on a swiped row enters multi-select mode and passes that row's session
        // to enableCheck.
        adapter.v5Operation.setOnOptionClickListener(object : V5SessionOperation.OnOptionClickListener {
            override fun onOptionClick(swipeLayout: SwipeLayout, optionItem: View, item: IMSession, position: Int) {
                handleMultiCheck(item)
            }

        })

        // Binds the empty-state view to the recycler and adapter with 40dp top padding, using the
        // no-session tip and image for its state 0.
        McEmptyLayout
                .bindTarget(recyclerView)
                .bindAdapter(adapter)
                .padding(0, SizeUtils.dp2px(context!!, 40f), 0, 0)
                .requestShowTargetView()
                .setStateAppearance(0, R.string.p_session_no_session_tip, R.drawable.mc_ic_empty_layout_no_session)
        // Loads every session type for this aidType on the session pool scheduler. onPrepare and
        // onFinished run the same steps in the same order (subclass hook, welcome hook, then
        // submit), and onReset is ignored.
        val builder = SessionLoader.builder()
                .aidType(aidType)
                .filterType(SessionFilterType.ALL)
                .scheduler(AppUtil.sessionPool())
                .listener(object : SessionLoaderListener {
                    override fun onPrepare(list: List<IMSession>) {
                        handleListBeforeNotify(list)
                        initWelcomeMessage(list)
                        adapter.submitList(list)
                    }

                    override fun onFinished(id: Int, list: List<IMSession>) {
                        handleListBeforeNotify(list)
                        initWelcomeMessage(list)
                        adapter.submitList(list)
                    }

                    override fun onReset(id: Int) {}
                })
        // Building with the fragment lifecycle ties the loader to it; the loader is then
        // registered with MIMClient.
        sessionLoader = builder.build(lifecycle)
        MIMClient.registerSessionLoader(sessionLoader)
    }
    //更新会话已读状态
    private fun updateReadState(session:IMSession) {
        // clearUnReadSync runs on the session pool, never on the caller's thread; bindToLifecycle
        // drops the work once the fragment's lifecycle ends.
        Flowable.just(session)
                .doOnNext(Consumer<IMSession> { x ->
                    MessageManager.get().clearUnReadSync(x)
                })
                .subscribeOn(AppUtil.sessionPool())
                .compose(bindToLifecycle())
                .subscribe()
    }
    /**
     * When the page stops being visible, open swipe rows are closed; the isInitialized check is
     * needed because this hint can arrive before onViewCreated creates the adapter.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser && ::adapter.isInitialized) {
            adapter.closeAllItems()
        }
    }
    /**
     * Refresh, the header tip and the adapter's check flag are switched off first; enableCheck at
     * the end switches checking back on for the chosen item.
     */
    private fun handleMultiCheck(item :IMSession) {
        refreshLayout.setEnableRefresh(false)
        headerAdapter.setVisible(false)
        adapter.v5Operation.isEnableCheck = false
        // The bottom bar and the action header live in the host activity's views, not in this
        // fragment's layout, so they outlive a single selection session.
        val layout :FrameLayout?= activity?.findViewById(WrapViewIds.main)
        val titleLayout: ViewGroup? = activity?.findViewById(WrapViewIds.title_layout)
        val actionHeader: View? = titleLayout?.findViewById(ConnectViewIds.session_action_more_header)
        var bottomBar: View? = layout?.findViewById(ConnectViewIds.session_action_mode_bottom)
        // The bar is inflated and pinned to the bottom of the activity's main FrameLayout only
        // once; later entries just show it again, so layout must exist on the first entry or
        // layout!! throws.
        if (bottomBar == null) {
            bottomBar = getLayoutInflater().inflate(R.layout.p_session_session_action_bottom_bar, layout, false)
            val layoutParams :FrameLayout.LayoutParams = bottomBar!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.BOTTOM
            layout!!.addView(bottomBar, layoutParams)
        } else {
            bottomBar.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(bottomBar, View.VISIBLE)
        }
        val onClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(it : View) {
                multiDone()
            }
        }
        if (actionHeader == null) {
            // Inflating with attachToRoot true returns titleLayout itself, so the cancel button is
            // looked up across the whole title area; its listener is set only on this first
            // inflation.
            val cancelButton: View = getLayoutInflater().inflate(R.layout.p_session_session_action_header, titleLayout, true).findViewById<View>(
                    NewsViewIds.action_cancel)!!
            cancelButton.setOnClickListener(onClickListener)
        } else {
            actionHeader.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(actionHeader, View.VISIBLE)
        }
        val actionSelect: CheckBox = bottomBar.findViewById<CheckBox>(NewsViewIds.action_select)!!
        // Selects everything when nothing or only part is checked, otherwise clears it; e.g. with
        // itemCount 5, three checked leads to selectAll(true) and five checked to
        // selectAll(false).
        actionSelect.setOnClickListener {
            adapter.v5Operation.selectAll(
                    adapter.v5Operation.checkList.isEmpty()
                            || adapter.v5Operation.checkList.size < adapter.itemCount)
        }
        val actionRemark: Button = bottomBar.findViewById<Button>(ConnectViewIds.action_remark)!!
        // The button acts only while selected, which the listener below allows only when the
        // checked sessions have unread messages; it clears each one and then leaves the mode
        // through multiDone.
        actionRemark.setOnClickListener { view ->
            if (view.isSelected) {
                for (session in adapter.v5Operation.checkList) {
                    updateReadState(session)
                }
                onClickListener.onClick(view)
            }
        }
        val actionDelete: Button = bottomBar.findViewById<Button>(ImapViewIds.action_delete)!!
        // Deletion runs only while the button is selected, meaning at least one session is
        // checked.
        actionDelete.setOnClickListener { view ->
            if (view.isSelected) {
                this@V5SessionFragment.adapter.removeChecked()
            }
        }
        // The reused bar is reset on every entry so that no state is kept from the previous
        // selection.
        actionSelect.setText(R.string.p_session_select_all)
        actionSelect.setChecked(false)
        actionRemark.setSelected(false)
        actionDelete.setSelected(false)
        // Re-derives the bottom bar state from the checked set on each change. For example,
        // checked sessions with unread 0 and 3 sum to 3, which enables mark-read; when the set
        // size equals itemCount the checkbox shows checked with the unselect-all label.
        adapter.v5Operation.setMultiCheckListener(object : V5SessionOperation.MultiCheckListener {
            override fun onChange(sessions: HashSet<IMSession>) {
                actionDelete.isSelected = sessions.isNotEmpty()
                var unReadCount = 0
                for (session in sessions) {
                    unReadCount += session.unread;
                }
                actionRemark.isSelected = unReadCount > 0
                if (sessions.size == adapter.itemCount) {
                    actionSelect.setChecked(true)
                    actionSelect.setText(R.string.p_session_unselect_all)
                } else {
                    actionSelect.setChecked(false)
                    actionSelect.setText(R.string.p_session_select_all)
                }
            }

        })
        // Set before enableCheck so back presses are routed to multiDone from now on.
        isMultiMode = true
        adapter.v5Operation.enableCheck(item)
    }

    private fun onItemClick(session:IMSession) {
        // A sid with no known type, or a type outside the branches below, only shows the
        // unknown-type toast; updateReadState still runs afterward in every case.
        val itemSid = SidManager.get().getType(session.sid)
        if (itemSid != null) {
            when (itemSid) {
                SidType.SN_AID -> {
                    val intent = Intent(activity, V5AidActivity::class.java)
                    // The type extra uses the same numbers as aidType: 2 for the service-number
                    // aid list and 1 for the group aid list below.
                    intent.putExtra("type", 2)
                    startActivity(intent)
                }
                SidType.GROUP_ASSISTANT -> {
                    startActivity(Intent(activity, GroupMessageAssistantActivity::class.java))
                }
                SidType.GROUP_NOTICE -> {
                    GroupNoticeActivity.intent(activity)
                            .sid(session.sid)
                            .sessionUnreads(V5SessionBean.instance.unReads - session.unread)
                            .start()
                }
                SidType.CONTACT,
                SidType.FILE_TRANSFER,
                SidType.GROUPCHAT -> {
                    V5ChatActivity.intent(activity).apply {
                        // Rollback is 0 from the main list and 2 from any aid list.
                        sid(session.sid).rollback(if(aidType == 0) 0 else 2)
                                .name(session.name)
                                .lastUnread(session.unread)
                                .sessionUnread(V5SessionBean.instance.unReads - session.unread)
                                .uid(session.uid)
                                .start()
                    }
                }
                SidType.SERVICE_NO -> {
                    // The service chat screen receives the service id derived from the sid, not
                    // the raw sid.
                    val serviceId = SNSDK.getServiceId(session.sid)
                    val intent1 = Intent(activity, ServiceChatActivity::class.java)
                    intent1.putExtra("sid", serviceId)
                    startActivity(intent1)
                }
                SidType.GROUP_AID -> {
                    val intent2 = Intent(activity, V5AidActivity::class.java)
                    intent2.putExtra("type", 1)
                    startActivity(intent2)
                }
                else -> ToastUtils.showShort(context!!, com.branoro.connect.R.string.mc_chat_unknown_type)
            }
        }else{
            ToastUtils.showShort(context!!, com.branoro.connect.R.string.mc_chat_unknown_type)
        }
        updateReadState(session)
    }

    /**
     * Reverses handleMultiCheck by hiding, not removing, the shared views. The !! lookups mean it
     * may only run after handleMultiCheck has added the header and the bar.
     */
    private fun multiDone() {
        refreshLayout.setEnableRefresh(true)
        val layout: FrameLayout = activity!!.findViewById<FrameLayout>(WrapViewIds.main)!!
        val actionHeader: View = layout.findViewById<View>(ConnectViewIds.session_action_more_header)!!
        actionHeader.visibility = View.GONE
        VdsAgent.onSetViewVisibility(actionHeader, View.GONE)
        val bottomBar: View = layout.findViewById<View>(ConnectViewIds.session_action_mode_bottom)!!
        bottomBar.visibility = View.GONE
        VdsAgent.onSetViewVisibility(bottomBar, View.GONE)
        val actionSelect: CheckBox = bottomBar.findViewById<CheckBox>(NewsViewIds.action_select)!!
        actionSelect.isChecked = false
        headerAdapter.setVisible(true)
        refreshLayout.setEnableRefresh(true)
        isMultiMode = false
        // Checking is turned off last, after the controls are hidden and isMultiMode is cleared.
        adapter.v5Operation.disableCheck()
    }

    /**
     * The tip layout's root must be a TextView or the cast throws. aidType 0 keeps the layout's
     * own text. Telling the adapter about one header lets it offset its positions inside the
     * combined adapter.
     */
    open fun createHeaderAdapter(): HeaderAdapter {
       val inflate=LayoutInflater.from(context).inflate(R.layout.mc_aid_tips_top, recyclerView, false)
        val  textView = inflate as TextView
        when (aidType) {
            1 -> textView.setText(com.branoro.connect.R.string.session_group_aid_tips)
            2 -> textView.setText(com.branoro.connect.R.string.session_sn_aid_tips)
        }
        adapter.setHeaderCount(1)
        return HeaderAdapter(inflate, *arrayOf<RecyclerView.Adapter<*>>(adapter))
    }

    /**
     * Rebinds every row so times shown in them are formatted again for the new zone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TimeZoneChangeEvent) {
        adapter.notifyDataSetChanged()
    }

    /**
     * Clears the unread count for the event's sid on the session pool and then asks SessionManager
     * to reload; errors are only printed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: SessionUpdateReadEvent) {
        Observable.just(event.sid)
                .doOnNext { sid ->
                    MessageManager.get().clearUnReadSync(sid)
                }
                .subscribeOn(AppUtil.sessionPool())
                .subscribe(Consumer {
                    SessionManager.get().notifyChanged()
                }, Consumer<Throwable> { obj: Throwable -> obj.printStackTrace() })
    }

    /**
     * In multi-select mode, back leaves selection mode and the event is consumed by returning
     * true.
     */
    override fun onBackPressed(): Boolean {
        if (!isMultiMode) {
            return super.onBackPressed()
        }
        multiDone()
        return true
    }

    open fun handleListBeforeNotify(list: List<IMSession>) {
    }

    /**
     * Returns true for a session that does not match. The loader's filter type is checked first,
     * and then the session's aidType must equal this fragment's; e.g. with UNREAD, a session whose
     * unread is 0 returns true at once.
     */
    protected fun filter(session:com.drarezo.im.api.model.IMSession):Boolean {
        val sidType = SidManager.get().getType(session.sid)
        when (sessionLoader.builder.filterType) {
            SessionFilterType.UNREAD -> if (session.unread <= 0) {
                return true
            }
            SessionFilterType.ALL -> {
            }
            SessionFilterType.GROUP -> if (sidType != SidType.GROUPCHAT) {
                return true
            }
            SessionFilterType.SERVICE_NO -> if (sidType != SidType.SERVICE_NO) {
                return true
            }
            else -> {
            }
        }
        return session.aidType != aidType
    }

    /**
     * A mode change only triggers a reload through SessionManager; the loader then delivers the
     * new list.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: RecModeChangeEvent) {
        SessionManager.get().notifyChanged()
    }

    /**
     * Runs on the main thread, but updateReadState still moves the clear onto the session pool.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SessionHasReadEvent) {
        updateReadState(event.session)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HeadChangeEvent) {
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.drarezo.session.fragment.V5SessionFragment");
        super.onResume()
        isStop = false
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.drarezo.session.fragment.V5SessionFragment");
    }

    override fun onStop() {
        super.onStop()
        isStop = true
    }

    /**
     * Each read builds a new header; onViewCreated reads it once.
     */
    open val refreshHeader: RefreshHeader
        get() = McPullRefreshHeader(context)

    /**
     * Its body is empty here; it receives every loaded list just before submitList.
     */
    @McAspect
    private fun initWelcomeMessage(list: List<IMSession>) {
    }

    /**
     * Lets callers check whether the fragment has passed onStop without a later onResume.
     */
    fun isStopState() :Boolean{
        return isStop
    }

    private val layoutRes :Int
        get() = R.layout.fragment_session

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name,isVisible());
        super.onPause()

    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.drarezo.session.fragment.V5SessionFragment");
        super.onStart()

        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.drarezo.session.fragment.V5SessionFragment");
    }

    companion object {
        /**
         * Arguments key read in onCreate to set aidType.
         */
        const val EXTRA_AID_TYPE = "aid_type"
    }
}
