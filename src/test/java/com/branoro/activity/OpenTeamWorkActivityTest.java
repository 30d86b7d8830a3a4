/*
 * Signs in to the local contacts and chat servers, creates a chat group, stores two organization
 * users, then opens the team-work screen for that group. Once the screen's tips dialog has closed,
 * the open button is pressed. The test then polls the team-work server until a board exists under
 * the group's team id, and checks its name, creator and members. The chat connection and the
 * database helper used for the member rows are closed after each test.
 */
package com.branoro.activity;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.branoro.connect.R;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.model.OrganizationUser;
import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.StatusCode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Open team work: the group's owner opens it, and the team-work server keeps the board with the group's members. */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsAndMeServers.App.class)
public class OpenTeamWorkActivityTest {
    @Before
    public void signIn() throws Exception {
        ContactsAndMeServers.signIn();
        MIMClient.builder(RuntimeEnvironment.getApplication()).appkey("test-app").msgServer("127.0.0.1").msgPort(ContactsAndMeServers.chat.imPort)
                .fileServer("127.0.0.1").filePort(ContactsAndMeServers.chat.filePort).init();
        MIMClient.connect(MIMSdkOption.builder().username(ContactsAndMeServers.USER).empId("e-demo").accessToken("t").build());
        waitFor(() -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
    }

    @After
    public void signOut() {
        MIMClient.disconnect();
        OrgDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void theOwnerOpensTeamWorkWithTheGroupsMembers() throws Exception {
        // li is the one listed member. The group's team id keys both the screen's SID_EXTRA and
        // the board lookup on the server.
        TeamInfo group = GroupManager.get().create(new String[]{"li"}, "", "", "", ContactsAndMeServers.USER, "Sales board");
        // Rows for demo and li are parsed from JSON with Gson and stored through the
        // OrganizationUser DAO; the board later carries a userName next to li's userId.
        for (String user : new String[]{"{\"uid\":\"demo\",\"cn\":\"Demo User\"}", "{\"uid\":\"li\",\"cn\":\"Li Si\"}"}) {
            OrgDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getDao(OrganizationUser.class)
                    .create(new Gson().fromJson(user, OrganizationUser.class));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenTeamWorkActivity.class)
                .putExtra(OpenTeamWorkActivity.SID_EXTRA, group.getTeam_id()).putExtra(OpenTeamWorkActivity.NAME_EXTRA, "Sales board");
        OpenTeamWorkActivity activity = Robolectric.buildActivity(OpenTeamWorkActivity.class, intent).setup().get();
        Button open = activity.findViewById(R.id.ok_btn);
        // Waits for the tips dialog to close, after which the button is expected to be enabled and
        // labelled label_open_team_work.
        waitFor(() -> !activity.getTipsDialogDelegate().isShowing());
        assertTrue(open.isEnabled());
        assertEquals(activity.getString(R.string.label_open_team_work), open.getText().toString());

        open.performClick();
        // The board appears on the server only after the click, so it is polled by the group's
        // team id.
        waitFor(() -> ContactsAndMeServers.teamWork.getBoard(group.getTeam_id()) != null);
        JsonObject board = ContactsAndMeServers.teamWork.getBoard(group.getTeam_id());
        assertEquals("Sales board", board.getAsJsonObject("info").get("teamName").getAsString());
        assertEquals("demo", board.getAsJsonObject("info").get("createUserId").getAsString());
        // The members JSON must contain li with a userName key; the whole board is printed as the
        // failure message.
        assertTrue(board.toString(), board.get("members").toString().contains("\"userId\":\"li\",\"userName\":\""));
        // The screen is expected to finish and report isShowing as false once the board exists.
        waitFor(() -> activity.isFinishing() && !activity.isShowing());
    }
}
