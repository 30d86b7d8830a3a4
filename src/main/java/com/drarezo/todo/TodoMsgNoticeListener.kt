package com.drarezo.todo

import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType

class TodoMsgNoticeListener(val fragment: TodoFragment): MessageListener {

    override fun onReceiveTodoMsgNotice(notice: IMMessage, innerMsg: List<IMMessage>?) {
        // Notices that are local and notices without inner messages are ignored.
        if (!IMMessage.isLocalMsg(notice) && innerMsg != null) {
            when (notice.messageSubType) {
                MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_ADD_TODO -> {
                    // This runs on the calling thread, before the UI add is posted.
                    fragment.handleMsg(innerMsg)
                    fragment.runOnUiThread(Runnable {
                        fragment.mAdapter?.addData(innerMsg)
                    })
                }
                MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_REMOVE_TODO -> {
                    fragment.runOnUiThread(Runnable {
                        fragment.mAdapter?.removeData(*innerMsg.toTypedArray())
                    })
                }
                else -> {}
            }
        }
    }

}
