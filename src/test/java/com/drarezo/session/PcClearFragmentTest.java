/*
 * Tests the bottom sheet that clears the history of the chat between alice and the desktop peer. A
 * class rule runs the chat servers, and alice signs in for each test. receiveFromThePc stores a
 * message in the session. Each test then shows the sheet, clicks clear, waits for the toast and
 * checks that the session holds no last message. The second test recreates the host activity
 * before clicking.
 */
package com.drarezo.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.branoro.other.ScheduleAndServicesServers;
import android.support.v4.app.FragmentActivity;

import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.session.fragment.PcClearFragment;
import com.drarezo.start.fragment.LanguageFragment;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The file-transfer session's history is cleared from its bottom sheet. */
@RunWith(RobolectricTestRunner.class)
public class PcClearFragmentTest {
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    @Rule
    public final TestRule alice = chat.login("alice");

    @Test
    public void clearEmptiesTheSessionHistory() throws Exception {
        String sid = SidManager.get().getChatSid("alice", "pc");
        receiveFromThePc(sid, "a file from the desktop");
        // There must be a message to clear, so the final assertNull shows a real change.
        assertNotNull(MessageManager.get().queryLast(sid));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gives the host a design-library theme before the sheet is shown on it.
        activity.setTheme(android.support.design.R.style.Theme_Design_Light);

        PcClearFragment sheet = PcClearFragment.newInstance("pc", sid);
        sheet.show(activity);
        // Runs the pending show transaction now, so getDialog() is set on the next line.
        activity.getSupportFragmentManager().executePendingTransactions();
        sheet.getDialog().findViewById(com.branoro.connect.R.id.clear).performClick();
        // The toast shows that the clear has finished, so the assertions wait for it.
        ScheduleAndServicesServers.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Chat history cleared", ShadowToast.getTextOfLatestToast());
        assertNull(MessageManager.get().queryLast(sid));
    }

    @Test
    public void clearStillWorksAfterTheScreenIsRecreated() throws Exception {
        String sid = SidManager.get().getChatSid("alice", "pc");
        receiveFromThePc(sid, "a file before the turn");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().setTheme(android.support.design.R.style.Theme_Design_Light);
        PcClearFragment.newInstance("pc", sid).show(controller.get());
        controller.get().getSupportFragmentManager().executePendingTransactions();

        // Recreation rebuilds the activity. The sheet is then the one restored by the new fragment
        // manager, found under the tag of LanguageFragment's class name.
        controller.recreate();
        PcClearFragment sheet = (PcClearFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(LanguageFragment.class.getName());
        sheet.getDialog().findViewById(com.branoro.connect.R.id.clear).performClick();
        ScheduleAndServicesServers.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Chat history cleared", ShadowToast.getTextOfLatestToast());
        assertNull(MessageManager.get().queryLast(sid));
    }

    /** The desktop sends alice a message, and it is stored. */
    private static void receiveFromThePc(String sid, String text) throws Exception {
        // The peer stays connected until the store shows a last message for the session, then
        // closes.
        try (ImPeer pc = new ImPeer(chat.servers.imPort, "pc")) {
            pc.sendText(sid, "alice", text);
            ScheduleAndServicesServers.waitFor(() -> {
                try {
                    return MessageManager.get().queryLast(sid) != null;
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }
}
