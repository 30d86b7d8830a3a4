/*
 * Drives the people chooser against the local test servers of ContactsAndMeServers. Before each
 * test the user signs in, Wang Wu is added to sales and IM is connected, and IM is left again
 * after the test. Each test reaches ChooseActivity the way the app does: it takes the intent that
 * a GroupActivity menu item, a chat's forward or a share starts, and builds the chooser from it.
 * It then clicks names found by their text and checks the outcome: the chat intent and team the
 * chooser starts, the message an ImPeer receives, or the red-packet entry's extras. The sales
 * helper is the shared path into the organisation page.
 */
package com.drarezo.contacts.choose;

import static com.drarezo.contacts.ContactsAndMeServers.click;
import static com.drarezo.contacts.ContactsAndMeServers.find;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.branoro.bean.MessageBuilder;
import com.branoro.connect.R;
import com.drarezo.contacts.ContactsJobsTest;
import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.session.activity.GroupActivity;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.session.chat.V5ChatActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The people chooser making a group of the picked people, and sending a forwarded message to the picked chat; a chat's red-packet entry. */
@RunWith(ContactsAndMeServers.Runner.class)
// (a tall screen, so that all of Sales is laid out)
@Config(application = ContactsJobsTest.App.class, qualifiers = "h1200dp")
public class ChooseJobsTest {

    @Before
    public void signIn() throws Exception {
        ContactsAndMeServers.signIn();
        // Only wang is added here, yet the sales helper below waits for both Li Si and Wang Wu, so
        // both must be listed in Sales before a test picks them.
        ContactsAndMeServers.contacts.putUser("wang", "Wang Wu", "sales", "13700000000");
        // The group creation and the forwarded messages checked below go through this IM
        // connection; leaveIm closes it after each test.
        ContactsAndMeServers.connectIm();
    }

    @After
    public void leaveIm() {
        ChatLogin.signOut();
    }

    /** Opens Sales in the chooser's organisation page. */
    private static View sales(Activity chooser) throws Exception {
        View root = chooser.getWindow().getDecorView();
        click(root, "Organization");
        // The department list and its people load after each click, so each step waits until the
        // text it needs is shown; clicking earlier would find nothing to click.
        waitFor(() -> find(root, "Sales") != null);
        click(root, "Sales");
        waitFor(() -> find(root, "Li Si") != null && find(root, "Wang Wu") != null);
        return root;
    }

    @Test
    public void twoPickedPeopleMakeAGroupWhoseChatOpens() throws Exception {
        // The more menu item starts the chooser; building the chooser from that started intent
        // gives it the same extras a real tap would.
        Activity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
        groups.onOptionsItemSelected(new RoboMenuItem(com.branoro.wrap.R.id.action_more));
        Intent start = shadowOf(groups).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(ChooseActivity.class, start).setup().get();
        View root = sales(chooser);
        click(root, "Li Si");
        click(root, "Wang Wu");
        chooser.findViewById(R.id.ok_btn).performClick();
        // Making the group finishes the chooser later, not during the click, so the test polls
        // isFinishing before it reads the started chat.
        waitFor(chooser::isFinishing);

        Intent chat = shadowOf(chooser).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat name joins the picked names, in pick order, with 、.
        assertEquals("Li Si、Wang Wu", chat.getStringExtra(V5ChatActivity.EXTRA_NAME));
        TeamInfo team = GroupManager.get().getTeam(chat.getStringExtra(V5ChatActivity.EXTRA_SID), DataFetchType.REMOTE);
        // Three members are the signed-in user plus the two picked; REMOTE asks the server for the
        // team.
        assertEquals(3, team.getMember_num());
    }

    @Test
    public void aForwardedMessageGoesToThePickedPerson() throws Exception {
        // The peer signs into the IM server as wang and is closed when the try block ends.
        try (ImPeer wang = new ImPeer(ContactsAndMeServers.chat.imPort, "wang")) {
            V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class, V5ChatActivity.intent(RuntimeEnvironment.getApplication())
                    .sid("demo|li").name("Li Si").uid("li").build()).setup().get();
            // Forwarding from the chat starts the chooser carrying the message, so the chooser is
            // built from that started intent.
            ChatMessageHelper.forwardMessage(chat, MessageBuilder.builder().sid("demo|li").uid("li").body("See you at six").push("See you at six").build());
            Intent start = shadowOf(chat).getNextStartedActivity();
            Activity chooser = Robolectric.buildActivity(ChooseActivity.class, start).setup().get();
            // The organisation page turns the chooser to picking several.
            click(sales(chooser), "Wang Wu");
            chooser.findViewById(R.id.ok_btn).performClick();
            // Unlike making a group, sending the forward finishes the chooser within the click, so
            // no wait is needed here.
            assertTrue(chooser.isFinishing());

            // The peer's next message is the forward as wang received it; its "fId" is expected to
            // be "demo".
            JsonObject sent = wang.nextMessage();
            assertEquals("See you at six", sent.get("body").getAsString());
            assertEquals("demo", sent.get("fId").getAsString());
        }
    }

    /** "More" → red packet opens the red-packet entry with the chat's extras: a person chat's and a group's. */
    @Test
    public void aChatsRedPacketOpensTheEntryWithTheChatsExtras() throws Exception {
        V5ChatActivity person = Robolectric.buildActivity(V5ChatActivity.class, V5ChatActivity.intent(RuntimeEnvironment.getApplication())
                .sid("demo|li").name("Li Si").uid("li").build()).setup().get();
        person.findViewById(R.id.chat_more_switch).performClick();
        person.findViewById(R.id.chat_more_red_packet).performClick();
        // The entry's intent is read from the chat activity; a person chat passes its sid and uid
        // and sets isSingle.
        Intent open = shadowOf(person).getNextStartedActivity();
        assertEquals(com.branoro.luckymoney.activity.MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("demo|li", open.getStringExtra("sid"));
        assertEquals("li", open.getStringExtra("uid"));
        assertTrue(open.getBooleanExtra("isSingle", false));

        // The group holds li, wang and the signed-in user as creator, three members in all.
        String sid = GroupManager.get().create(new String[]{"li", "wang"}, null, null, null, ContactsAndMeServers.USER, "Tea club").getTeam_id();
        V5ChatActivity group = Robolectric.buildActivity(V5ChatActivity.class, V5ChatActivity.intent(RuntimeEnvironment.getApplication())
                .sid(sid).name("Tea club").build()).setup().get();
        // The title shows the member count once the group is loaded, and the test waits for "Tea
        // club(3)" so the click below comes after that count is shown.
        waitFor(() -> "Tea club(3)".contentEquals(group.getTitle()));
        group.findViewById(R.id.chat_more_switch).performClick();
        group.findViewById(R.id.chat_more_red_packet).performClick();
        open = shadowOf(group).getNextStartedActivity();
        assertEquals(com.branoro.luckymoney.activity.MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(sid, open.getStringExtra("sid"));
        assertEquals(3, open.getIntExtra("members", 0));
        // A group chat passes its sid and member count, and leaves isSingle false.
        assertFalse(open.getBooleanExtra("isSingle", false));
    }

    /** A new group takes two people besides the user: with one picked it cannot be confirmed. */
    @Test
    public void onePickedPersonMakesNoGroup() throws Exception {
        Activity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
        groups.onOptionsItemSelected(new RoboMenuItem(com.branoro.wrap.R.id.action_more));
        Activity chooser = Robolectric.buildActivity(ChooseActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        View root = sales(chooser);
        click(root, "Li Si");
        // The counter shows picks over the limit of 499; with one pick the OK button stays
        // disabled.
        assertEquals("1/499", ((android.widget.TextView) chooser.findViewById(R.id.selected_count)).getText().toString());
        assertFalse(chooser.findViewById(R.id.ok_btn).isEnabled());
        // (the picks are kept for the next chooser: dropped)
        click(root, "Li Si");
        // Clicking the same name again unpicks it, bringing the count back to 0.
        assertEquals("0/499", ((android.widget.TextView) chooser.findViewById(R.id.selected_count)).getText().toString());
    }

    /** People picked from "My contacts" are shown in the picked-people sheet, whose button makes the group. */
    @Test
    public void contactsPickedInMyContactsMakeAGroupFromTheSheet() throws Exception {
        com.branoro.core.impl.OrgRestClient org = com.branoro.core.impl.Organization.getInstance(RuntimeEnvironment.getApplication()).getOrgClient();
        // Adding li and wang as the user's contacts puts them in "My contacts"; blockingFirst
        // waits for each server reply, and the finally block removes them so later tests see no
        // extra contacts.
        org.addContact(null, ContactsAndMeServers.USER, "li", null, null).blockingFirst();
        org.addContact(null, ContactsAndMeServers.USER, "wang", null, null).blockingFirst();
        try {
            Activity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
            groups.onOptionsItemSelected(new RoboMenuItem(com.branoro.wrap.R.id.action_more));
            ChooseActivity chooser = Robolectric.buildActivity(ChooseActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
            View root = chooser.getWindow().getDecorView();
            click(root, "My contacts");
            waitFor(() -> find(root, "Li Si") != null && find(root, "Wang Wu") != null);
            click(root, "Li Si");
            click(root, "Wang Wu");
            // The scale button opens the picked-people sheet; idle runs the pending fragment work
            // so the lookup by tag below finds it.
            chooser.findViewById(com.branoro.wrap.R.id.scale_button).performClick();
            ContactsAndMeServers.idle();
            android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment)
                    chooser.getSupportFragmentManager().findFragmentByTag("SelectedBottomDialog");
            View shown = sheet.getDialog().getWindow().getDecorView();
            waitFor(() -> find(shown, "Li Si") != null && find(shown, "Wang Wu") != null);
            // The sheet's own OK button makes the group, and the result is checked the same way as
            // from the chooser's OK.
            shown.findViewById(R.id.ok_btn).performClick();
            waitFor(chooser::isFinishing);

            Intent chat = shadowOf(chooser).getNextStartedActivity();
            TeamInfo team = GroupManager.get().getTeam(chat.getStringExtra(V5ChatActivity.EXTRA_SID), DataFetchType.REMOTE);
            assertEquals(3, team.getMember_num());
        } finally {
            org.removeContact(null, ContactsAndMeServers.USER, "li", null).blockingFirst();
            org.removeContact(null, ContactsAndMeServers.USER, "wang", null).blockingFirst();
        }
    }

    /** The picked-people sheet the system recreates with the screen (e.g. on rotation) still shows the picks. */
    @Test
    public void thePickedPeopleSheetStillShowsThePicksWhenTheScreenIsRecreated() throws Exception {
        Activity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
        groups.onOptionsItemSelected(new RoboMenuItem(com.branoro.wrap.R.id.action_more));
        // The controller is kept, not just the activity, so the test can recreate it.
        ActivityController<ChooseActivity> chooser = Robolectric.buildActivity(ChooseActivity.class, shadowOf(groups).getNextStartedActivity()).setup();
        click(sales(chooser.get()), "Li Si");
        // Back is pressed after picking Li Si, and that pick is still expected in the sheet
        // afterwards.
        chooser.get().onBackPressed();
        chooser.get().findViewById(com.branoro.wrap.R.id.scale_button).performClick();
        ContactsAndMeServers.idle();

        // recreate gives a new activity; idle lets the restored sheet show before its dialog is
        // read.
        ChooseActivity again = chooser.recreate().get();
        ContactsAndMeServers.idle();
        android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment)
                again.getSupportFragmentManager().findFragmentByTag("SelectedBottomDialog");
        View shown = sheet.getDialog().getWindow().getDecorView();
        waitFor(() -> find(shown, "Li Si") != null);
        // (the picks are kept for the next chooser: dropped)
        shown.findViewById(R.id.clear_btn).performClick();
    }

    @Test
    public void aForwardedMessageGoesToTheGroupPickedInMyGroups() throws Exception {
        // The group is made before the chooser opens so that "My groups" lists it.
        TeamInfo made = GroupManager.get().create(new String[]{"li", "wang"}, null, null, null, ContactsAndMeServers.USER, "Lunch club");
        try (ImPeer wang = new ImPeer(ContactsAndMeServers.chat.imPort, "wang")) {
            V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class, V5ChatActivity.intent(RuntimeEnvironment.getApplication())
                    .sid("demo|li").name("Li Si").uid("li").build()).setup().get();
            ChatMessageHelper.forwardMessage(chat, MessageBuilder.builder().sid("demo|li").uid("li").body("Soup today").push("Soup today").build());
            Activity chooser = Robolectric.buildActivity(ChooseActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            View root = chooser.getWindow().getDecorView();
            click(root, "My groups");
            waitFor(() -> find(root, "Lunch club") != null);
            // Picking a group sends at once: there is no OK click, and the chooser finishes by
            // itself.
            click(root, "Lunch club");
            waitFor(chooser::isFinishing);

            JsonObject sent = wang.nextMessage();
            assertEquals("Soup today", sent.get("body").getAsString());
            // The team id is only checked to appear somewhere in the received message.
            assertTrue(sent.toString().contains(made.getTeam_id()));
        }
    }

    /** A file another app shares by a content address, as current systems share, goes to the picked person. */
    @Test
    public void aFileSharedByAContentAddressGoesToThePickedPerson() throws Exception {
        android.net.Uri notes = android.net.Uri.parse("content://other.app.files/notes.txt");
        // The shadow content resolver serves these bytes for reads of this content address.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(notes, new java.io.ByteArrayInputStream("Minutes of Monday".getBytes()));
        try (ImPeer wang = new ImPeer(ContactsAndMeServers.chat.imPort, "wang")) {
            // The share intent is built by hand as another app would send it; with isSingle true,
            // picking Wang Wu finishes the chooser without an OK click.
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").setClass(RuntimeEnvironment.getApplication(), ChooseActivity.class)
                    .putExtra(Intent.EXTRA_STREAM, notes).putExtra("actionType", 15).putExtra("isSingle", true);
            Activity chooser = Robolectric.buildActivity(ChooseActivity.class, share).setup().get();
            click(sales(chooser), "Wang Wu");
            waitFor(chooser::isFinishing);
            // The file's name is expected somewhere in the message wang receives.
            assertTrue(wang.nextMessage().toString().contains("notes.txt"));
        }
    }
}
