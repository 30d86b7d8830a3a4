package com.drarezo.favorites

import com.drarezo.log.MLog
import io.reactivex.functions.Consumer

/** A merged message that could not be read is logged; the list stays empty. */
internal object MergeMsgErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        MLog.e(error)
    }
}
