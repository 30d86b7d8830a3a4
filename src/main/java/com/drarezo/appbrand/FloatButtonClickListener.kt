/*
 * Handles taps on the float button. Each click is reported to two analytics agents, then the click
 * body is wrapped in a closure and handed to UiHook's around method. When the closure runs,
 * onClick_aroundBody0 asks the app brand content provider to open a webview with the stored
 * bundle.
 */
package com.drarezo.appbrand

import android.os.Bundle
import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.huawei.hwmfoundation.hook.uiHook.UiHook
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

@NBSInstrumented
internal class FloatButtonClickListener(private val owner: FloatButton, private val bundle: Bundle) : View.OnClickListener {
    companion object {
        /**
         * Built once when the companion initializes and shared by every click.
         */
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            preClinit()
        }

        private fun preClinit() {
            val factory = Factory("AppBrandFloatWindow.kt", FloatButtonClickListener::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "onClick", "com.drarezo.appbrand.FloatButton\$show\$1", "android.view.View",
                    "it", "", "void"
                ), 138
            )
        }

        @JvmStatic
        internal fun onClick_aroundBody0(
            listener: FloatButtonClickListener,
            it: View?,
            joinPoint: JoinPoint?
        ) {
            // The "openWebview" call passes a null arg and the bundle as extras; the view and join
            // point are not used.
            listener.owner.context.contentResolver.call(
                AppBrandContentProvider.contentUri(listener.owner.context),
                "openWebview",
                null,
                listener.bundle
            )
        }

    }

    @Instrumented
    override fun onClick(it: View?) {
        VdsAgent.onClick(this, it)
        NBSActionInstrumentation.onClickEventEnter(it, this)
        // The closure array order this, it, joinPoint must match the indexes
        // FloatButtonClickClosure reads.
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, it)
        // the click body runs through the UI hook aspect
        UiHook.aspectOf().aroundJoinClickPoint(
            FloatButtonClickClosure(arrayOf(this, it, joinPoint)).linkClosureAndJoinPoint(69648)
        )
        // Pairs with onClickEventEnter and runs after the hooked body returns.
        NBSActionInstrumentation.onClickEventExit()
    }

}
