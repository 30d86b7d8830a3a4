package com.drarezo.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.branoro.bean.MessageBuilder;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.server.ChatServers;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 25 (the IM client over its framing) and job 26 (its store), against the IM server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ImClientTest {
    private static ChatServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = new ChatServers().start(0, 0, 0);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        servers.stop();
    }

    @Before
    public void connect() {
        MIMClient.builder(RuntimeEnvironment.getApplication()).appkey("test-app").msgServer("127.0.0.1").msgPort(servers.imPort)
                .fileServer("127.0.0.1").filePort(servers.filePort).fileHttpV5("http://127.0.0.1:" + servers.httpPort + "/imFileV5/").init();
        MIMClient.connect(MIMSdkOption.builder().username("alice").empId("e-alice").accessToken("t").build());
    }

    @After
    public void disconnect() {
        MIMClient.disconnect();
    }

    /** Runs the main looper until the condition holds (or 5 s pass). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sentTextIsNumberedByTheServerAndReachesThePeer() throws Exception {
        assertEquals(StatusCode.LOGIN_SUCCESS, MIMClient.getStatus());
        try (ImPeer bob = new ImPeer(servers.imPort, "bob")) {
            String sid = SidManager.get().getChatSid("alice", "bob");

            IMMessage sent = MessageBuilder.builder().sid(sid).uid("bob").body("hello bob").buildObservable().blockingFirst();

            assertEquals(IMMessage.DeliveryState.MSG_SEND_SUCCESS, sent.getDeliveryStateType());
            assertTrue(sent.getMid().startsWith("m"));
            JsonObject received = bob.nextMessage();
            assertEquals("hello bob", received.get("body").getAsString());
            assertEquals("alice", received.get("fId").getAsString());
            assertEquals(sent.getMid(), received.get("mid").getAsString());
            IMSession session = SessionManager.get().query(sid);
            assertEquals("hello bob", session.getSubTitle());
            assertEquals("bob", session.getUid());
        }
    }

    @Test
    public void messageFromPeerIsStoredCountedUnreadAndTold() throws Exception {
        List<IMMessage> told = new CopyOnWriteArrayList<>();
        MIMClient.registerListener(new MessageListener() {
            @Override
            public void receive(List<IMMessage> messages) {
                told.addAll(messages);
            }
        });
        try (ImPeer carol = new ImPeer(servers.imPort, "carol")) {
            String sid = SidManager.get().getChatSid("alice", "carol");
            carol.sendText(sid, "alice", "hi alice");

            waitFor(() -> !told.isEmpty());

            assertEquals("hi alice", told.get(0).getBody());
            IMSession session = SessionManager.get().query(sid);
            assertEquals(1, session.getUnread());
            assertEquals("Peer", session.getName());
            assertEquals(1, MessageManager.get().queryUnread(sid));
            MessageManager.get().clearUnReadSync(sid);
            assertEquals(0, SessionManager.get().query(sid).getUnread());
        }
    }
}
