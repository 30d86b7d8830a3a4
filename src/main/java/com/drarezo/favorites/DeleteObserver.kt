package com.drarezo.favorites

import android.content.Context

/** The favorites are deleted on the server: their rows go and select mode ends. */
internal class DeleteObserver(private val listener: DeleteClickListener, context: Context?) : ServerObserver<Void>(context) {
    override fun onServerSuccess(data: Void?) {
        val fragment = listener.listFragment
        fragment.hideTipsDialog()
        listener.favorites.forEach { fragment.mAdapter.removeItem(it) }
        fragment.mAdapter.selectedSet.removeAll(listener.favorites)
        fragment.setSelectMode(false)
    }
}
