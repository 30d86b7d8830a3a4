package com.drarezo.favorites

import android.content.Context
import com.drarezo.base.ITipsDialog
import com.drarezo.http.result.Result
import com.drarezo.log.MLog
import com.drarezo.util.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Hears a favorites server answer: success goes to onServerSuccess; a refused request or an error
 * hides the screen's loading dialog and shows the reason.
 */
abstract class ServerObserver<T>(private val context: Context?) : Observer<Result<T>> {

    abstract fun onServerSuccess(data: T?)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(result: Result<T>) {
        if (result.isSuccess) {
            onServerSuccess(result.data)
        } else {
            fail(result.msg)
        }
    }

    override fun onError(e: Throwable) {
        MLog.e(e)
        fail(e.message)
    }

    override fun onComplete() {}

    private fun fail(message: String?) {
        (context as? ITipsDialog)?.hideTipsDialog()
        if (context != null && !message.isNullOrEmpty()) {
            ToastUtils.showShort(context, message)
        }
    }
}
