/*
 * Opens a SessionShortCutView when the add button of V5SessionsFragment is clicked. onClick
 * reports the click to VdsAgent and NBSActionInstrumentation and builds a join point from the
 * companion's static part. It then packs itself, the view and that join point into an
 * AddButtonClickListenerAjcClosure1 and hands it to UiHook's around advice. The popup code lives
 * only in onClickAroundBody0, which is reached through the closure's run, so that advice decides
 * whether it runs.
 */
package com.drarezo.session.fragment

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.huawei.hwmfoundation.hook.uiHook.UiHook
import com.drarezo.session.widget.sessionshortcut.SessionShortCutView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

@NBSInstrumented
internal class AddButtonClickListener(private val fragment: V5SessionsFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        NBSActionInstrumentation.onClickEventEnter(view, this)
        // Reading `ajc$tjp_0` first initializes the companion, so its init has already filled the
        // static part by this point.
        val joinPoint = Factory.makeJP(`ajc$tjp_0`, this, this, view)
        val hook = UiHook.aspectOf()
        // This element order must match the indices that AddButtonClickListenerAjcClosure1.run
        // casts back.
        val args = arrayOf<Any?>(this, view, joinPoint)
        // The click body runs through the UiHook around advice
        hook.aroundJoinClickPoint(AddButtonClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648))
        NBSActionInstrumentation.onClickEventExit()
    }

    companion object {
        /**
         * The static part is set once by `ajc$preClinit`. Its declaring type is recorded as the
         * fragment's onViewCreated listener name, not as this class.
         */
        private var `ajc$tjp_0`: JoinPoint.StaticPart? = null

        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            val factory = Factory("V5SessionsFragment.kt", AddButtonClickListener::class.java)
            `ajc$tjp_0` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "onClick",
                            "com.drarezo.session.fragment.V5SessionsFragment\$onViewCreated\$1", "android.view.View", "v", "",
                            "void"), 108)
        }

        @JvmStatic
        fun onClickAroundBody0(`this`: AddButtonClickListener, v: View?, joinPoint: JoinPoint?) {
            val shortCutViewListener = ShortCutViewListener(v)
            // The ShortCutViewListener wraps the view that was clicked. The fragment and its
            // addBtn are read when the click happens.
            SessionShortCutView.show(`this`.fragment, `this`.fragment.addBtn, shortCutViewListener, SessionShortCutView.getSessionActionList())
        }
    }
}
