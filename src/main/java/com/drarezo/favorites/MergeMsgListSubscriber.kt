package com.drarezo.favorites

import com.drarezo.im.api.model.IMMessage
import io.reactivex.functions.Consumer

/** Shows the messages of a merged message in its list. */
internal class MergeMsgListSubscriber(private val adapter: MergeMsgListAdapter) : Consumer<List<IMMessage>> {
    override fun accept(messages: List<IMMessage>) {
        adapter.setData(messages)
    }
}
