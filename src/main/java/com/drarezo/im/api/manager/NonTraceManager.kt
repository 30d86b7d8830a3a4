package com.drarezo.im.api.manager

import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.core.ImNonTrace

/**
 * Non-trace ("read and burn") messages: they stay readable for 30 seconds after being opened.
 */
class NonTraceManager private constructor() {

    /** Seconds left (see ImNonTrace.getRemainingTime). */
    fun remainingTime(mid: String?): Int = if (mid == null) -1 else ImNonTrace.getRemainingTime(mid)

    companion object {
        private val instance = NonTraceManager()

        @JvmStatic
        fun get(): NonTraceManager = instance
    }
}

fun isNonTrackMsg(message: IMMessage?): Boolean {
    return when (message?.messageSubType) {
        MessageType.SubType.MESSAGE_CHAT_NON_TRACE_TEXT,
        MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE,
        MessageType.SubType.MESSAGE_CHAT_NON_TRACE_STICKER -> true
        else -> false
    }
}

/**
 * 0 not opened (or not non-trace), 1 opened and still readable, 2 time is up.
 */
fun getReadState(remainingTime: Int): Int {
    return when {
        remainingTime > 0 -> 1
        remainingTime == 0 || remainingTime == -2 -> 2
        else -> 0
    }
}

fun getReadState(mid: String?): Int = getReadState(NonTraceManager.get().remainingTime(mid))

/** A non-trace message whose time is up is no longer shown. */
fun needHide(message: IMMessage?): Boolean =
        isNonTrackMsg(message) && getReadState(message?.mid) == 2
