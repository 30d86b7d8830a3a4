/*
 * Shows one switch for muting alerts and closes itself when the close button is tapped or the
 * online-status listener reports the PC side going offline. The switch is bound by ButterKnife
 * after the layout is set, then read from and written back to SettingManager. Every close goes
 * through finish, which adds a bottom slide animation.
 */
package com.drarezo.session.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.view.WindowManager
import android.widget.Switch

import butterknife.BindView
import butterknife.ButterKnife

import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.OnlineStatusListener
import com.drarezo.im.api.manager.SettingManager
import com.branoro.activity.McBaseActivity
import com.branoro.connect.R
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

import java.util.concurrent.TimeUnit

@NBSInstrumented
class MuteAlertsActivity : McBaseActivity() {

    @BindView(R.id.mute_alert_switch)
    lateinit var muteSwitch: Switch

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_mute_alerts)
        ButterKnife.bind(this)
        // The listener is tied to this activity's lifecycle, and only an offline report closes the
        // screen.
        MIMClient.listener(object : OnlineStatusListener {
            override fun pcChange(isOnline: Boolean) {
                if (!isOnline) {
                    finish()
                }
            }
        })
            .lifecycle(this.lifecycle)
            .register()

        // The switch is inverted: a stored mute of true shows unchecked, and checking it stores
        // mute false.
        muteSwitch.isChecked = !SettingManager.get().isMuteAlerts
        muteSwitch.setOnCheckedChangeListener { _, isChecked ->
            SettingManager.get().setMuteAlerts(!isChecked)
        }
        // throttleFirst keeps the first tap and drops further taps for one second, so rapid taps
        // call finish once.
        RxView.clicks(findViewById(R.id.mute_alert_close))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        val pcTextView = findViewById<AppCompatTextView>(R.id.pc_login)
        pcTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.p_session_pc_login), null, null, null)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Running after super.finish gives every close path, including the offline callback, the same
     * exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.p_start_bottom_silent, R.anim.p_start_bottom_out)
    }

    override fun hasActionbar(): Boolean {
        return false
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }


}
