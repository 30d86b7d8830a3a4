/*
 * Tests the conversations page with alice signed in through a class rule and per-test login rule.
 * Sessions are saved straight to the store, then the page is opened in a bare host, in the
 * folded-list activity or on the main screen. The tests wait for names to appear. findText looks
 * only at shown text views, so a name that is hidden or removed counts as gone. Some tests run
 * under an application that provides an organisation store, which the main screen's "me" tab
 * reads.
 */
package com.drarezo.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.branoro.other.ScheduleAndServicesServers;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.bean.ConfigBean;
import com.branoro.connect.R;
import com.branoro.glide.UserUriLoaderTest;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.session.activity.V5AidActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.fragment.V5SessionsFragment;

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

/**
 * The conversations page: stored sessions show in the list; a tap on one opens its chat; on the main screen,
 * multi-select deletes and the filter keeps the unread ones; the folded list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class SessionTabTest {
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    @Rule
    public final TestRule alice = chat.login("alice");

    @Test
    public void storedSessionIsListedAndOpensItsChat() throws Exception {
        // The session id comes from SidManager for the alice and bob pair, so it matches what the
        // chat intent should carry.
        String sid = SidManager.get().getChatSid("alice", "bob");
        IMSession bob = new IMSession();
        bob.setSid(sid);
        bob.setUid("bob");
        bob.setName("Bob");
        SessionManager.get().save(bob);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        // commitNow attaches the fragment synchronously, before the wait below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new V5SessionsFragment()).commitNow();

        View[] row = new View[1];
        // The one-element array lets the lambda hand back the view it found.
        ScheduleAndServicesServers.waitFor(() -> (row[0] = findText(activity.getWindow().getDecorView(), "Bob")) != null);
        assertNotNull("the session is listed", row[0]);
        View item = row[0];
        // Climbs from the name's text view to its nearest clickable ancestor, stopping at the
        // root.
        while (!item.isClickable() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        item.performClick();
        ScheduleAndServicesServers.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(sid, started.getStringExtra(V5ChatActivity.EXTRA_SID));
        assertEquals("Bob", started.getStringExtra(V5ChatActivity.EXTRA_NAME));
        // Tears the activity down in lifecycle order.
        controller.pause().stop().destroy();
    }

    /** The folded groups (aid type 1) open in their own list, which shows only the folded sessions. */
    @Test
    public void foldedGroupsShowInTheirOwnList() throws Exception {
        IMSession folded = new IMSession();
        folded.setSid("team-folded");
        folded.setName("Quiet team");
        // Aid type 1 marks a session as folded. The plain session has no aid type set.
        folded.setAidType(1);
        SessionManager.get().save(folded);
        IMSession plain = new IMSession();
        plain.setSid("team-plain");
        plain.setName("Loud team");
        SessionManager.get().save(plain);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V5AidActivity.class).putExtra("type", 1);
        V5AidActivity activity = Robolectric.buildActivity(V5AidActivity.class, intent).setup().get();
        ScheduleAndServicesServers.waitFor(() -> findText(activity.getWindow().getDecorView(), "Quiet team") != null);

        assertNotNull(findText(activity.getWindow().getDecorView(), "Quiet team"));
        assertNull(findText(activity.getWindow().getDecorView(), "Loud team"));
        // The folded list also shows the group-aid header string.
        assertNotNull(findText(activity.getWindow().getDecorView(), activity.getString(com.branoro.connect.R.string.session_group_aid)));
    }

    private static void save(String sid, String name, int unread) throws Exception {
        IMSession session = new IMSession();
        session.setSid(sid);
        session.setName(name);
        session.setUnread(unread);
        SessionManager.get().save(session);
    }

    /**
     * The main screen as the app opens it (its "me" tab reads the organisation store: an application that has one); its
     * first tab, the conversations page, lists the session of the name.
     */
    private static MainActivity openMain(String listed) throws Exception {
        // Waits until the session of the given name is listed on the first tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScheduleAndServicesServers.waitFor(() -> findText(main.getWindow().getDecorView(), listed) != null);
        return main;
    }

    /** The page's title opens the filter menu over the list and the tab bar; "unread" keeps the unread sessions. */
    @Test
    @Config(application = UserUriLoaderTest.App.class)
    public void filterFromTheTitleKeepsTheUnreadSessions() throws Exception {
        save("s-quiet", "Quiet Erin", 0);
        save("s-loud", "Loud Dan", 2);
        MainActivity main = openMain("Quiet Erin");
        View bar = main.findViewById(R.id.bottom_navigation);

        // Tapping the title sets a foreground on the bottom bar, and picking a filter clears it
        // again.
        main.findViewById(R.id.session_title_layout).performClick();
        assertNotNull(bar.getForeground());
        // The filter menu is the latest popup window the shadowed application has seen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.session_filter_unread).performClick();
        // Once the filter applies, the session with 0 unread disappears and the one with 2 stays.
        ScheduleAndServicesServers.waitFor(() -> findText(main.getWindow().getDecorView(), "Quiet Erin") == null);

        assertNull(findText(main.getWindow().getDecorView(), "Quiet Erin"));
        assertNotNull(findText(main.getWindow().getDecorView(), "Loud Dan"));
        assertNull(bar.getForeground());
    }

    /** Multi-select: a session's "more" option ticks it and shows the select bar; delete removes it from the store. */
    @Test
    @Config(application = UserUriLoaderTest.App.class)
    public void multiSelectFromASessionDeletesTheTickedOne() throws Exception {
        save("s-gus", "Gus", 0);
        save("s-fay", "Fay", 0);
        MainActivity main = openMain("Fay");
        View row = findText(main.getWindow().getDecorView(), "Fay");
        // Climbs from the "Fay" text until a view contains the row's "more" option.
        while (row.findViewById(R.id.session_option_more) == null) {
            row = (View) row.getParent();
        }

        row.findViewById(R.id.session_option_more).performClick();
        View bar = main.findViewById(R.id.session_action_mode_bottom);
        // The select bar becomes visible and a header appears.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertNotNull(main.findViewById(R.id.session_action_more_header));
        bar.findViewById(R.id.action_delete).performClick();
        // Deleting affects only the ticked session, so Gus stays in the store.
        ScheduleAndServicesServers.waitFor(() -> SessionManager.get().query("s-fay") == null);

        assertNull(SessionManager.get().query("s-fay"));
        assertNotNull(SessionManager.get().query("s-gus"));
    }

    /** The first-use guides over the conversations page show their tips, with no button of their own, and go on a tap. */
    @Test
    @Config(application = UserUriLoaderTest.App.class)
    public void firstUseGuidesShowTheirTipsAndGoOnATap() throws Exception {
        // Keeps the flag's current value, sets it to false for this test and restores it in the
        // finally block.
        boolean shown = ConfigBean.getInstance().getBoolean("show_first_message_guide");
        ConfigBean.getInstance().config("show_first_message_guide", false, true);
        try {
            save("s-hal", "Hal", 0);
            MainActivity main = openMain("Hal");
            View decor = main.getWindow().getDecorView();
            for (int tip : new int[]{R.string.p_session_guide_title, R.string.p_session_guide_list}) {
                String text = main.getString(tip);
                ScheduleAndServicesServers.waitFor(() -> findText(decor, text) != null);
                // The tip's parent is the guide view. It has no add button, and one tap on it
                // removes the tip.
                View guide = (View) findText(decor, text).getParent();
                assertNull(guide.findViewById(R.id.btn_add));
                guide.performClick();
                assertNull(findText(decor, text));
            }
        } finally {
            ConfigBean.getInstance().config("show_first_message_guide", shown, true);
        }
    }

    /**
     * Depth-first search that returns the first shown text view whose text exactly equals the
     * given string. isShown is false when the view or any ancestor is not visible.
     */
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
