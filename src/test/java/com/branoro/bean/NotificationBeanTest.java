/*
 * Checks, under Robolectric with a signed-in test application, how NotificationBean turns incoming
 * IM messages into system notifications. A chat server set is started once for the class. Before
 * each test the IM client is initialised against that server's ports on the loopback address,
 * connected as alice, and the test blocks until login succeeds. Each test wires the bean as
 * initAsTheAppDoes does, hands it messages built by hand, and reads back what the shadow
 * NotificationManager recorded. After each test the client disconnects and the bean's static
 * instance field is cleared.
 */
package com.branoro.bean;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.branoro.connect.R;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.server.ChatServers;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.session.activity.GroupNoticeActivity;
import com.drarezo.session.bean.V5SessionBean;
import com.drarezo.session.chat.V5ChatActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** IM message notifications: a colleague's message while the app is in the background shows a notification that opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class NotificationBeanTest {
    /**
     * Static because it is started in the class setup; its imPort and filePort fields tell signIn
     * where to connect.
     */
    private static ChatServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        // The returned instance holds the ports signIn reads, and it is stopped only once, in
        // stopServers.
        servers = new ChatServers().start(0, 0, 0);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        servers.stop();
    }

    @Before
    public void signIn() throws Exception {
        // The client is built with both server addresses before connect is called, and both point
        // at the loopback address and the ports the started servers report.
        MIMClient.builder(RuntimeEnvironment.getApplication()).appkey("test-app").msgServer("127.0.0.1").msgPort(servers.imPort)
                .fileServer("127.0.0.1").filePort(servers.filePort).init();
        MIMClient.connect(MIMSdkOption.builder().username("alice").empId("e-alice").accessToken("t").build());
        // connect is followed by polling, so no test body runs before the status reads
        // LOGIN_SUCCESS.
        waitFor(() -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
    }

    @After
    public void signOut() {
        MIMClient.disconnect();
        // Clears the bean's static field named instance by reflection, so components wired onto it
        // in one test are not reached through that field by the next.
        ReflectionHelpers.setStaticField(NotificationBean.class, "instance", null);
    }

    @Test
    public void aColleaguesMessageInTheBackgroundOpensTheirChat() {
        Context app = RuntimeEnvironment.getApplication();
        initAsTheAppDoes(app);
        // The session id of the one-to-one chat between alice and bob; the notification's open
        // intent is later expected to carry this same value under the extra sid.
        String sid = SidManager.get().getChatSid("alice", "bob");
        IMMessage message = new IMMessage();
        message.setSId(sid);
        message.setFId("bob");
        message.setFName("Bob");
        message.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON);
        message.setBody("Lunch at noon?");

        // show posts through the system NotificationManager, whose shadow records every posted
        // notification, so a size of 1 means this one message gave exactly one notification.
        NotificationBean.getInstance().show(message);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // The title only has to contain the name set by setFName, while the text must equal the
        // body exactly.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Bob"));
        assertEquals("Lunch at noon?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent; its shadow gives back the wrapped Intent, which
        // must target the chat screen and carry the chat's sid.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(V5ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(sid, open.getStringExtra("sid"));
    }

    @Test
    public void myOwnMessageInABatchIsNotCountedAsUnread() {
        Context app = RuntimeEnvironment.getApplication();
        initAsTheAppDoes(app);
        String sid = SidManager.get().getChatSid("alice", "bob");
        IMMessage fromBob = new IMMessage();
        fromBob.setSId(sid);
        fromBob.setFId("bob");
        fromBob.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON);
        fromBob.setBody("Lunch at noon?");
        // sent by the user from another device
        IMMessage mine = new IMMessage();
        mine.setSId(sid);
        mine.setFId("alice");
        mine.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON);
        mine.setBody("Yes");

        // Both messages go in one call, one from bob and one whose fId is the signed-in user.
        // Going by the test's name, the user's own message must not add to the unread figures, so
        // the expected text fills mc_notification_mul_unread with 1 and 1.
        NotificationBean.getInstance().show(fromBob, mine);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(String.format(app.getString(R.string.mc_notification_mul_unread), 1, 1),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** As ConnectApplication sets it up. */
    private static void initAsTheAppDoes(Context app) {
        // Both tests call this before show. It passes the main, chat and group notice activities,
        // the session bean, and a channel builder whose message and other channel ids and names
        // come from string resources.
        NotificationBean.getInstance().initComponent(MainActivity.class, V5ChatActivity.class, GroupNoticeActivity.class,
                V5SessionBean.Companion.getInstance(), new NotificationBean.ChannelBuilder()
                        .msgId(app.getString(R.string.notification_channel_msg_id)).msgName(app.getString(R.string.notification_channel_msg_name))
                        .otherId(app.getString(R.string.notification_channel_other_id)).otherName(app.getString(R.string.notification_channel_other_name)));
    }
}
