/*
 * Carries the net tip click body into the around advice. run ignores its argument and casts the
 * stored listener, view and join point, in that order, into
 * NetTipClickListener.onClickAroundBody0. It then returns null.
 */
package com.drarezo.session.fragment

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class NetTipClickListenerAjcClosure1(args: Array<Any?>) : AroundClosure(args) {

    override fun run(args: Array<Any>): Any? {
        val state = this.state
        NetTipClickListener.onClickAroundBody0(
            state[0] as NetTipClickListener,
            state[1] as View?,
            state[2] as JoinPoint
        )
        return null
    }
}
