/*
 * Shows who has and has not read one message, in two swipeable lists whose tab titles carry the
 * counts. onCreate builds the pager and tabs, reads the message id from the intent and calls
 * loadMessageState. That method, on an IO thread, splits the message's mentioned and read ids,
 * pairs each id with an appkey, and stores mReadList and mUnreadList. Its first run also fetches
 * the mentioned users through Organization and then reloads once more. Later reloads come from the
 * message listener when the read status of the same message changes, and tapping a row opens that
 * person's card.
 */
package com.drarezo.session.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import com.drarezo.contacts.activity.V5VCardActivity
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.impl.SidManagerImpl
import com.drarezo.session.adapter.MessageReadAdapterV5
import com.drarezo.util.ToastUtils
import com.branoro.ConnectApplication
import com.branoro.activity.McBaseActivity
import com.branoro.brcode.DisplayUtil
import com.branoro.connect.R
import com.branoro.core.impl.Organization
import com.branoro.rest.OrgRequestHeaderBuilder
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers


@SuppressLint("CheckResult")
@NBSInstrumented
class MessageReadStateActivityV5 : McBaseActivity() {

    /**
     * Resolved lazily, so it must not be read before setContentView in onCreate.
     */
    internal val pager: ViewPager by lazy { findViewById<ViewPager>(R.id.pager) }
    private val tab_layout: TabLayout by lazy { findViewById<TabLayout>(R.id.tab_layout) }
    lateinit var readAdapter: MessageReadAdapterV5
    lateinit var unreadAdapter: MessageReadAdapterV5
    /**
     * A fixed pair of pages: index 0 holds unread users and index 1 read users, matching the
     * positions used by getReadStateTitle.
     */
    lateinit var recyclerViews: List<RecyclerView>
    var mUnreadList = emptyList<String>() //未读
    var mReadList = emptyList<String>()//已读
    var msgId: String? = null
    var hasFill = false //是否填充过详细人员。（用户是否添加到缓存）
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_state_v5)
        afterView()
        // Registered against the activity lifecycle. By this point afterView has already set
        // msgId, or has finished the activity when the id was empty.
        MIMClient.registerListener(lifecycle, object : MessageListener {
            override fun readStatusChange(message: IMMessage?) {
                // Only updates for this activity's message trigger a reload. The emptiness check
                // covers the case where both ids are null, which TextUtils.equals treats as equal.
                if (TextUtils.equals(message?.mid, msgId))
                    if (!TextUtils.isEmpty(msgId)) loadMessageState(msgId!!)
            }
        })
        NBSAppInstrumentation.activityCreateEndIns()
    }


    private fun afterView() {
        initRecyclerViews()
        pager.adapter = object : PagerAdapter() {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            override fun getPageTitle(position: Int): CharSequence? = getReadStateTitle(position)

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(recyclerViews[position])
                return recyclerViews[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // Pages are never recreated: the same RecyclerView is detached here and attached
                // again by instantiateItem.
                container.removeView(recyclerViews[position])
            }

            override fun getCount(): Int {
                // Two pages, unread first and read second.
                return 2
            }

        }
        tab_layout.setupWithViewPager(pager)
        // Posted so the tab views already exist before their padding and margins are changed.
        tab_layout.post {
            reduceMarginsInTabs(tab_layout, DisplayUtil.dip2px(this, 50f))
        }
        // A missing extra becomes an empty string, which the check below turns into a toast and
        // finish.
        val msgId = intent?.extras?.getString("msgId") ?: ""
        this.msgId = msgId
        if (TextUtils.isEmpty(this.msgId)) {
            ToastUtils.showShort(this, R.string.msg_exist)
            finish()
            return
        }
        loadMessageState(this.msgId!!)
    }

    private fun initRecyclerViews() {
        with(this) {
            val recyclerView1 = RecyclerView(this)
            unreadAdapter = MessageReadAdapterV5()
            recyclerView1.adapter = unreadAdapter
            recyclerView1.layoutManager = LinearLayoutManager(this)
            // item is read by position: element 0 is passed as the user id and element 1 as the
            // appkey.
            unreadAdapter.setOnItemClick { _, item ->
                toVCard(item[0], item[1])
            }
            val recyclerView2 = RecyclerView(this)
            readAdapter = MessageReadAdapterV5()
            recyclerView2.adapter = readAdapter
            recyclerView2.layoutManager = LinearLayoutManager(this)
            readAdapter.setOnItemClick { _, item ->
                toVCard(item[0], item[1])
            }
            recyclerViews = listOf(recyclerView1, recyclerView2)
        }
    }

    /**
     * Counts come from whatever lists the last loadMessageState run stored. Positions other than 0
     * and 1 get an empty title.
     */
    private fun getReadStateTitle(position: Int): String {
        if (position == 0) {
            return ConnectApplication.getApp().getString(R.string.unread, mUnreadList.size)
        } else if (position == 1) {
            return ConnectApplication.getApp().getString(R.string.readed, mReadList.size)
        }
        return ""
    }

    internal fun toVCard(jid: String, appkey: String) {
        val toVCardIntent = Intent(getContext(), V5VCardActivity::class.java)
        toVCardIntent.putExtra("uid", jid)
        toVCardIntent.putExtra("appkey", appkey)
        toVCardIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(toVCardIntent)
    }

    /**
     * Runs from afterView, again after the member fetch, and from the listener. Each run replaces
     * both lists wholesale rather than merging into them.
     */
    private fun loadMessageState(msgId: String) {
        Observable.just(msgId)
                .map { msgId ->
                    val message = MessageManager.get().queryByMid(msgId)
                    message?.let { message ->
                        val atIds = message.atIds
                        val atAppkeys = message.atAppkeys
                        val atIdsStrs = splitId(atIds)
                        val atAppkeyStrs = splitId(atAppkeys)
                        val readIds = message.readIds//已读人
                        val readAppkeys = message.readAppkeys
                        val readIdsStrs = splitId(readIds)
                        val readAppkeyStrs = splitId(readAppkeys)
                        val atList = mutableListOf<String>()
                        // Ids and appkeys are paired by index, and ids beyond the end of the
                        // appkey list get the client's own appkey. For example, ids u1,u2,u3 with
                        // appkeys k1 give u1+k1, u2+own and u3+own, each joined by the cross-app
                        // delimiter.
                        atIdsStrs.forEachIndexed { index, s ->
                            var appkey: String
                            if (index in 0..atAppkeyStrs.lastIndex)
                                appkey = atAppkeyStrs[index]
                            else
                                appkey = MIMClient.getAppKey()
                            atList.add("$s${SidManagerImpl.getDifferentAppSidDelimiter()}$appkey")
                        }
                        val readList = mutableListOf<String>()
                        // Built exactly like atList, so the same user produces the same string on
                        // both sides.
                        readIdsStrs.forEachIndexed { index, s ->
                            var appkey: String
                            if (index in 0..readAppkeyStrs.lastIndex)
                                appkey = readAppkeyStrs[index]
                            else
                                appkey = MIMClient.getAppKey()
                            readList.add("$s${SidManagerImpl.getDifferentAppSidDelimiter()}$appkey")
                        }
                        mReadList = readList
                        // List minus drops every entry that also appears in readList. For example,
                        // mentions of a and b with a read of a leave only b as unread.
                        mUnreadList = atList - readList
                    }
                    return@map message
                }.map {
                    // Triggers the one-time member fetch, which reloads the state once it
                    // completes.
                    fillMemberNameAfter(it)
                    it
                }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadMessageStateConsumer(this))

    }


    @SuppressLint("CheckResult")
    private fun fillMemberNameAfter(message: IMMessage) {
        // The flag makes the fetch and its follow-up reload happen once. Without it, the reload
        // would call this method again and loop.
        if (!hasFill) {
            hasFill = true
        } else return
        Observable.just(message).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map {
                    val atIds = splitId(message.atIds)
                    // Fetches the mentioned users with minimal headers plus position name and
                    // pinyin. The result is not used here; only completion matters, because it
                    // triggers the reload.
                    Organization.getInstance(this).getUsers(OrgRequestHeaderBuilder.min().withPositionName().withPinyin(), *atIds.toTypedArray())
                    return@map true
                }.subscribe { if (it) loadMessageState(msgId!!) }
    }

    /**
     * Reaches into the TabLayout's first child, the strip that holds one view per tab. It clears
     * each tab's padding, sets equal left and right margins, and then requests a new layout.
     */
    private fun reduceMarginsInTabs(tabLayout: TabLayout, marginOffset: Int) {
        val tabStrip = tabLayout.getChildAt(0)
        if (tabStrip is ViewGroup) {
            val childCount = tabStrip.childCount
            for (i in 0 until childCount) {
                val tabView = tabStrip.getChildAt(i)
                // Tabs whose layout params carry no margins are left untouched.
                if (tabView.layoutParams is ViewGroup.MarginLayoutParams) {
                    tabView.setPadding(0, 0, 0, 0)
                    (tabView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = marginOffset
                    (tabView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = marginOffset
                }
            }
            tabLayout.requestLayout()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Each override below only adds a tracing call around or before the superclass call.
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
