/*
 * Lets the user set a host address plus a message port and a file port, prefilling the fields from
 * the default MMKV store under the keys poc_host, poc_im_msg_port and poc_im_file_port. A
 * throttled button click validates the input, passes it to PocBean.set, and shows a dialog whose
 * close button calls AppManager.exit. The lifecycle and key overrides wrap the superclass calls
 * with NBS instrumentation calls.
 */
package com.drarezo.start.activity

import android.app.AlertDialog
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.text.TextUtils
import android.util.Patterns
import android.view.KeyEvent

import butterknife.BindView
import butterknife.ButterKnife

import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.base.AppManager
import com.drarezo.start.bean.PocBean
import com.drarezo.util.MMKVExtension
import com.drarezo.util.ToastUtils
import com.drarezo.widget.McButton
import com.branoro.activity.McBaseActivity
import com.branoro.connect.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import java.util.concurrent.TimeUnit

/**
 *
 * @desc   poc环境配置
 */
@NBSInstrumented
class PocSettingActivity : McBaseActivity(){

    @BindView(R.id.login_host_et)
    lateinit var hostET: TextInputEditText

    @BindView(R.id.login_msg_port)
    lateinit var msgPortET: TextInputEditText

    @BindView(R.id.login_file_port)
    lateinit var filePortET: TextInputEditText

    @BindView(R.id.setting)
    lateinit var setBtn: McButton

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * The real setup runs in myOnCreate, between the start of tracing and the end-of-create call,
     * so the whole creation is measured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        myOnCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun myOnCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poc_setting)
        // Binding must follow setContentView, because the lateinit @BindView fields throw if they
        // are read before they are bound.
        ButterKnife.bind(this)
        setToolbarTitle(R.string.p_start_host_setting)
        // A missing key yields an empty string, so on a first launch the fields are blank.
        hostET.setText(MMKVExtension.defaultMMKV().getString("poc_host", ""))
        msgPortET.setText(MMKVExtension.defaultMMKV().getString("poc_im_msg_port", ""))
        filePortET.setText(MMKVExtension.defaultMMKV().getString("poc_im_file_port", ""))
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap runs set once. bindToLifecycle ends the subscription with the activity's lifecycle.
        RxView.clicks(setBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .doOnNext {
                    set()
                }
                .subscribe()
    }

    private fun set(){
        val host = hostET.text.toString().trim()
        val msgPort = msgPortET.text.toString().trim()
        val filePort = filePortET.text.toString().trim()
        // The host must be nonempty, match Patterns.WEB_URL as a whole, and start with "http" in
        // any case. For example, "example.com" matches WEB_URL but fails the prefix check.
        if (TextUtils.isEmpty(host)
            || !Patterns.WEB_URL.matcher(host).matches()
            || !host.lowercase().startsWith("http")
        ) {
            ToastUtils.showShort(context, "请输入有效http或https地址")
            return
        }
        // Any nonblank text passes the port checks.
        if (TextUtils.isEmpty(msgPort)) {
            ToastUtils.showShort(context, "请配置消息端口")
            return
        }
        if (TextUtils.isEmpty(filePort)) {
            ToastUtils.showShort(context, "请配置文件端口")
            return
        }
        // The values are stored only after all three checks pass.
        PocBean.set(host, msgPort, filePort)
        AlertDialog.Builder(this)
                .setMessage("配置成功，请点击桌面图标重启app")
                .setPositiveButton(R.string.close) { _, _ ->
                    AppManager.exit()
                }
                .create()
                .show()
    }

    override fun isSupportSwipeBack() = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The begin and end calls bracket the superclass call so that the instrumentation can time the
     * restart. onResume follows the same pattern.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * The stop is reported before the superclass call, and no end call follows it.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
