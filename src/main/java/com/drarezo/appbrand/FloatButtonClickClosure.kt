/*
 * When run, reads this.state rather than the parameter and calls the listener's click body with
 * it. The indexes are listener, view and join point, which must match the array order built in
 * onClick.
 */
package com.drarezo.appbrand

import android.view.View

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

//AroundClosure begin
class FloatButtonClickClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(state: Array<Any?>): Any? {
        val closureState = this.state
        val listener = closureState[0] as FloatButtonClickListener
        val it = closureState[1] as View?
        FloatButtonClickListener.onClick_aroundBody0(listener, it, closureState[2] as JoinPoint?)
        return null
    }

}
//AroundClosure end
