/*
 * Holds the listener, the view and the join point in that order and, when run, passes them to
 * DeleteSelectedClickListener.onClick_aroundBody0, ignoring args and returning null.
 */
package com.drarezo.favorites

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class DeleteSelectedClickListenerAjcClosure1(stateArray: Array<Any>) : AroundClosure(stateArray) {

    override fun run(args: Array<Any>): Any? {
        var methodState: DeleteSelectedClickListener = state[0] as DeleteSelectedClickListener
        DeleteSelectedClickListener.onClick_aroundBody0(methodState, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
