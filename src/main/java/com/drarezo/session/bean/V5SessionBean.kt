/*
 * A lazily created single instance keeps the unread total pushed by the IM client and the sid of
 * the chat in front, and it writes the sessions that other modules request through EventBus.
 * Creating it registers an unread listener and subscribes the instance to EventBus once. Each
 * handler runs on an EventBus background thread: it queries or builds an IMSession, saves it and
 * calls SessionManager's notifyChanged. Service account sids are a fixed prefix followed by the
 * numeric id. Notification code reads names and uids through the V5SessionBeanBase methods.
 */
package com.drarezo.session.bean

import com.branoro.assistant.event.GroupAssistantEvent
import com.branoro.bean.MessageBuilder
import com.branoro.bean.V5SessionBeanBase
import com.branoro.commonui.CommonApplication
import com.branoro.database.factory.OrgDaoFactory
import com.branoro.model.OrganizationUser
import com.branoro.serviceno.event.ServiceDisableEvent
import com.branoro.serviceno.event.ServiceInSessionEvent
import com.branoro.serviceno.event.ServiceRecModeChangeRequestEvent
import com.branoro.serviceno.event.ServiceSavePushEvent
import com.branoro.serviceno.event.ServiceSubscribeChangeEvent
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.UnreadListener
import com.drarezo.im.api.manager.IMTime
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.type.SidType
import com.drarezo.im.core.ImSidDelimiter
import com.drarezo.im.impl.SidManagerImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

/**
 * What the conversation list knows beyond single sessions: the unread total, the chat that is
 * open (its messages raise no notification), names for notifications, and the sessions that
 * other modules (service accounts, the group message assistant) ask for.
 */
class V5SessionBean private constructor() : V5SessionBeanBase {

    /** Unread messages of every session shown in the main list. */
    @Volatile
    var unReads: Int = 0
        private set

    /** The session of the chat in front, or null. */
    @Volatile
    private var openSid: String? = null

    fun setOpenSessionSid(sid: String?) {
        openSid = sid
    }

    init {
        // Each count the client delivers replaces the total.
        MIMClient.registerListener(UnreadListener { count -> unReads = count })
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun clearUnread() {
        // Sets only the local total to 0; the next count from the IM client overwrites it.
        unReads = 0
    }

    override fun getOpenSessionSid(): String? = openSid

    /** The title a notification of the message shows: the group's or the sender's name. */
    override fun getFName(message: IMMessage): String? {
        // A failed query is treated like a missing session, and both fall back to the message's
        // own fName.
        val session = try {
            SessionManager.get().query(message.sId)
        } catch (e: Exception) {
            null
        }
        return session?.name ?: message.fName
    }

    /** The uid a chat of the message opens with: the group id or the peer. */
    override fun getUid(message: IMMessage): String? {
        return when (SidManager.get().getType(message.sId)) {
            // For CONTACT sessions the peer is taken from the original sid; every other type
            // returns the sid unchanged.
            SidType.CONTACT -> SidManagerImpl.peer(SidManager.get().getOriginalSid(message.sId))
            else -> message.sId
        }
    }

    /** A colleague from the contacts of this device. */
    fun getUser(username: String, appKey: String?): OrganizationUser {
        // Throws IllegalArgumentException instead of returning null, so a caller must handle a
        // missing user.
        return OrgDaoFactory.getUserDao(CommonApplication.getApp()).searchUserByUid(username, appKey)
                ?: throw IllegalArgumentException("no user $username")
    }

    /**
     * Joins the prefix and the id as text; a null id gives the prefix followed by "null".
     */
    private fun serviceSid(sid: Int?): String = SidManagerImpl.SERVICE_NO_PREFIX + sid

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: ServiceSavePushEvent) {
        // Without push info nothing happens. An unknown service gets a new shown session with
        // aidType 2 and its id as uid, a missing subscribe title keeps the old name, and the push
        // time, or now, becomes the last time.
        val info = event.pushInfo ?: return
        val subscribe = info.subscribe
        val session = SessionManager.get().query(serviceSid(info.sid)) ?: IMSession.builder()
                .sid(serviceSid(info.sid)).uid(info.sid.toString()).isShown(true).aidType(2).build()
        session.name = subscribe?.title ?: session.name
        session.subTitle = info.content
        session.last = info.pushTime?.time ?: IMTime.currentTimeMillis()
        SessionManager.get().save(session)
        SessionManager.get().notifyChanged(session)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: ServiceDisableEvent) {
        // Removes the session and notifies the whole list, not a single session.
        SessionManager.get().delete(serviceSid(event.serviceInfo?.sid))
        SessionManager.get().notifyChanged()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: ServiceSubscribeChangeEvent) {
        if (event.action == ServiceSubscribeChangeEvent.Action.DELETE) {
            // Only DELETE removes the service session, but every change notifies the list.
            SessionManager.get().delete(SidManagerImpl.SERVICE_NO_PREFIX + event.serviceId)
        }
        SessionManager.get().notifyChanged()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: ServiceRecModeChangeRequestEvent) {
        // Events for a service without a session are ignored; mute becomes 1 or 0.
        val session = SessionManager.get().query(serviceSid(event.sid)) ?: return
        session.mute = if (event.isMute) 1 else 0
        SessionManager.get().save(session)
        SessionManager.get().notifyChanged(session)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: ServiceInSessionEvent) {
        val session = SessionManager.get().query(serviceSid(event.sid)) ?: return
        // isShown is set from the event and saved; a missing session is ignored.
        session.isShown = event.isIn
        SessionManager.get().save(session)
        SessionManager.get().notifyChanged(session)
    }

    /**
     * The group message assistant sends a message: it goes to each receiver's one-to-one chat, and
     * the assistant's session shows it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: GroupAssistantEvent) {
        val me = MIMClient.getUsername()
        // Unparseable uids become an empty array, so no message is sent, but the assistant session
        // is still updated below.
        val receivers = try {
            JSONArray(event.uids)
        } catch (e: Exception) {
            JSONArray()
        }
        for (i in 0 until receivers.length()) {
            // Entries that are not objects are skipped; an object without uid gives an empty
            // string from optString and is still sent.
            val uid = receivers.optJSONObject(i)?.optString("uid") ?: continue
            // Each receiver gets the content as body and push text, in the chat sid of the current
            // user and that uid; the results and errors of the send are ignored.
            MessageBuilder.builder().sid(SidManager.get().getChatSid(me, uid)).uid(uid)
                    .subType(MessageType.SubType.MESSAGE_CHAT_COMMON).body(event.content).push(event.content)
                    .buildObservable().subscribe({}, {})
        }
        // The sid is built from a fixed name and the current user, so each account has its own
        // assistant session, and a new one uses the sid as its uid too.
        val sid = ImSidDelimiter.createSidWithDelimiter("group_assistant", me)
        val session = SessionManager.get().query(sid) ?: IMSession.builder().sid(sid).uid(sid).isShown(true).build()
        session.subTitle = event.content
        session.last = IMTime.currentTimeMillis()
        SessionManager.get().save(session)
        SessionManager.get().notifyChanged(session)
    }

    companion object {
        @JvmStatic
        val instance: V5SessionBean by lazy { V5SessionBean() }
    }
}
