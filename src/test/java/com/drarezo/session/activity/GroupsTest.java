/*
 * Robolectric tests drive the group screens end to end against the chat servers of the ChatLogin
 * class rule: joining an open group, forming a face-to-face group from a four-digit code, turning
 * away a plain code, creating a department group, and dismissing or leaving groups from the list.
 * A screen is reached the way the app reaches it: a call that starts an activity is made,
 * nextStarted takes the recorded Intent off the application shadow, and Robolectric builds the
 * target activity from it. Server work finishes asynchronously, so results are polled with
 * ScheduleAndServicesServers.waitFor, both on views and through GroupManager. Rows and labels are
 * located by their text with row, shows and find, which walk the view tree.
 */
package com.drarezo.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.branoro.other.ScheduleAndServicesServers;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.bean.MapBean;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.widget.sessionshortcut.SessionShortCutView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My groups, ask to join a group, a face-to-face group by a digit code, department groups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class GroupsTest {
    /**
     * One ChatLogin for the whole class; its servers field supplies the port each ImPeer connects
     * to, and its signInMuc and login calls are used per test.
     */
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    /**
     * The rule that chat.login returns for the account "alice", applied around each test; the
     * tests act as that account.
     */
    @Rule
    public final TestRule alice = chat.login("alice");

    @After
    public void signOut() {
        // Runs after each test, passed or failed, so the muc sign-in that some tests make with
        // signInMuc does not carry into the next test.
        ChatLogin.signOutMuc();
    }

    private static Intent nextStarted() throws Exception {
        // A one-slot array, because the lambda given to waitFor may not assign a local variable;
        // each poll stores the latest result and the wait ends once it is non-null.
        // getNextStartedActivity hands out each recorded Intent once, so successive calls return
        // successive screens.
        Intent[] started = new Intent[1];
        ScheduleAndServicesServers.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // If the wait ends with nothing started, the test fails here with a message instead of a
        // null pointer further on.
        assertNotNull("a screen is started", started[0]);
        return started[0];
    }

    @Test
    public void askingToJoinAnOpenGroupOpensItsChat() throws Exception {
        chat.signInMuc("alice");
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            JsonObject data = new JsonObject();
            data.addProperty("name", "Hikers");
            data.add("accounts", new JsonArray());
            // Bob creates the group with an empty accounts array, so alice starts outside it; the
            // new id is read from data.team.team_id of the reply.
            String sid = bob.request("team.create", data).getAsJsonObject("data").getAsJsonObject("team").get("team_id").getAsString();

            // start needs a context to launch from, so a bare Activity is built and set up; the
            // Intent it fires is built into the real join screen on the next line.
            GroupJoinActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), sid, "Hikers");
            GroupJoinActivity activity = Robolectric.buildActivity(GroupJoinActivity.class, nextStarted()).setup().get();
            TextView name = activity.findViewById(R.id.tv_group_name);
            // The group's name arrives asynchronously, so the assertions below run only once the
            // text view shows it.
            ScheduleAndServicesServers.waitFor(() -> "Hikers".contentEquals(name.getText()));
            assertEquals("Hikers", name.getText().toString());
            assertEquals(View.VISIBLE, activity.quitOrApplyBtn.getVisibility());
            // a stranger to an ordinary group sees only the apply button: no "start group chat", no department tip
            assertFalse(activity.startToGroupchatBtn.isShown() || activity.departGroupTip.isShown());
            assertEquals(activity.getString(R.string.p_session_apply_to_add_group), activity.quitOrApplyBtn.getText().toString());

            // Applying joins the open group and opens its chat; the local Intent named chat below
            // hides the class rule field of the same name until the try block ends.
            activity.quitOrApplyBtn.performClick();
            Intent chat = nextStarted();

            assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(sid, chat.getStringExtra(V5ChatActivity.EXTRA_SID));
            assertEquals(activity.getString(R.string.mc_join_group_success), ShadowToast.getTextOfLatestToast());
            // Membership is read with DataFetchType.REMOTE, so the check is made against the
            // server's member list.
            assertNotNull(GroupManager.get().getMember(sid, "alice", "test-app", DataFetchType.REMOTE));
        }
    }

    @Test
    public void digitCodeMakesAFaceToFaceGroup() throws Exception {
        // the location bean is app-wide: it starts anew with this test's application, as in WebBindersTest
        java.lang.reflect.Field instance = MapBean.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        chat.signInMuc("alice");
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the shortcut opens the screen, so the
        // screen can read the fix set up below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A GPS fix stamped with the current time; it becomes the provider's last known location
        // once the provider and location are switched on.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // opened as the sessions tab's shortcut menu opens it
        SessionShortCutView.handlerAction(Robolectric.buildActivity(android.app.Activity.class).setup().get(), SessionShortCutView.OnSessionActionListener.SessionAction.PRIVATE_GROUP);
        PrivateGroupActivity activity = Robolectric.buildActivity(PrivateGroupActivity.class, nextStarted()).setup().get();
        // The first code slot starts empty.
        assertEquals("", activity.private_group_num1.getText().toString());
        // before the group exists the keys show and the enter button waits hidden
        assertTrue(activity.num5.isShown());
        assertEquals(View.GONE, activity.enterBtn.getVisibility());

        // Tapping 5, 0, 7 and 3 in order fills the four slots; after the fourth key the screen
        // hides the keypad, which the wait below watches for.
        for (int key : new int[]{R.id.num5, R.id.num0, R.id.num7, R.id.num3}) {
            activity.findViewById(key).performClick();
        }
        ScheduleAndServicesServers.waitFor(() -> activity.view_num_keyboard.getVisibility() == View.GONE);

        // The four slots read left to right give back the digits in typing order: "5" + "0" + "7"
        // + "3" = "5073".
        assertEquals("5073", activity.private_group_num1.getText().toString() + activity.private_group_num2.getText()
                + activity.private_group_num3.getText() + activity.private_group_num4.getText());
        assertEquals(View.GONE, activity.view_num_keyboard.getVisibility());
        assertFalse(activity.num5.isShown() || activity.deleteBtn.isShown());
        assertTrue(activity.enterBtn.isShown());
        // the member's row shows her head and name, no keypad or enter button of its own
        ScheduleAndServicesServers.waitFor(() -> row(activity.recyclerView, "") != null);
        View member = row(activity.recyclerView, "");
        // find matches whole labels, so null for "5" means no keypad key is drawn inside the row.
        assertEquals(null, find(member, "5"));
        assertEquals(null, find(member, activity.getString(R.string.p_session_private_group_enter)));
        activity.enterBtn.performClick();
        Intent chat = nextStarted();
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Looked up with DataFetchType.LOCAL: after entering, the group is found locally under the
        // sid the chat Intent carries.
        TeamInfo team = GroupManager.get().getTeam(chat.getStringExtra(V5ChatActivity.EXTRA_SID), DataFetchType.LOCAL);
        assertNotNull(team);
    }

    /** The code may not be 1234 nor four equal digits: the keypad says so and clears the slots. */
    @Test
    public void plainCodeIsTurnedAway() throws Exception {
        // Built with no Intent and no signInMuc: the code is turned away on the screen itself.
        PrivateGroupActivity activity = Robolectric.buildActivity(PrivateGroupActivity.class).setup().get();

        // 1, 2, 3, 4 is such a plain code, so the fourth tap brings the error text instead of
        // hiding the keypad.
        for (int key : new int[]{R.id.num1, R.id.num2, R.id.num3, R.id.num4}) {
            activity.findViewById(key).performClick();
        }

        assertEquals(activity.getString(R.string.private_group_error_num_msg), activity.private_group_info.getText().toString());
        // The slots are cleared after the message shows, not at once, hence the wait on the first
        // slot.
        ScheduleAndServicesServers.waitFor(() -> activity.private_group_num1.getText().length() == 0);
        assertEquals("", activity.private_group_num1.getText().toString());
    }

    @Test
    public void departmentGroupIsCreatedAndOpened() throws Exception {
        DepartGroupActivity activity = Robolectric.buildActivity(DepartGroupActivity.class).setup().get();
        // The department list loads asynchronously; exactly one row is expected.
        ScheduleAndServicesServers.waitFor(() -> activity.mAdapter.getItemCount() == 1);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Without an exact 1080 by 1920 measure and layout the RecyclerView has no child views and
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertNotNull(find(row, "All staff"));
        View create = find(row, activity.getString(R.string.p_session_depart_group_create));
        assertNotNull(create);

        // Creating the group opens its chat and finishes this screen, both checked below.
        create.performClick();
        Intent chat = nextStarted();

        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("All staff", chat.getStringExtra(V5ChatActivity.EXTRA_NAME));
        // The team is fetched with REMOTE, so the department flag checked is the server's.
        assertTrue(GroupManager.get().getTeam(chat.getStringExtra(V5ChatActivity.EXTRA_SID), DataFetchType.REMOTE).isDepartGroup());
        assertTrue(activity.isFinishing());
    }

    /** In my groups an owned group is dismissed and a joined one left, each from its row's select option. */
    @Test
    public void myGroupsDismissOwnedAndLeaveJoined() throws Exception {
        chat.signInMuc("alice");
        // Alice creates Alpha with bob as a member, so she is its owner.
        String alpha = GroupManager.get().create(new String[]{"bob"}, "", "", null, "alice", "Alpha").getTeam_id();
        String beta;
        // Bob creates Beta with alice in its accounts, so she is a member but not the owner; the
        // wait keeps bob connected until the server lists Beta for alice.
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            JsonObject data = new JsonObject();
            data.addProperty("name", "Beta");
            JsonArray accounts = new JsonArray();
            accounts.add("alice");
            data.add("accounts", accounts);
            beta = bob.request("team.create", data).getAsJsonObject("data").getAsJsonObject("team").get("team_id").getAsString();
            ScheduleAndServicesServers.waitFor(() -> teamIds().contains(beta));
        }
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View bar = activity.findViewById(R.id.select_layout);
        // Idling the main looper runs posted layout work, so the list has a height before it is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the list takes the screen; the selection bar with its button waits hidden for a selection
        assertTrue(list.getHeight() > 0);
        assertEquals(View.GONE, bar.getVisibility());
        ScheduleAndServicesServers.waitFor(() -> row(list, "Beta") != null);
        android.widget.Button action = activity.findViewById(R.id.action_delete);
        // The action button is a direct child of the selection bar, so it shows and hides with the
        // bar.
        assertEquals(bar, action.getParent());

        // Selecting an owned group shows the bar and labels its button as dismiss.
        row(list, "Alpha").findViewById(R.id.swipe_select).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(activity.getString(R.string.p_session_dissmiss_group), action.getText().toString());
        // The action opens an AlertDialog; its positive button carries the dismissal out.
        action.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal is polled on the server's list; Beta must stay listed.
        ScheduleAndServicesServers.waitFor(() -> !teamIds().contains(alpha));
        assertFalse(teamIds().contains(alpha));
        assertTrue(teamIds().contains(beta));

        // Once Alpha's row has left the list, selecting Beta, a joined group, relabels the same
        // button as leave.
        ScheduleAndServicesServers.waitFor(() -> row(list, "Alpha") == null);
        row(list, "Beta").findViewById(R.id.swipe_select).performClick();
        assertEquals(activity.getString(R.string.p_session_leave_group), action.getText().toString());
        action.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScheduleAndServicesServers.waitFor(() -> !teamIds().contains(beta));
        assertFalse(teamIds().contains(beta));
    }

    /** The ids of the groups the server lists for alice. */
    private static java.util.List<String> teamIds() {
        // Fetched with DataFetchType.REMOTE on each call, so every poll inside waitFor sees the
        // server's current list.
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (com.drarezo.im.api.model.TeamInfo team : GroupManager.get().getTeams(DataFetchType.REMOTE)) {
            ids.add(team.getTeam_id());
        }
        return ids;
    }

    /** The row of the list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Measured and laid out at 1080 by 1920 on each call so the children match the adapter's
        // current data; only rows laid out in that area are searched, so a row further down is not
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first: true when this view or a descendant is a visible TextView whose text contains
     * the string; only each TextView's own visibility is checked, not its parents'. Empty text
     * matches any visible TextView.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string, visible or
     * not; null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
