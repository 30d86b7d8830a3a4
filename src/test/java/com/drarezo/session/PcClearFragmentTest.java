package com.drarezo.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.drarezo.im.ImClientTest;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.server.ChatServers;
import com.drarezo.session.fragment.PcClearFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 22: the file-transfer session's history is cleared from its bottom sheet. */
@RunWith(RobolectricTestRunner.class)
public class PcClearFragmentTest {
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

    @Test
    public void clearEmptiesTheSessionHistory() throws Exception {
        MIMClient.builder(RuntimeEnvironment.getApplication()).appkey("test-app").msgServer("127.0.0.1").msgPort(servers.imPort)
                .fileServer("127.0.0.1").filePort(servers.filePort).init();
        MIMClient.connect(MIMSdkOption.builder().username("alice").empId("e-alice").accessToken("t").build());
        String sid = SidManager.get().getChatSid("alice", "pc");
        try (ImPeer pc = new ImPeer(servers.imPort, "pc")) {
            pc.sendText(sid, "alice", "a file from the desktop");
            ImClientTest.waitFor(() -> {
                try {
                    return MessageManager.get().queryLast(sid) != null;
                } catch (Exception e) {
                    return false;
                }
            });
        }
        assertNotNull(MessageManager.get().queryLast(sid));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(android.support.design.R.style.Theme_Design_Light);

        PcClearFragment sheet = PcClearFragment.newInstance("pc", sid);
        sheet.show(activity);
        activity.getSupportFragmentManager().executePendingTransactions();
        sheet.getDialog().findViewById(com.branoro.connect.R.id.clear).performClick();
        ImClientTest.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Chat history cleared", ShadowToast.getTextOfLatestToast());
        assertNull(MessageManager.get().queryLast(sid));
    }
}
