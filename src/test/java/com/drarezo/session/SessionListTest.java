package com.drarezo.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.drarezo.im.ImClientTest;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.server.ChatServers;
import com.drarezo.session.adapter.V5SessionAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1 (conversation list): sessions ticked in multi-select are deleted from the store, the others stay. */
@RunWith(RobolectricTestRunner.class)
public class SessionListTest {
    private static ChatServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = new ChatServers().start(0, 0, 0);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        MIMClient.disconnect();
        servers.stop();
    }

    private static IMSession session(String sid, String name) throws Exception {
        IMSession session = new IMSession();
        session.setSid(sid);
        session.setName(name);
        SessionManager.get().save(session);
        return session;
    }

    @Test
    public void tickedSessionsAreDeleted() throws Exception {
        MIMClient.builder(RuntimeEnvironment.getApplication()).appkey("test-app").msgServer("127.0.0.1").msgPort(servers.imPort)
                .fileServer("127.0.0.1").filePort(servers.filePort).init();
        MIMClient.connect(MIMSdkOption.builder().username("alice").empId("e-alice").accessToken("t").build());
        IMSession bob = session("s-bob", "Bob");
        session("s-carol", "Carol");
        V5SessionAdapter adapter = new V5SessionAdapter(0);
        adapter.submitList(SessionManager.get().queryAll());

        adapter.getV5Operation().enableCheck(bob);
        adapter.removeChecked();
        ImClientTest.waitFor(() -> {
            try {
                return SessionManager.get().query("s-bob") == null;
            } catch (Exception e) {
                return false;
            }
        });

        assertNull(SessionManager.get().query("s-bob"));
        assertNotNull(SessionManager.get().query("s-carol"));
        assertEquals(0, adapter.getV5Operation().getCheckList().size());
    }
}
