package com.drarezo.session.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.branoro.connect.R;
import com.branoro.other.GTestApplication;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.server.ChatServers;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 2 and 3 (the chat screen): a text typed and sent shows in the message list and reaches the peer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GTestApplication.class)
public class ChatScreenTest {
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
                .fileServer("127.0.0.1").filePort(servers.filePort).init();
        MIMClient.connect(MIMSdkOption.builder().username("alice").empId("e-alice").accessToken("t").build());
    }

    @After
    public void disconnect() {
        MIMClient.disconnect();
    }

    @Test
    public void sentTextShowsInTheListAndReachesThePeer() throws Exception {
        try (ImPeer bob = new ImPeer(servers.imPort, "bob")) {
            String sid = SidManager.get().getChatSid("alice", "bob");
            V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(sid).name("Bob").uid("bob").start();
            android.content.Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<V5ChatActivity> controller = Robolectric.buildActivity(V5ChatActivity.class, started).setup();
            V5ChatActivity activity = controller.get();

            ((EditText) activity.findViewById(R.id.chat_bottom_edit)).setText("hello bob");
            activity.findViewById(R.id.chat_send_btn).performClick();
            V5ChatAdapter adapter = activity.chatFragment.getChatAdapter();
            ImClientTest.waitFor(() -> adapter.getItemCount() > 0);

            assertTrue(adapter.getItemCount() > 0);
            assertEquals("hello bob", adapter.getItem(adapter.getItemCount() - 1).getBody());
            assertEquals("", ((EditText) activity.findViewById(R.id.chat_bottom_edit)).getText().toString());
            JsonObject received = bob.nextMessage();
            assertTrue(received.toString().contains("hello bob"));
            controller.pause().stop().destroy();
        }
    }
}
