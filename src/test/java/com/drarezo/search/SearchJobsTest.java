/*
 * Tests the global search over groups and chat records, and the list of matching records in one
 * chat, against the servers behind the custom runner. Each test signs in first and disconnects the
 * IM client afterwards. groupWithTexts has a peer create a team with the user, send texts and wait
 * until the user's local store holds them. The tests then open the search as the app does, type a
 * keyword, pick a tab by title and check the intent that a click on a result records.
 */
package com.drarezo.search;

import static com.drarezo.contacts.ContactsAndMeServers.find;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.branoro.connect.R;
import com.drarezo.contacts.ContactsJobsTest;
import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.widget.McSearchView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The global search of groups and chat records (the user's IM store), and the records of one chat. */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsJobsTest.App.class)
public class SearchJobsTest {

    @Before
    public void signIn() throws Exception {
        ContactsAndMeServers.signIn();
    }

    @After
    public void leaveIm() {
        MIMClient.disconnect();
    }

    /** Li makes a group of the name with the user and writes the texts in it; the user's IM client takes them in. */
    private static String groupWithTexts(String name, String... texts) throws Exception {
        // The user's client must be connected first, so the team and messages reach its local
        // store.
        ContactsAndMeServers.connectIm();
        String sid;
        // The peer connection closes when the block ends, after the team is created and the texts
        // are sent.
        try (ImPeer li = new ImPeer(ContactsAndMeServers.chat.imPort, "li")) {
            JsonObject data = new JsonObject();
            data.addProperty("name", name);
            JsonArray accounts = new JsonArray();
            accounts.add(ContactsAndMeServers.USER);
            data.add("accounts", accounts);
            // The team id is read from data.team.team_id of the reply. It is then used as both
            // arguments of sendText.
            sid = li.request("team.create", data).getAsJsonObject("data").getAsJsonObject("team").get("team_id").getAsString();
            for (String text : texts) li.sendText(sid, sid, text);
        }
        String team = sid;
        waitFor(() -> {
            try {
                // Exceptions from a store that is not ready count as "not yet". The message count
                // must equal the number of texts exactly.
                return GroupManager.get().getTeam(team, DataFetchType.LOCAL) != null
                        && MessageManager.get().query("SELECT * FROM Message WHERE sId = ? AND subType = 1", team).size() == texts.length;
            } catch (Exception e) {
                return false;
            }
        });
        return sid;
    }

    /** The search screen as the app starts it. */
    private static V5SearchActivity open() {
        // start() only records its intent on the plain host, so the test reads that intent back
        // and builds the search activity from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        V5SearchActivity.start(host);
        Intent start = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(V5SearchActivity.class, start).setup().get();
    }

    private static void type(Activity search, String keyword) {
        McSearchView view = search.findViewById(R.id.search_view);
        view.getEditText().setText(keyword);
        // Fires the search action as the keyboard's search key would, then idles so the results
        // can load.
        view.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ContactsAndMeServers.idle();
    }

    /** Taps the tab of the title and answers its page. */
    private static View tab(V5SearchActivity search, int title) {
        TabLayout tabs = search.findViewById(com.branoro.wrap.R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the title string with the tab's CharSequence. The tab's index
            // also keys the fragment map, so the tab order and the map's keys must match. A
            // missing title throws AssertionError.
            if (search.getString(title).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                ContactsAndMeServers.idle();
                return search.getFragmentArrayMap().get(i).getView();
            }
        }
        throw new AssertionError("no tab " + search.getString(title));
    }

    @Test
    public void theGlobalSearchFindsAGroupAndAChatRecordAndOpensThem() throws Exception {
        String sid = groupWithTexts("Hikers", "Bring the map");
        V5SearchActivity search = open();
        type(search, "Hikers");
        View groups = tab(search, R.string.p_search_tab_group_chat);
        waitFor(() -> find(groups, "Hikers") != null);
        ContactsAndMeServers.click(groups, "Hikers");
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(sid, chat.getStringExtra(V5ChatActivity.EXTRA_SID));

        // The same screen is searched again with a new keyword.
        type(search, "map");
        View records = tab(search, R.string.p_search_tab_chat_record);
        waitFor(() -> find(records, "Bring the map") != null);
        assertNotNull(find(records, "Hikers"));
        ContactsAndMeServers.click(records, "Bring the map");
        chat = shadowOf(search).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(sid, chat.getStringExtra(V5ChatActivity.EXTRA_SID));
        // A record result opens the chat with the message itself passed along.
        assertEquals("Bring the map", ((IMMessage) chat.getSerializableExtra(V5ChatActivity.EXTRA_MSG)).getBody());
    }

    @Test
    public void aChatWithSeveralMatchesListsThemAndOpensTheChatAtOne() throws Exception {
        String sid = groupWithTexts("Runners", "Lap one at nine", "Lap two at ten", "Coffee after");
        V5SearchActivity search = open();
        type(search, "Lap");
        View records = tab(search, R.string.p_search_tab_chat_record);
        waitFor(() -> find(records, "Runners") != null);
        // With several matches, the records tab shows a row for the chat rather than each message.
        assertNull(find(records, "Lap one"));
        ContactsAndMeServers.click(records, "Runners");
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchLoaderActivity.class.getName(), list.getComponent().getClassName());

        // The list screen is built from the recorded intent. It shows only the two matching texts,
        // not "Coffee after".
        Activity loader = Robolectric.buildActivity(SearchLoaderActivity.class, list).setup().get();
        View root = loader.getWindow().getDecorView();
        waitFor(() -> find(root, "Lap one at nine") != null && find(root, "Lap two at ten") != null);
        assertNull(find(root, "Coffee after"));
        ContactsAndMeServers.click(root, "Lap two at ten");
        Intent chat = shadowOf(loader).getNextStartedActivity();
        assertEquals(sid, chat.getStringExtra(V5ChatActivity.EXTRA_SID));
        assertEquals("Lap two at ten", ((IMMessage) chat.getSerializableExtra(V5ChatActivity.EXTRA_MSG)).getBody());
    }
}
