/*
 * Drives the to-do list end to end against local chat servers. Before each test, the contact
 * account signs in, the IM client is pointed at the ports those servers expose, and the test waits
 * for LOGIN_SUCCESS. The test stores a chat message, flags it as a to-do and opens the list screen
 * from a plain activity. It then deletes the message through long-press selection and checks both
 * the list and the stored flags. The After method disconnects, so every connect made in setup is
 * paired with a disconnect.
 */
package com.drarezo.todo;

import static com.drarezo.contacts.ContactsAndMeServers.find;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.branoro.connect.R;
import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.StatusCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** To-do messages: a message marked as to-do in a chat is listed; selected and removed, it leaves the list and the to-dos. */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsAndMeServers.App.class)
public class TodoMsgListActivityTest {

    @Before
    public void signIn() throws Exception {
        ContactsAndMeServers.signIn();
        // Both the message socket and the file socket go to the ports held by the shared chat
        // server fixture, so no outside host is contacted.
        MIMClient.builder(RuntimeEnvironment.getApplication()).appkey("test-app").msgServer("127.0.0.1").msgPort(ContactsAndMeServers.chat.imPort)
                .fileServer("127.0.0.1").filePort(ContactsAndMeServers.chat.filePort).init();
        MIMClient.connect(MIMSdkOption.builder().username(ContactsAndMeServers.USER).empId("e-demo").accessToken("t").build());
        // connect returns before the session is up, so the test polls the client status until it
        // reads LOGIN_SUCCESS.
        waitFor(() -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
    }

    @After
    public void signOut() {
        MIMClient.disconnect();
    }

    @Test
    public void aMessageMarkedToDoIsListedUntilRemoved() throws Exception {
        IMMessage message = new IMMessage();
        message.setMid("m-todo-1");
        // The session id is derived from the signed-in user and the peer id, so the message lands
        // in the one-to-one chat with the sender set on the next line.
        message.setSId(SidManager.get().getChatSid(ContactsAndMeServers.USER, "li"));
        message.setFId("li");
        message.setFName("Li Si");
        message.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON);
        message.setBody("Send the report by Friday");
        message.setTimestamp(System.currentTimeMillis());
        // The message is saved before it is marked, so markAsTodo acts on a stored record that
        // queryByMid can read back at the end.
        MessageManager.get().createOrUpdate(message);
        ChatManager.get().markAsTodo(true, message);

        // start needs an activity to launch from. The shadow of this bare activity records the
        // intent instead of starting anything, and the intent is then used to build the real
        // screen.
        Activity chats = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TodoMsgListActivity.Companion.start(chats);
        Intent started = shadowOf(chats).getNextStartedActivity();
        TodoMsgListActivity activity = Robolectric.buildActivity(TodoMsgListActivity.class, started).setup().get();
        View pages = activity.findViewById(R.id.pager);
        // The list fills asynchronously, so the test polls until the body text appears anywhere
        // under the pager.
        waitFor(() -> find(pages, "Send the report by Friday") != null);
        View row = find(pages, "Send the report by Friday");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        // Idling runs the work posted by the long click before the delete button's visibility is
        // checked.
        ContactsAndMeServers.idle();
        View delete = activity.findViewById(R.id.todo_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitFor(() -> find(pages, "Send the report by Friday") == null);
        // Masking with FLAG_TODO isolates that bit. A result of 0 shows the stored message lost
        // its mark, not just its row.
        assertEquals(0, MessageManager.get().queryByMid("m-todo-1").getFlags() & IMMessage.FLAG_TODO);
        assertNull(find(pages, "Send the report by Friday"));
    }
}
