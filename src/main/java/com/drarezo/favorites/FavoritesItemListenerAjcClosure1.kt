/*
 * Stores the listener, view, holder, item and join point in that order and, when run, forwards
 * them to FavoritesItemListener.onItemClick_aroundBody0, ignoring args and returning null.
 */
package com.drarezo.favorites

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class FavoritesItemListenerAjcClosure1(stateArray: Array<Any>) : AroundClosure(stateArray) {

    override fun run(args: Array<Any>): Any? {
        var methodState: FavoritesItemListener = state[0] as FavoritesItemListener
        FavoritesItemListener.onItemClick_aroundBody0(methodState, state[1] as View, state[2] as FavoritesHolder, state[3] as Favorite, state[4] as JoinPoint)
        return null
    }
}
