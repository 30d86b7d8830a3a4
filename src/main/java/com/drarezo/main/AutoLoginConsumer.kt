package com.drarezo.main

import com.drarezo.http.result.Result
import com.drarezo.log.MLog
import com.drarezo.muc.api.model.LoginInfo
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Result of the login retried from the failure dialog. A success is handed on by the MUC
 * listeners (MucSuccessEvent); a failure is only logged, the MUC listeners report it.
 */
internal object AutoLoginConsumer : Observer<Result<LoginInfo>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(result: Result<LoginInfo>) {
        MLog.d("auto login retried: %s", result.isSuccess)
    }

    override fun onError(e: Throwable) {
        MLog.e(e)
    }

    override fun onComplete() {
    }
}
