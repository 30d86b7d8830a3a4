package com.drarezo.favorites

import android.content.Context
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import com.drarezo.util.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The favorite picked for a chat is a message now: the send dialog previews it for the chat the
 * favorites were opened from.
 */
internal class ItemClickObserver(private val context: Context?, private val listener: FavoritesItemListener) : Observer<IMMessage> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(message: IMMessage) {
        val fragment = listener.listFragment
        fragment.hideTipsDialog()
        val activity = fragment.activity as? FavoritesActivity ?: return
        FavoriteSendDialog.show(activity.supportFragmentManager, activity.sid ?: "", activity.uid ?: "", message)
    }

    override fun onError(e: Throwable) {
        MLog.e(e)
        listener.listFragment.hideTipsDialog()
        if (e is ImageDownloadError && context != null) {
            ToastUtils.showShort(context, com.branoro.connect.R.string.p_favorites_download_failed)
        }
    }

    override fun onComplete() {}
}
