/*
 * Hosts one aid session list, chosen by an integer type read from the launching intent. Type 2
 * shows V5SessionFragment and type 1 shows V5SessionTeamFragment; each gets its own toolbar title
 * and receives the type as the "aid_type" argument. The type is kept in instance state and
 * compared with each AidSessionRemoveEvent, so the screen closes when its kind of aid session is
 * removed.
 */
package com.drarezo.session.activity

import android.os.Bundle

import butterknife.ButterKnife

import com.drarezo.session.fragment.V5SessionFragment
import com.drarezo.session.fragment.V5SessionTeamFragment
import com.branoro.activity.McBaseActivity
import com.branoro.connect.R
import com.branoro.events.AidSessionRemoveEvent
import com.branoro.utils.FragmentUtil
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class V5AidActivity : McBaseActivity() {
    private var aidType: Int? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aid)
        ButterKnife.bind(this)
        fillExtras()
        afterView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun fillExtras() {
        if (intent!=null){
            // A missing extra gives 0, which matches neither branch below, so no fragment is shown
            // and the title stays as it was.
            aidType = intent.getIntExtra(EXTRA_TYPE, 0)
        }
    }
    private fun afterView() {
        var fragment: V5SessionFragment? = null
        when (aidType) {
            2 -> {
                setToolbarTitle(R.string.session_sn_aid)
                fragment = V5SessionFragment()
            }
            1 -> {
                setToolbarTitle(R.string.session_group_aid)
                fragment = V5SessionTeamFragment()
            }
        }

        if (fragment != null) {
            val bundle = Bundle()
            // aidType is non-null here, because a fragment exists only after matching 1 or 2.
            bundle.putInt("aid_type", aidType!!)
            fragment.arguments = bundle
            FragmentUtil.replaceFragment(supportFragmentManager,fragment,R.id.container_session)
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("type", aidType!!)
        super.onSaveInstanceState(outState)
    }

    /**
     * This runs after onCreate, so it does not change which fragment was chosen there; it only
     * sets the value used by onEvent and the next save.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (savedInstanceState != null) {
            aidType = savedInstanceState.getInt("type", 0)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AidSessionRemoveEvent) {
        // The screen closes only when it has a type equal to the event's, so an event with type 1
        // closes the team list but not the type 2 list.
        val aidType = event.aidType
        if (this.aidType != null && aidType == this.aidType) {
            finish()
        }
    }
    companion object{
        const val EXTRA_TYPE = "type"
    }
}
