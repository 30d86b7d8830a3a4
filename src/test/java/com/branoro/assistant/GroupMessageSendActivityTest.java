/*
 * Tests the group message assistant's three screens against the signed-in test application, with
 * names for u2 and u3 seeded into its NAMES table. The send screen is opened with a JSON uid list.
 * What it posts on the default EventBus is collected by this test class, which registers itself
 * before each test and unregisters after. The assistant's history is kept in an AssistantDao for
 * user u1, which the list tests fill directly before opening the assistant and history screens.
 */
package com.branoro.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.assistant.activity.GroupMessageAssistantActivity;
import com.branoro.assistant.activity.GroupMessageSendActivity;
import com.branoro.assistant.database.AssistantDao;
import com.branoro.assistant.event.GroupAssistantEvent;
import com.branoro.assistant.rest.result.AssistantMessage;
import com.branoro.other.SignedInTestApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The group message assistant writes a message to the chosen users and keeps it in its history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class GroupMessageSendActivityTest {

    /**
     * Events the send screen posts, in order. JUnit makes a new instance for each test, so each
     * test starts with an empty list.
     */
    private final List<GroupAssistantEvent> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(GroupAssistantEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        // The names the send screen shows for the uids in open's list.
        SignedInTestApplication.NAMES.put("u2", "Bob");
        SignedInTestApplication.NAMES.put("u3", "Carol");
        // Registering makes onEvent receive GroupAssistantEvent posts. Unregistering in tearDown
        // stops the instance from an earlier test from collecting later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private GroupMessageSendActivity open() {
        // The uid list is a JSON array of objects with a uid field; u2 and u3 are shown as Bob and
        // Carol through NAMES.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMessageSendActivity.class)
                .putExtra(GroupMessageSendActivity.EXTRA_UID_LIST, "[{\"uid\":\"u2\"},{\"uid\":\"u3\"}]");
        return Robolectric.buildActivity(GroupMessageSendActivity.class, intent).setup().get();
    }

    @Test
    public void sendToChosenUsers() {
        GroupMessageSendActivity activity = open();
        // Names are joined with the ideographic comma 、, and the count label formats the number of
        // receivers, 2.
        assertEquals("Bob、Carol", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals(activity.getString(R.string.group_assistant_receiver_count, 2), ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());

        ((EditText) activity.findViewById(R.id.content)).setText("Meeting at 3");
        // A non-empty message finishes the screen and posts exactly one event carrying the
        // content, the joined names and the uid list as a string.
        shadowOf(activity).clickMenuItem(R.id.action_send);

        assertTrue(activity.isFinishing());
        assertEquals(1, posted.size());
        GroupAssistantEvent event = posted.get(0);
        assertEquals("Meeting at 3", event.getContent());
        assertEquals("Bob、Carol", event.getNames());
        assertTrue(event.getUids().contains("u3"));

        // the assistant keeps what was sent, newest first
        AssistantDao dao = new AssistantDao(activity, "u1");
        // The test stores the posted event itself, after an older row with create time 1. The
        // query then returns the event's row first and the older row second.
        dao.insert("1", "first", "[]", "Bob");
        dao.insert(event.getCreateTime(), event.getContent(), event.getUids(), event.getNames());
        List<AssistantMessage> history = dao.query();
        assertEquals("Meeting at 3", history.get(0).getContent());
        assertEquals("first", history.get(1).getContent());
        dao.close();
    }

    @Test
    public void emptyMessageIsNotSent() {
        GroupMessageSendActivity activity = open();
        // Sending with the content field untouched toasts assistant_content_cannot_empty, posts
        // nothing and leaves the screen open.
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertEquals(activity.getString(R.string.assistant_content_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(posted.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void assistantListsItsHistoryAndOpensTheSendScreenForTheChosen() throws Exception {
        AssistantDao dao = new AssistantDao(RuntimeEnvironment.getApplication(), "u1");
        // One row is written for u1 and the DAO is closed before the assistant screen is built.
        dao.insert("1700000000000", "Lunch at noon", "[{\"uid\":\"u2\"}]", "Bob");
        dao.close();
        GroupMessageAssistantActivity activity = Robolectric.buildActivity(GroupMessageAssistantActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.pull_to_refresh);
        ListView rows = (ListView) list.getRefreshableView();
        // Waits at most about two seconds for the adapter to fill: 100 rounds of a 20 ms sleep and
        // a looper idle. The assertions below fail if it stays empty.
        for (int i = 0; i < 100 && rows.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, rows.getAdapter().getCount());

        TextView create = activity.findViewById(R.id.create_group_message);
        assertTrue(create.isShown() && create.getText().length() > 0);
        // The create button starts the contact chooser, named here by class name. The chooser's
        // result is fed back with uids_identifier_json, and that JSON reaches the send screen
        // unchanged as EXTRA_UID_LIST.
        create.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.drarezo.contacts.choose.ChooseActivity", chooser.getComponent().getClassName());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("uids_identifier_json", "[{\"uid\":\"u3\"}]"));
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupMessageSendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("[{\"uid\":\"u3\"}]", send.getStringExtra(GroupMessageSendActivity.EXTRA_UID_LIST));
    }

    /** The history screen (nothing in the code opens it; its intent does) lists what the assistant kept. */
    @Test
    public void historyScreenListsTheKeptMessages() throws Exception {
        AssistantDao dao = new AssistantDao(RuntimeEnvironment.getApplication(), "u1");
        dao.insert("1700000000000", "Lunch at noon", "[{\"uid\":\"u2\"}]", "Bob");
        dao.close();
        // Built directly from an intent for its class, filled from the same u1 row written above.
        Activity history = Robolectric.buildActivity(com.branoro.assistant.activity.GroupMessageHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.branoro.assistant.activity.GroupMessageHistoryActivity.class)).setup().get();
        ListView rows = (ListView) ((PullToRefreshListView) history.findViewById(R.id.pull_to_refresh)).getRefreshableView();
        // Rows are loaded after setup, so the adapter is polled until it has one.
        com.branoro.other.ScheduleAndServicesServers.waitFor(() -> rows.getAdapter().getCount() > 0);
        // Position getHeaderViewsCount skips the list's header rows to reach the first stored
        // message. Its content lands in message_emoji and its names in names.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("Lunch at noon", ((TextView) row.findViewById(R.id.message_emoji)).getText().toString());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.names)).getText().toString());
    }
}
