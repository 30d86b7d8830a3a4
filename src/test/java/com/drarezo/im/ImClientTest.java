/*
 * Runs MIMClient signed in as alice against the ChatServers started by the ChatLogin class rule,
 * with ImPeer sockets acting as the other users. One test sends from alice and checks the mid the
 * server assigns, the peer's push and the session row; the other sends from a peer and checks the
 * listener, the unread counts and clearing them.
 */
package com.drarezo.im;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.branoro.bean.MessageBuilder;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.StatusCode;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The IM client over its framing and its store, against the IM server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ImClientTest {
    /**
     * Class rule: one set of chat servers for every test here; the instance rule below signs alice
     * in before and out after each test, reading ports from servers already started.
     */
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    @Rule
    public final TestRule alice = chat.login("alice");

    @Test
    public void sentTextIsNumberedByTheServerAndReachesThePeer() throws Exception {
        assertEquals(StatusCode.LOGIN_SUCCESS, MIMClient.getStatus());
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            String sid = SidManager.get().getChatSid("alice", "bob");

            // blockingFirst waits until the send completes, so the delivery state and the mid can
            // be checked right away.
            IMMessage sent = MessageBuilder.builder().sid(sid).uid("bob").body("hello bob").buildObservable().blockingFirst();

            assertEquals(IMMessage.DeliveryState.MSG_SEND_SUCCESS, sent.getDeliveryStateType());
            assertTrue(sent.getMid().startsWith("m"));
            JsonObject received = bob.nextMessage();
            assertEquals("hello bob", received.get("body").getAsString());
            assertEquals("alice", received.get("fId").getAsString());
            // The peer's push carries the same mid the sender got back, which ties the two ends of
            // one message together.
            assertEquals(sent.getMid(), received.get("mid").getAsString());
            IMSession session = SessionManager.get().query(sid);
            assertEquals("hello bob", session.getSubTitle());
            assertEquals("bob", session.getUid());
        }
    }

    @Test
    public void messageFromPeerIsStoredCountedUnreadAndTold() throws Exception {
        // CopyOnWriteArrayList lets waitFor read the list while the listener may be adding to it.
        List<IMMessage> told = new CopyOnWriteArrayList<>();
        MIMClient.registerListener(new MessageListener() {
            @Override
            public void receive(List<IMMessage> messages) {
                told.addAll(messages);
            }
        });
        try (ImPeer carol = new ImPeer(chat.servers.imPort, "carol")) {
            String sid = SidManager.get().getChatSid("alice", "carol");
            carol.sendText(sid, "alice", "hi alice");

            waitFor(() -> !told.isEmpty());

            assertEquals("hi alice", told.get(0).getBody());
            IMSession session = SessionManager.get().query(sid);
            assertEquals(1, session.getUnread());
            // "Peer" is the fName ImPeer.sendText puts in every message, and the session takes it
            // as its name.
            assertEquals("Peer", session.getName());
            assertEquals(1, MessageManager.get().queryUnread(sid));
            MessageManager.get().clearUnReadSync(sid);
            assertEquals(0, SessionManager.get().query(sid).getUnread());
        }
    }
}
