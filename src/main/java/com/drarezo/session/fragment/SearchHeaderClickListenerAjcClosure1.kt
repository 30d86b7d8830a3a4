/*
 * Carries the search click body into the around advice. run ignores its argument and casts the
 * stored listener, view and join point, in that order, into
 * SearchHeaderClickListener.onClickAroundBody0. It then returns null.
 */
package com.drarezo.session.fragment

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class SearchHeaderClickListenerAjcClosure1(args: Array<Any?>) : AroundClosure(args) {

    override fun run(args: Array<Any>): Any? {
        val state = this.state
        SearchHeaderClickListener.onClickAroundBody0(
            state[0] as SearchHeaderClickListener,
            state[1] as View?,
            state[2] as JoinPoint
        )
        return null
    }
}
