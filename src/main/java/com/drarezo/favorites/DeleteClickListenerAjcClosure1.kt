/*
 * Carries one delete-dialog click as listener, dialog, boxed button index and join point, in that
 * order, and replays them into DeleteClickListener.onClick_aroundBody0 when run.
 */
package com.drarezo.favorites

import android.content.DialogInterface
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class DeleteClickListenerAjcClosure1(stateArray: Array<Any?>) : AroundClosure(stateArray) {

    override fun run(args: Array<Any?>): Any? {
        var methodState: DeleteClickListener = state[0] as DeleteClickListener
        // The args parameter is ignored, and null is returned because the wrapped method returns
        // nothing.
        DeleteClickListener.onClick_aroundBody0(methodState, state[1] as DialogInterface?, Conversions.intValue(state[2]), state[3] as JoinPoint)
        return null
    }
}
