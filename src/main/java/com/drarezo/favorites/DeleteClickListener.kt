/*
 * Handles the confirm button of a delete dialog by deleting the favorites with the given ids.
 * onClick reports the click to VdsAgent, packs itself, the dialog, the boxed button index and a
 * join point into DeleteClickListenerAjcClosure1, and hands that closure to the UiHook aspect. The
 * closure's run calls onClick_aroundBody0, which does the real work. The join point is built from
 * the static part tjp0, which the companion's init fills once, before the first onClick.
 */
package com.drarezo.favorites

import android.content.DialogInterface
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.huawei.hwmfoundation.hook.uiHook.UiHook
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

internal class DeleteClickListener(internal val listFragment: FavoritesListFragment
                                   , internal val ids: Array<String>
                                   , val favorites: Array<Favorite>
) : DialogInterface.OnClickListener {

    @Instrumented
    override fun onClick(dialog: DialogInterface?, which: Int) {
        VdsAgent.onClick(this, dialog, which)
        // The button index is boxed because the join point and the closure carry their arguments
        // as plain objects.
        val joinPoint = Factory.makeJP(tjp0, this, this, dialog, Conversions.intObject(which))
        var aroundClosure = DeleteClickListenerAjcClosure1(arrayOf(this, dialog, Conversions.intObject(which), joinPoint)).linkClosureAndJoinPoint(69648)
        UiHook.aspectOf().aroundJoinClickPoint(aroundClosure)
    }

    companion object {
        private var tjp0: JoinPoint.StaticPart? = null

        init {
            preClinit()
        }

        private fun preClinit() {
            val factory = Factory("FavoritesListFragment.kt", DeleteClickListener::class.java)
            tjp0 = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.drarezo.favorites.FavoritesListFragment\$delete\$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 368)
        }

        @JvmStatic
        fun onClick_aroundBody0(listener: DeleteClickListener, dialog: DialogInterface?, which: Int, joinPoint: JoinPoint) {
            // Deletes in the background: delFavorite runs on the io scheduler, DeleteDoOnSubscribe
            // runs on subscribe, bindToLifecycle ties the stream to the fragment, and
            // DeleteObserver gets the result on the main thread. The fragment must be attached,
            // since context!! throws otherwise.
            Favorites.getInstance(listener.listFragment.context!!)
                    .delFavorite(*listener.ids)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(DeleteDoOnSubscribe(listener))
                    .compose(listener.listFragment.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DeleteObserver(listener, listener.listFragment.context))
        }
    }
}
