package com.drarezo.session.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.branoro.other.GTestApplication;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.server.ChatServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 12: the read-state screen of a group message splits the @-named members into unread and read tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GTestApplication.class)
public class MessageReadStateTest {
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
    public void membersAreSplitIntoUnreadAndRead() throws Exception {
        MIMClient.builder(RuntimeEnvironment.getApplication()).appkey("test-app").msgServer("127.0.0.1").msgPort(servers.imPort)
                .fileServer("127.0.0.1").filePort(servers.filePort).init();
        MIMClient.connect(MIMSdkOption.builder().username("alice").empId("e-alice").accessToken("t").build());
        IMMessage message = new IMMessage();
        message.setMid("m-read-1");
        message.setBody("lunch?");
        message.setAtIds("[\"bob\",\"carol\",\"dan\"]");
        message.setReadIds("[\"carol\"]");
        MessageManager.get().createOrUpdate(message);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageReadStateActivityV5.class).putExtra("msgId", "m-read-1");
        ActivityController<MessageReadStateActivityV5> controller = Robolectric.buildActivity(MessageReadStateActivityV5.class, intent).setup();
        MessageReadStateActivityV5 activity = controller.get();
        ImClientTest.waitFor(() -> activity.readAdapter.getItemCount() == 1);

        assertEquals(2, activity.unreadAdapter.getItemCount());
        assertEquals(1, activity.readAdapter.getItemCount());
        assertEquals(activity.getString(com.branoro.connect.R.string.unread, 2), ((android.support.v4.view.ViewPager) activity.findViewById(com.branoro.connect.R.id.pager)).getAdapter().getPageTitle(0).toString());
        controller.pause().stop().destroy();
    }
}
