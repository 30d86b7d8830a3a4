/*
 * Starts V5SearchActivity with the context of a V5SessionTabFragment when the view it listens on
 * is clicked. onClick reports the click to VdsAgent and NBSActionInstrumentation and creates a
 * join point from the companion's static part. It then gives UiHook's around advice a
 * SearchHeaderClickListenerAjcClosure1 that holds the listener, the view and the join point. The
 * activity starts only inside onClickAroundBody0, which is reached through the closure's run, so
 * the advice decides whether it starts.
 */
package com.drarezo.session.fragment

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.huawei.hwmfoundation.hook.uiHook.UiHook
import com.drarezo.search.V5SearchActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

@NBSInstrumented
internal class SearchHeaderClickListener(private val fragment: V5SessionsFragment.Companion.V5SessionTabFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        NBSActionInstrumentation.onClickEventEnter(view, this)
        val joinPoint = Factory.makeJP(`ajc$tjp_0`, this, this, view)
        val hook = UiHook.aspectOf()
        val args = arrayOf<Any?>(this, view, joinPoint)
        // The click body runs through the UiHook around advice
        hook.aroundJoinClickPoint(SearchHeaderClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648))
        NBSActionInstrumentation.onClickEventExit()
    }

    companion object {
        private var `ajc$tjp_0`: JoinPoint.StaticPart? = null

        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            val factory = Factory("V5SessionsFragment.kt", SearchHeaderClickListener::class.java)
            // The recorded signature names the fragment's createHeaderAdapter listener as the
            // declaring type, so the join point reports that name instead of this class.
            `ajc$tjp_0` = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "onClick",
                            "com.drarezo.session.fragment.V5SessionsFragment\$Companion\$V5SessionTabFragment\$createHeaderAdapter\$1",
                            "android.view.View", "v", "", "void"), 166)
        }

        @JvmStatic
        fun onClickAroundBody0(`this`: SearchHeaderClickListener, v: View?, joinPoint: JoinPoint?) {
            // fragment.context is read when the click happens and is not captured when the
            // listener is built.
            V5SearchActivity.start(`this`.fragment.context)
        }
    }
}
