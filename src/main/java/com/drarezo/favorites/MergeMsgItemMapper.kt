package com.drarezo.favorites

import com.drarezo.im.api.model.IMMessage
import io.reactivex.functions.Function

/** A merged message's messages (none when it has none). */
internal object MergeMsgItemMapper : Function<IMMessage, List<IMMessage>> {
    override fun apply(message: IMMessage): List<IMMessage> = message.elementMergeMsg ?: emptyList()
}
