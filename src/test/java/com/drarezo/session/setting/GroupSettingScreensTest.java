/*
 * Creates a group owned by "alice" with "bob" and "carol" before each test and opens its settings
 * screen. Each entry of that screen is followed to the screen it starts, and those screens are
 * built under Robolectric to check what they show: the members, renaming, posting a bulletin, the
 * QR code, the managers and the chat history by date and by member. Screens are reached only by
 * tapping an entry and reading the intent the tap started, so each step uses the same intents that
 * the app sends. The members are fetched from the server right after the group is made, so screens
 * reading the local store find them.
 */
package com.drarezo.session.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.branoro.other.ScheduleAndServicesServers;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.glide.UserUriLoaderTest;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.session.activity.GroupMemberActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.roaming.RoamingDateActivity;
import com.drarezo.session.roaming.RoamingGroupMemberActivity;
import com.drarezo.session.roaming.RoamingIndexActivity;
import com.drarezo.session.roaming.RoamingRecordActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListHeadersListView;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Before;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The group settings and the screens they open: members, info, bulletin, QR code, managers, chat
 * history by date (the index offers by-member too). Alice owns the group "Project" with Bob and Carol.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class GroupSettingScreensTest {
    /**
     * Shared by every test; its servers give the IM port that bob's client connects to.
     */
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    /**
     * Signs in as "alice" around each test, so she owns the group created for it.
     */
    @Rule
    public final TestRule alice = chat.login("alice");

    /**
     * The group's session id for the current test; every screen the settings start must carry it
     * as its "sid" extra.
     */
    private String sid;

    @Before
    public void createGroup() throws Exception {
        // The team id returned for the new group "Project" serves as its sid.
        sid = GroupManager.get().create(new String[]{"bob", "carol"}, "", "", null, "alice", "Project").getTeam_id();
        // A remote fetch fills the local store; historyByMember later reads the members with
        // DataFetchType.LOCAL.
        GroupManager.get().getMembers(sid, DataFetchType.REMOTE);
    }

    /** Opens the settings as the chat does; returns once the owner's own membership is loaded. */
    private GroupSettingActivity openSettings() throws Exception {
        // The intent builder needs a context, so a throwaway activity is used; nextStarted reads
        // the started intent from the application's queue.
        GroupSettingActivity.intent(Robolectric.buildActivity(Activity.class).setup().get()).sid(sid).start();
        GroupSettingActivity activity = Robolectric.buildActivity(GroupSettingActivity.class, nextStarted()).setup().get();
        // The button appears only once alice's own membership is loaded, so returning after the
        // wait means the screen knows her role before any tap.
        ScheduleAndServicesServers.waitFor(() -> activity.button.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static Intent nextStarted() throws Exception {
        // A one-slot array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals; getNextStartedActivity removes the intent it returns,
        // so it cannot simply be read again afterwards.
        Intent[] started = new Intent[1];
        ScheduleAndServicesServers.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // A wait that ends with no started screen fails here with a message instead of a
        // NullPointerException later.
        assertNotNull("a screen is started", started[0]);
        return started[0];
    }

    /** Taps the entry of the screen and returns the screen it starts. */
    private static Intent tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Intent[] started = new Intent[1];
        ScheduleAndServicesServers.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("a screen is started", started[0]);
        return started[0];
    }

    @Test
    public void settingsOpenTheGroupScreens() throws Exception {
        GroupSettingActivity activity = openSettings();
        // For the owner, the button shows the dismiss label.
        assertEquals(activity.getString(R.string.p_session_group_setting_dismiss), activity.button.getText().toString());

        List<String> opened = new ArrayList<>();
        // The six entries are tapped in this order on one settings activity; every intent must
        // carry the sid, and the class names must match the expected list in the same order.
        for (int id : new int[]{R.id.group_member_layout, R.id.group_setting_group_info, R.id.group_setting_bulletin,
                R.id.group_setting_brcode, R.id.group_setting_manage, R.id.group_setting_history}) {
            Intent started = tap(activity, id);
            opened.add(started.getComponent().getClassName());
            assertEquals(sid, started.getStringExtra("sid"));
        }

        assertEquals(Arrays.asList(GroupMemberActivity.class.getName(), GroupInfoActivity.class.getName(),
                GroupBulletinActivity.class.getName(), GroupQrCodeActivity.class.getName(), GroupManageActivity.class.getName(),
                RoamingIndexActivity.class.getName()), opened);
    }

    @Test
    public void membersAreListed() throws Exception {
        Intent intent = tap(openSettings(), R.id.group_member_layout);
        GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
        ListAdapter members = ((PullToRefreshStickyListHeadersListView) activity.findViewById(R.id.group_member_list)).getRefreshableView().getAdapter();
        // Three members: alice, bob and carol.
        ScheduleAndServicesServers.waitFor(() -> members.getCount() == 3);

        assertEquals(3, members.getCount());
    }

    @Test
    public void ownerRenamesTheGroupFromItsInfo() throws Exception {
        Intent intent = tap(openSettings(), R.id.group_setting_group_info);
        GroupInfoActivity activity = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.group_name);
        // The info screen loads the name asynchronously, so the test waits for it before renaming.
        ScheduleAndServicesServers.waitFor(() -> "Project".contentEquals(name.getText()));
        assertEquals("Project", name.getText().toString());

        name.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text field is found by type, as the first EditText in its view tree.
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText("Project X");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScheduleAndServicesServers.waitFor(() -> "Project X".contentEquals(name.getText()));

        assertEquals("Project X", name.getText().toString());
        // The new name must also be held by the server, which is read remotely.
        assertEquals("Project X", GroupManager.get().getTeam(sid, DataFetchType.REMOTE).getName());
    }

    @Test
    public void postedBulletinShowsAndReachesTheMembers() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            Intent intent = tap(openSettings(), R.id.group_setting_bulletin);
            GroupBulletinActivity activity = Robolectric.buildActivity(GroupBulletinActivity.class, intent).setup().get();
            TextView current = activity.findViewById(R.id.group_bulletin_current);
            // Waits for any text; before anything is posted, it must be the no-bulletin label.
            ScheduleAndServicesServers.waitFor(() -> current.getText().length() > 0);
            assertEquals(activity.getString(R.string.p_session_group_bulletin_none), current.getText().toString());

            ((EditText) activity.findViewById(R.id.group_bulletin_input)).setText("Stand-up moves to 10:00");
            activity.findViewById(R.id.group_bulletin_post).performClick();
            ScheduleAndServicesServers.waitFor(() -> "Stand-up moves to 10:00".contentEquals(current.getText()));

            assertEquals("Stand-up moves to 10:00", current.getText().toString());
            JsonObject received = bob.nextMessage();
            // bob may receive other messages first, so messages are read until one mentions
            // Stand-up; a null ends the loop and fails the assertion.
            while (received != null && !received.toString().contains("Stand-up")) {
                received = bob.nextMessage();
            }
            assertNotNull(received);
        }
    }

    @Test
    public void qrCodeScreenShowsTheGroupCode() throws Exception {
        Intent intent = tap(openSettings(), R.id.group_setting_brcode);
        GroupQrCodeActivity activity = Robolectric.buildActivity(GroupQrCodeActivity.class, intent).setup().get();

        assertEquals("Project", ((TextView) activity.findViewById(R.id.group_name)).getText().toString());
        ImageView code = activity.findViewById(R.id.group_qr_code);
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    @Test
    public void managersAreListedAndTheOwnerMayChooseThem() throws Exception {
        // bob is made a manager before the screens open, so the managers list must have exactly
        // one entry.
        GroupManager.get().setManagers(sid, Arrays.asList("bob"), true);
        Intent manage = tap(openSettings(), R.id.group_setting_manage);
        GroupManageActivity manageActivity = Robolectric.buildActivity(GroupManageActivity.class, manage).setup().get();
        Intent intent = tap(manageActivity, R.id.manager_layout);
        assertEquals(GroupManagerActivity.class.getName(), intent.getComponent().getClassName());

        GroupManagerActivity activity = Robolectric.buildActivity(GroupManagerActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        ScheduleAndServicesServers.waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_manager_edit).getVisibility());
        // The edit entry, visible to the owner, opens the member chooser in manager mode; the
        // default of 0 makes a missing extra fail.
        Intent choose = tap(activity, R.id.group_manager_edit);
        assertEquals(GroupMemberActivity.MODE_MANAGER, choose.getIntExtra("mode", 0));
    }

    @Test
    public void historyByDateOpensTheChatOfThatDay() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            // bob's text is sent to the group, and his connection closed, before the settings are
            // opened.
            bob.sendText(sid, sid, "minutes of today");
        }
        Intent index = tap(openSettings(), R.id.group_setting_history);
        RoamingIndexActivity indexActivity = Robolectric.buildActivity(RoamingIndexActivity.class, index).setup().get();
        // The index of a group chat shows the by-member entry; after it is checked, the by-date
        // entry is tapped on the same index activity.
        assertEquals(View.VISIBLE, indexActivity.findViewById(R.id.roaming_by_member).getVisibility());
        assertEquals(RoamingGroupMemberActivity.class.getName(), tap(indexActivity, R.id.roaming_by_member).getComponent().getClassName());
        Intent byDate = tap(indexActivity, R.id.roaming_by_date);
        assertEquals(RoamingDateActivity.class.getName(), byDate.getComponent().getClassName());
        RoamingDateActivity activity = Robolectric.buildActivity(RoamingDateActivity.class, byDate).setup().get();
        View picker = activity.findViewById(R.id.date_picker_view);
        // The calendar is given a size of 1080 by 1920 so it lays out the cells that today()
        // searches.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 1920);

        // Tapping today's cell must start the chat screen for that day with the group's sid.
        CalendarCellView today = today(picker);
        assertNotNull("today is shown", today);
        today.performClick();
        Intent chatOfTheDay = nextStarted();

        assertEquals(V5ChatActivity.class.getName(), chatOfTheDay.getComponent().getClassName());
        assertEquals(sid, chatOfTheDay.getStringExtra(V5ChatActivity.EXTRA_SID));
    }

    /**
     * Chat history by member: the by-member history lists the group's members (names from the organisation store, so
     * an application that has one); picking Bob shows what he said.
     */
    @Test
    @Config(application = UserUriLoaderTest.App.class)
    public void historyByMemberShowsThatMembersMessages() throws Exception {
        // The finally block closes the organisation database helper for this application even when
        // the test fails.
        try {
            historyByMember();
        } finally {
            OrgDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).close();
        }
    }

    private void historyByMember() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            bob.sendText(sid, sid, "report from bob");
        }
        Intent index = tap(openSettings(), R.id.group_setting_history);
        RoamingIndexActivity indexActivity = Robolectric.buildActivity(RoamingIndexActivity.class, index).setup().get();
        Intent byMember = tap(indexActivity, R.id.roaming_by_member);
        RoamingGroupMemberActivity activity = Robolectric.buildActivity(RoamingGroupMemberActivity.class, byMember).setup().get();
        RecyclerView members = activity.findViewById(R.id.member_list);
        // All three members are listed: alice, bob and carol.
        ScheduleAndServicesServers.waitFor(() -> members.getAdapter().getItemCount() == 3);
        assertEquals(3, members.getAdapter().getItemCount());
        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 1080, 1920);
        // Waiting for the holder at position 2 means all three rows are bound before their names
        // are read.
        ScheduleAndServicesServers.waitFor(() -> members.findViewHolderForAdapterPosition(2) != null);
        String bobName = null;
        // bob's row is found by his name in the team as the local store holds it; if no row has
        // that name, bobRow stays null and assertNotNull fails, listing the names seen.
        for (com.drarezo.im.api.model.Member member : GroupManager.get().getMembers(sid, DataFetchType.LOCAL)) {
            if ("bob".equals(member.getAccount())) {
                bobName = member.getNick_in_team();
            }
        }
        View bobRow = null;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = members.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
            if (names.get(i).equals(bobName)) {
                bobRow = row;
            }
        }
        assertNotNull("Bob is listed among " + names, bobRow);
        bobRow.performClick();

        Intent record = nextStarted();
        // The tapped row starts the record screen for uid "bob", which must list his one message.
        assertEquals("bob", record.getStringExtra("memberUid"));
        RoamingRecordActivity recordActivity = Robolectric.buildActivity(RoamingRecordActivity.class, record).setup().get();
        ListView said = recordActivity.findViewById(R.id.list_view);
        ScheduleAndServicesServers.waitFor(() -> said.getAdapter().getCount() == 1);
        assertEquals(1, said.getAdapter().getCount());
        assertEquals("report from bob", ((com.drarezo.im.api.model.IMMessage) said.getAdapter().getItem(0)).getBody());
    }

    /**
     * Depth-first search, starting with the given view, for a cell that is both today and in the
     * current month; returns the first match in pre-order, or null.
     */
    private static CalendarCellView today(View view) {
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isToday() && ((CalendarCellView) view).isCurrentMonth()) {
            return (CalendarCellView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarCellView found = today(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first view of the given type in pre-order, starting with the view itself, or
     * null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
