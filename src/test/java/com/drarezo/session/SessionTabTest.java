package com.drarezo.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.other.GTestApplication;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.server.ChatServers;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.fragment.V5SessionsFragment;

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

/** Job 1 (the conversations page): stored sessions show in the list; a tap on one opens its chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GTestApplication.class)
public class SessionTabTest {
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
    public void storedSessionIsListedAndOpensItsChat() throws Exception {
        String sid = SidManager.get().getChatSid("alice", "bob");
        IMSession bob = new IMSession();
        bob.setSid(sid);
        bob.setUid("bob");
        bob.setName("Bob");
        SessionManager.get().save(bob);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new V5SessionsFragment()).commitNow();

        View[] row = new View[1];
        ImClientTest.waitFor(() -> (row[0] = findText(activity.getWindow().getDecorView(), "Bob")) != null);
        assertNotNull("the session is listed", row[0]);
        View item = row[0];
        while (!item.isClickable() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        item.performClick();
        ImClientTest.waitFor(() -> false);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(sid, started.getStringExtra(V5ChatActivity.EXTRA_SID));
        assertEquals("Bob", started.getStringExtra(V5ChatActivity.EXTRA_NAME));
        controller.pause().stop().destroy();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
