/*
 * Handles the delete-selected button by deleting every favorite currently checked in the list
 * adapter. The click is reported to VdsAgent and bracketed by NBSActionInstrumentation enter and
 * exit calls. Between those calls, the listener, the view and a join point built from tjp0 go into
 * DeleteSelectedClickListenerAjcClosure1, which the UiHook aspect receives; its run calls
 * onClick_aroundBody0.
 */
package com.drarezo.favorites

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.huawei.hwmfoundation.hook.uiHook.UiHook
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

@NBSInstrumented
internal class DeleteSelectedClickListener(internal val listFragment: FavoritesListFragment
) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        NBSActionInstrumentation.onClickEventEnter(v, this)
        var view = v
        val joinPoint = Factory.makeJP(tjp0, this, this, view)
        var aroundClosure = DeleteSelectedClickListenerAjcClosure1(arrayOf(this, view, joinPoint)).linkClosureAndJoinPoint(69648)
        UiHook.aspectOf().aroundJoinClickPoint(aroundClosure)
        NBSActionInstrumentation.onClickEventExit()
    }

    companion object {
        private var tjp0: JoinPoint.StaticPart? = null

        init {
            preClinit()
        }

        private fun preClinit() {
            val factory = Factory("FavoritesListFragment.kt", DeleteSelectedClickListener::class.java)
            tjp0 = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.drarezo.favorites.FavoritesListFragment\$doOnViewCreated\$11", "android.view.View", "it", "", "void"), 228)
        }

        @JvmStatic
        fun onClick_aroundBody0(listener: DeleteSelectedClickListener, view: View, joinPoint: JoinPoint) {
            val fragment = listener.listFragment
            // Copies the selection into an array first, so delete gets a fixed snapshot rather
            // than the live set. FavoritesItemListener.onCheckChange enables this button only
            // while the set is non-empty.
            val favorites = fragment.mAdapter.selectedSet.toTypedArray()
            fragment.delete(*favorites)
        }
    }
}
