/*
 * Handles clicks on the net tip view, and the click body only writes a debug log. Because this is
 * a singleton object, its init builds the static part once, before onClick can read it. onClick
 * places NBSActionInstrumentation enter and exit calls around UiHook's around advice. The advice
 * receives a NetTipClickListenerAjcClosure1, whose run passes the listener, the view and the join
 * point to onClickAroundBody0.
 */
package com.drarezo.session.fragment

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.huawei.hwmfoundation.hook.uiHook.UiHook
import com.drarezo.log.MLog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

@NBSInstrumented
internal object NetTipClickListener : View.OnClickListener {
    private var `ajc$tjp_0`: JoinPoint.StaticPart? = null

    init {
        `ajc$preClinit`()
    }

    private fun `ajc$preClinit`() {
        val factory = Factory("V5SessionsFragment.kt", NetTipClickListener::class.java)
        `ajc$tjp_0` = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "onClick",
                        "com.drarezo.session.fragment.V5SessionsFragment\$Companion\$V5SessionTabFragment\$createHeaderAdapter\$2",
                        "android.view.View", "v", "", "void"), 168)
    }

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        NBSActionInstrumentation.onClickEventEnter(view, this)
        val joinPoint = Factory.makeJP(`ajc$tjp_0`, this, this, view)
        val hook = UiHook.aspectOf()
        // NetTipClickListenerAjcClosure1.run reads these elements back by index in this same
        // order.
        val args = arrayOf<Any?>(this, view, joinPoint)
        // The click body runs through the UiHook around advice
        hook.aroundJoinClickPoint(NetTipClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648))
        NBSActionInstrumentation.onClickEventExit()
    }

    @JvmStatic
    fun onClickAroundBody0(`this`: NetTipClickListener, v: View?, joinPoint: JoinPoint?) {
        // The view and the join point are ignored here. Only the log line shows that the click
        // went through the advice.
        MLog.d("Net tip view click")
    }
}
