package com.drarezo.favorites

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** A favorite is being made into a message to send: the list shows its loading dialog. */
internal class ItemClickDoOnSubscribe(private val listener: FavoritesItemListener) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        listener.listFragment.showLoading()
    }
}
