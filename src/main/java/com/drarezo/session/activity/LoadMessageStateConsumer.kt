package com.drarezo.session.activity

import com.drarezo.im.api.model.IMMessage
import io.reactivex.functions.Consumer

/** Shows the read and unread people the read-state screen worked out, and the counts in its tabs. */
internal class LoadMessageStateConsumer(private val activity: MessageReadStateActivityV5) : Consumer<IMMessage> {
    override fun accept(message: IMMessage) {
        activity.unreadAdapter.setData(activity.mUnreadList)
        activity.readAdapter.setData(activity.mReadList)
        activity.pager.adapter?.notifyDataSetChanged()
    }
}
