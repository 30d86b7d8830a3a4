/*
 * Lists department groups from GroupManager and opens a chat for one of them. Tapping an existing
 * group opens its chat directly. The create action asks GroupManager to make the group, hands the
 * new team to MessageManager and then opens its chat. Both paths finish this screen afterwards.
 * Loading shows on subscribe and the tips dialog hides in onFinal. Each lifecycle override wraps
 * its super call with NBS instrumentation calls.
 */
package com.drarezo.session.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.im.model.DepartmentGroup
import com.drarezo.log.MLog
import com.drarezo.session.adapter.DepartGroupAdapter
import com.drarezo.session.chat.V5ChatActivity
import com.branoro.activity.McBaseActivity
import com.branoro.connect.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@NBSInstrumented
class DepartGroupActivity : McBaseActivity() {

    /**
     * Assigned in onCreate before getDepartList subscribes, since onSuccess writes into it.
     */
    lateinit var mAdapter: DepartGroupAdapter
    /**
     * Resolved on first use, which must come after setContentView or the view does not exist yet.
     */
    private val mRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.mRecyclerView) }
    /**
     * Puts no extras in the intent, so the screen needs nothing from its caller.
     */
    fun start(context: Context) {
        val starter = Intent(context, DepartGroupActivity::class.java)
        context.startActivity(starter)
    }

    var _nbs_trace: NBSTraceUnit? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing begins before super.onCreate, and activityCreateEndIns closes it as the method's
        // last step, so the whole creation is measured.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_department_group)

        mAdapter = DepartGroupAdapter()
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnActionClickListener(object : DepartGroupAdapter.OnActionClickListener {

            override fun onViewClick(view: View, holder: DepartGroupAdapter.ViewHolder, item: DepartmentGroup) {

                // An existing group's id serves as both the session id and the uid.
                V5ChatActivity
                        .intent(context)
                        .sid(item.groupId)
                        .name(item.deptName)
                        .uid(item.groupId)
                        .start()
                // Finished so that leaving the chat does not return to this list.
                this@DepartGroupActivity.finish()

            }

            override fun onCreateClick(view: View, holder: DepartGroupAdapter.ViewHolder, item: DepartmentGroup) {


                createDepartGroup(item.deptId)
            }
        })
        // Called after the adapter is attached, so the results have somewhere to go.
        getDepartList()

        NBSAppInstrumentation.activityCreateEndIns()
    }


    private fun getDepartList() {


        // doOnSubscribe sits after subscribeOn, so showLoading runs on the subscribing main
        // thread. observeOn moves setData back to the main thread, and bindToLifecycle ties the
        // request to this activity's lifecycle.
        GroupManager.get().deptGroupList.subscribeOn(Schedulers.io()).doOnSubscribe { showLoading() }.compose(this.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : McObserver<List<DepartmentGroup>>(context) {
            override fun onFailed(e: Throwable?) {
                MLog.e(e)
            }

            override fun onSuccess(result: List<DepartmentGroup>) {
                mAdapter.setData(result)
            }

            override fun onFinal() {
                hideTipsDialog()
            }

            override fun report(context: Context?, e: Throwable?) {
            }
        })
    }

    private fun createDepartGroup(depId: String) {


        GroupManager.get().createDeptGroup(depId).subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .compose(bindToLifecycle())
                .subscribe(object : McObserver<TeamInfo>(context) {
                    override fun onSuccess(result: TeamInfo) {
                        // The new team is passed to MessageManager before its chat opens, and
                        // team_id is used as both the session id and the uid.
                        MessageManager.get().createTeamMsg(result);
                        V5ChatActivity
                                .intent(context)
                                .sid(result.team_id)
                                .name(result.name)
                                .uid(result.team_id)
                                .start()
                        this@DepartGroupActivity.finish()
                    }

                    override fun onFailed(e: Throwable?) {
                        MLog.e(e)
                    }

                    override fun onFinal() {
                        hideTipsDialog()
                    }

                    override fun report(context: Context?, e: Throwable?) {
                    }
                })
    }

    override fun getActionBarTitle(): Int {
        return R.string.session_shortcut_new_department_group
    }

    /**
     * 关于 统计相关
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key is reported to instrumentation before the default handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Begin and end calls bracket super.onRestart so the time spent inside it is measured.
        // onResume follows the same pattern.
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
        // The state monitor hears of the start before super.onStart, and the end marker comes
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The stop is reported before super.onStop, with no end marker.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
