/*
 * One test stores a group message whose @-list names three members, one of whom has read it, opens
 * the read-state screen with that message's id and checks the split: two unread, one read, with
 * the unread count in the first tab's title.
 */
package com.drarezo.session.activity;

import static org.junit.Assert.assertEquals;

import com.branoro.other.ScheduleAndServicesServers;
import android.content.Intent;

import com.branoro.other.SignedInTestApplication;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The read-state screen of a group message splits the @-named members into unread and read tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class MessageReadStateTest {
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    @Rule
    public final TestRule alice = chat.login("alice");

    @Test
    public void membersAreSplitIntoUnreadAndRead() throws Exception {
        IMMessage message = new IMMessage();
        message.setMid("m-read-1");
        message.setBody("lunch?");
        // Both lists are JSON arrays held as strings; with carol read, bob and dan stay unread.
        message.setAtIds("[\"bob\",\"carol\",\"dan\"]");
        message.setReadIds("[\"carol\"]");
        // Stored locally first, since the screen gets only the message id through the "msgId"
        // extra.
        MessageManager.get().createOrUpdate(message);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageReadStateActivityV5.class).putExtra("msgId", "m-read-1");
        ActivityController<MessageReadStateActivityV5> controller = Robolectric.buildActivity(MessageReadStateActivityV5.class, intent).setup();
        MessageReadStateActivityV5 activity = controller.get();
        // The adapters fill asynchronously; the read list reaching its one member marks the split
        // as done.
        ScheduleAndServicesServers.waitFor(() -> activity.readAdapter.getItemCount() == 1);

        assertEquals(2, activity.unreadAdapter.getItemCount());
        assertEquals(1, activity.readAdapter.getItemCount());
        // The first page's title is the unread string formatted with the count 2.
        assertEquals(activity.getString(com.branoro.connect.R.string.unread, 2), ((android.support.v4.view.ViewPager) activity.findViewById(com.branoro.connect.R.id.pager)).getAdapter().getPageTitle(0).toString());
        // Takes the screen through pause, stop and destroy so its lifecycle ends inside the test.
        controller.pause().stop().destroy();
    }
}
