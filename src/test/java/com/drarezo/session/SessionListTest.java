/*
 * Tests the conversation list against the store after alice signs in. One test ticks a session in
 * the adapter's multi-select and removes the ticked ones. It then waits until the store drops that
 * session, and checks that the other session stays and the tick list is empty. The other test
 * drives a SessionLoader on a trampoline scheduler through a reload and an unread-filter load,
 * recording the names of each list the listener receives.
 */
package com.drarezo.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branoro.other.ScheduleAndServicesServers;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.api.listener.SessionLoaderListener;
import com.drarezo.im.api.loader.SessionLoader;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.SessionFilterType;
import com.drarezo.session.adapter.V5SessionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.schedulers.Schedulers;

/** Conversation list: sessions ticked in multi-select are deleted from the store, the others stay. */
@RunWith(RobolectricTestRunner.class)
public class SessionListTest {
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    @Rule
    public final TestRule alice = chat.login("alice");

    /**
     * Saves a session with only an id and a name set.
     */
    private static IMSession session(String sid, String name) throws Exception {
        IMSession session = new IMSession();
        session.setSid(sid);
        session.setName(name);
        SessionManager.get().save(session);
        return session;
    }

    @Test
    public void tickedSessionsAreDeleted() throws Exception {
        IMSession bob = session("s-bob", "Bob");
        session("s-carol", "Carol");
        V5SessionAdapter adapter = new V5SessionAdapter(0);
        adapter.submitList(SessionManager.get().queryAll());

        // Only Bob is ticked. The removal reaches the store later, so the test polls, treating
        // exceptions as "not yet".
        adapter.getV5Operation().enableCheck(bob);
        adapter.removeChecked();
        ScheduleAndServicesServers.waitFor(() -> {
            try {
                return SessionManager.get().query("s-bob") == null;
            } catch (Exception e) {
                return false;
            }
        });

        assertNull(SessionManager.get().query("s-bob"));
        assertNotNull(SessionManager.get().query("s-carol"));
        // The tick list is emptied once the ticked sessions are removed.
        assertEquals(0, adapter.getV5Operation().getCheckList().size());
    }

    /** The filter menu over the list: a picked filter loads the list again with only the sessions it keeps. */
    @Test
    public void pickedFilterReloadsTheList() throws Exception {
        IMSession dan = new IMSession();
        dan.setSid("s-dan");
        dan.setName("Dan");
        // Dan has 2 unread. Erin is saved without setting unread.
        dan.setUnread(2);
        SessionManager.get().save(dan);
        session("s-erin", "Erin");
        List<List<String>> lists = new ArrayList<>();
        // The trampoline scheduler runs the loader's work on the calling thread. Each onPrepare or
        // onFinished call appends one list of names, so the waits count lists.
        SessionLoader loader = SessionLoader.builder().scheduler(Schedulers.trampoline()).listener(new SessionLoaderListener() {
            @Override
            public void onPrepare(List<IMSession> list) {
                lists.add(names(list));
            }

            @Override
            public void onFinished(int id, List<IMSession> list) {
                lists.add(names(list));
            }

            @Override
            public void onReset(int id) {
            }
        }).build(null);

        // The first load records the unfiltered list, the second the UNREAD list.
        loader.reload();
        ScheduleAndServicesServers.waitFor(() -> lists.size() == 1);
        loader.load(SessionFilterType.UNREAD);
        ScheduleAndServicesServers.waitFor(() -> lists.size() == 2);

        // The first list must contain both names in any order, while the unread list must be
        // exactly Dan.
        assertTrue(lists.get(0).containsAll(Arrays.asList("Dan", "Erin")));
        assertEquals(Collections.singletonList("Dan"), lists.get(1));
    }

    private static List<String> names(List<IMSession> list) {
        List<String> names = new ArrayList<>();
        for (IMSession session : list) {
            names.add(session.getName());
        }
        return names;
    }
}
