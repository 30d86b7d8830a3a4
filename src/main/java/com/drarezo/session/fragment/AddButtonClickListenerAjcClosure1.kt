/*
 * Carries the add button click body into the around advice. run ignores its own argument and casts
 * the stored state, in the order listener, view and join point, into
 * AddButtonClickListener.onClickAroundBody0. It then returns null.
 */
package com.drarezo.session.fragment

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class AddButtonClickListenerAjcClosure1(args: Array<Any?>) : AroundClosure(args) {

    override fun run(args: Array<Any>): Any? {
        val state = this.state
        AddButtonClickListener.onClickAroundBody0(
            state[0] as AddButtonClickListener,
            state[1] as View?,
            state[2] as JoinPoint
        )
        return null
    }
}
