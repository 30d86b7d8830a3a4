/*
 * Tests the send step of making a packet. For a Direct packet, the send button opens a member
 * chooser for the group. The test loads four members from the test application's GROUPS and checks
 * the search filter, the refusal to pick the sender, and the limit of two choices. It then hands
 * the chosen jids back to the pack screen, which finishes with the group's jid. For the Lucky
 * type, send returns the chat at once, and a leader's pack screen does not show the send button.
 */
package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.branoro.commonui.model.UserInfo;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.type.LMType;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class PackActivityTest {

    /**
     * A minimal member holding only a uid and a display name built from it.
     */
    private static UserInfo user(String uid) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setCn("Name " + uid);
        return user;
    }

    @Test
    public void directPackChoosesExactlyQuantityMembersButNotTheSender() throws Exception {
        // u1 stands for the signed-in sender at grid position 0, which is why picking it is
        // refused below.
        SignedInTestApplication.GROUPS.put("g1", new ArrayList<UserInfo>(Arrays.asList(user("u1"), user("u2"), user("u3"), user("u4"))));
        Intent start = new Intent().putExtra("type", LMType.Direct).putExtra("jid", "g1").putExtra("quantity", 2);
        PackActivity pack = Robolectric.buildActivity(PackActivity.class, start).setup().get();
        ScheduleAndServicesServers.click(pack.findViewById(R.id.lm_pack_ok_send));
        ShadowActivity.IntentForResult chooserStart = shadowOf(pack).getNextStartedActivityForResult();
        assertEquals(ChooseContactGroupActivity.class.getName(), chooserStart.intent.getComponent().getClassName());

        final ChooseContactGroupActivity chooser = Robolectric.buildActivity(ChooseContactGroupActivity.class, chooserStart.intent).setup().get();
        final GridView grid = ((PullToRefreshGridView) chooser.findViewById(R.id.gv_members)).getRefreshableView();
        // Members arrive after the chooser starts, so the grid is polled until all four are shown.
        ScheduleAndServicesServers.waitFor(() -> grid.getAdapter().getCount() == 4);
        EditText search = chooser.findViewById(R.id.search_tv);
        search.setText("u3");
        // Searching for u3 leaves one member, and clearing the search brings back all four.
        assertEquals(1, grid.getAdapter().getCount());
        search.setText("");
        assertEquals(4, grid.getAdapter().getCount());
        Button sure = chooser.findViewById(R.id.btn_sure);
        grid.performItemClick(null, 0, 0);
        assertEquals(chooser.getString(R.string.lm_tips_cannot_myself), ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 1, 1);
        // One pick out of the quantity of 2 is not enough, so the confirm button stays disabled.
        assertFalse(sure.isEnabled());
        grid.performItemClick(null, 3, 3);
        grid.performItemClick(null, 2, 2);
        // u4 at position 3 completes the two picks, so u3 at position 2 is refused with the limit
        // toast, formatted with 2.
        assertEquals(String.format(chooser.getString(R.string.lm_tips_choose_limit), 2), ShadowToast.getTextOfLatestToast());
        assertTrue(sure.isEnabled());
        ScheduleAndServicesServers.click(sure);
        Intent chosen = shadowOf(chooser).getResultIntent();
        // Only u2 and u4 come back, in that order, showing that neither refused pick was added.
        assertArrayEquals(new String[]{"u2", "u4"}, chosen.getStringArrayExtra("jids"));

        // Robolectric does not deliver a started activity's result by itself, so the chooser's
        // result is handed to the pack screen here.
        shadowOf(pack).receiveResult(chooserStart.intent, Activity.RESULT_OK, chosen);
        assertTrue(pack.isFinishing());
        assertEquals("g1", shadowOf(pack).getResultIntent().getStringExtra("jid"));
    }

    @Test
    public void otherPacksReturnTheChatAtOnceAndLeadersCannotSend() throws Exception {
        Intent start = new Intent().putExtra("type", LMType.Lucky).putExtra("jid", "g1").putExtra("quantity", 3);
        PackActivity pack = Robolectric.buildActivity(PackActivity.class, start).setup().get();
        ScheduleAndServicesServers.click(pack.findViewById(R.id.lm_pack_ok_send));
        // A Lucky packet needs no chooser: one click sets RESULT_OK with the chat's jid.
        assertEquals(Activity.RESULT_OK, shadowOf(pack).getResultCode());
        assertEquals("g1", shadowOf(pack).getResultIntent().getStringExtra("jid"));
        PackActivity leader = Robolectric.buildActivity(PackActivity.class, new Intent(start).putExtra("isLeader", true)).setup().get();
        // The same intent with isLeader set builds a screen whose send button is not shown.
        assertFalse(leader.findViewById(R.id.lm_pack_ok_send).isShown());
    }
}
