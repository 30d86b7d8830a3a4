package com.drarezo.favorites

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** The delete of favorites starts: the list shows its loading dialog. */
internal class DeleteDoOnSubscribe(private val listener: DeleteClickListener) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        listener.listFragment.showLoading()
    }
}
