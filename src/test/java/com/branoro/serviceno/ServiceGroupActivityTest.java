/*
 * Tests the screen listing the accounts the user follows: its count footer, its search,
 * unfollowing through a bottom sheet and keeping that sheet when the screen is recreated. Accounts
 * are published and followed through ServiceBean before the screen opens, and ServiceBean is
 * logged out before each test. Rows are found by laying out the list and searching its view tree
 * for the swipe row with a given name_tv text.
 */
package com.branoro.serviceno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.server.ServiceNoServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ServiceGroupActivityTest {

    /**
     * Publishes the account with no menus and an empty reply map, then follows it through
     * ServiceBean with a bare ServiceInfo that holds only the sid. The callback sets a one-element
     * array because a lambda can only capture effectively final locals. The method returns once
     * that flag is set.
     */
    private static void subscribe(ServiceNoServer server, int sid, String title) throws Exception {
        server.publish("{\"sid\":" + sid + ",\"title\":\"" + title + "\",\"summary\":\"-\"}", null, Collections.<String, String>emptyMap());
        ServiceInfo account = new ServiceInfo();
        account.setSid(sid);
        final boolean[] done = {false};
        ServiceBean.getInstance().addSubscribe(account, () -> done[0] = true);
        ScheduleAndServicesServers.waitFor(() -> done[0]);
    }

    @Before
    public void forgetEarlierUser() {
        // the client and the account store are kept from the first use, by an earlier test's app
        ServiceBean.doLogout();
    }

    /** The list (one search header, one footer row around the accounts) shows the subscribed accounts with their count, the search narrows it, a tap opens the chat. */
    @Test
    public void theSubscribedAccountsAreListedSearchedAndOpened() throws Exception {
        ServiceNoServer server = ScheduleAndServicesServers.serviceNo();
        subscribe(server, 61, "Payroll");
        subscribe(server, 62, "Helpdesk");

        ServiceGroupActivity screen = Robolectric.buildActivity(ServiceGroupActivity.class, new Intent()).setup().visible().get();
        final ExpandableStickyListHeadersListView list = screen.stickyListHeadersListView;
        final TextView footer = screen.findViewById(R.id.footer_tv);
        // the server's list, with titles, replaces the bare accounts the subscriptions stored
        ScheduleAndServicesServers.waitFor(() -> shownRow(list, "Payroll") != null && shownRow(list, "Helpdesk") != null);
        // Matching the pattern first makes a failure print the actual footer text.
        assertTrue(footer.getText().toString(), footer.getText().toString().matches("\\d+ service accounts"));
        // The count takes out the search header and the footer row. For two accounts and nothing
        // else, a count of 4 gives 2.
        int all = (list.getCount() - 2);
        assertEquals(all + " service accounts", footer.getText().toString());

        EditText search = screen.findViewById(R.id.et_search);
        search.setText("Payroll");
        // The search runs on the editor's search action, and the list is narrowed at once, with no
        // wait.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, (list.getCount() - 2));
        // Position 0 is the header, so the only match is at 1.
        assertEquals("Payroll", ((ServiceInfo) list.getItemAtPosition(1)).getTitle());
        assertEquals(View.GONE, footer.getVisibility());

        // Clearing the text and searching again brings back the full count.
        screen.findViewById(R.id.clear).performClick();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(all, (list.getCount() - 2));
    }

    /** The swipe row (R.id.swipe) of the account with this name, once laid out. */
    private static View rowOf(View view, String name) {
        // The cast assumes every swipe row holds a name_tv TextView. The tree is searched
        // depth-first, and the first matching row is returned.
        if (view.getId() == R.id.swipe && name.contentEquals(((TextView) view.findViewById(R.id.name_tv)).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), name);
                if (row != null) return row;
            }
        }
        return null;
    }

    private static View shownRow(View list, String name) {
        // Lays the list out at 480 × 4000 so that its rows exist before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return rowOf(list, name);
    }

    private static Dialog unsubscribeSheet(ServiceGroupActivity screen) {
        // Runs pending main-thread work, so the shown or dismissed state of the sheet's fragment
        // is current.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(UnSubscibeFragment.class.getName());
        // Null once the fragment tagged with the sheet's class name is gone, which is how cancel
        // is checked.
        return sheet == null ? null : sheet.getDialog();
    }

    /** A row's delete asks in a bottom sheet naming the account; cancel keeps it, unfollow ends it on the server and takes the row away. */
    @Test
    public void anAccountIsUnfollowedFromItsRowAfterTheSheetAsks() throws Exception {
        ServiceNoServer server = ScheduleAndServicesServers.serviceNo();
        subscribe(server, 63, "Canteen Board");
        ServiceGroupActivity screen = Robolectric.buildActivity(ServiceGroupActivity.class, new Intent()).setup().visible().get();
        final ExpandableStickyListHeadersListView list = screen.stickyListHeadersListView;
        ScheduleAndServicesServers.waitFor(() -> shownRow(list, "Canteen Board") != null);
        // The full count is kept so the drop by one row can be checked after the unfollow.
        int before = list.getCount();

        shownRow(list, "Canteen Board").findViewById(R.id.del_tv).performClick();
        Dialog sheet = unsubscribeSheet(screen);
        assertTrue(((TextView) sheet.findViewById(R.id.un_sub_tips)).getText().toString().contains("Canteen Board"));
        sheet.findViewById(R.id.cancel).performClick();
        assertEquals(null, unsubscribeSheet(screen));
        // Cancel leaves the follow on the server untouched.
        assertTrue(server.follows("u1", 63));

        shownRow(list, "Canteen Board").findViewById(R.id.del_tv).performClick();
        unsubscribeSheet(screen).findViewById(R.id.un_sub).performClick();
        // Both the server and the list must reflect the unfollow, the list having exactly one row
        // fewer.
        ScheduleAndServicesServers.waitFor(() -> !server.follows("u1", 63) && list.getCount() == before - 1);
        assertEquals(null, shownRow(list, "Canteen Board"));
        // The account is also gone from the subscribed accounts stored on the device.
        assertFalse(new com.branoro.serviceno.dao.ServiceDao(screen).querySubed().stream().anyMatch(info -> info.getSid() == 63));
    }

    /** The sheet the system recreates with the screen (e.g. on rotation) still names the account. */
    @Test
    public void theUnfollowSheetStillNamesTheAccountWhenTheScreenIsRecreated() throws Exception {
        subscribe(ScheduleAndServicesServers.serviceNo(), 64, "Parking Desk");
        ActivityController<ServiceGroupActivity> screen = Robolectric.buildActivity(ServiceGroupActivity.class, new Intent()).setup().visible();
        final ExpandableStickyListHeadersListView list = screen.get().stickyListHeadersListView;
        ScheduleAndServicesServers.waitFor(() -> shownRow(list, "Parking Desk") != null);
        shownRow(list, "Parking Desk").findViewById(R.id.del_tv).performClick();
        // Idles the looper so the sheet is showing before the activity is recreated.
        unsubscribeSheet(screen.get());

        // recreate() destroys the activity and builds it again. The fragment manager restores the
        // sheet, and the name must still come through.
        Dialog sheet = unsubscribeSheet(screen.recreate().get());
        assertTrue(((TextView) sheet.findViewById(R.id.un_sub_tips)).getText().toString().contains("Parking Desk"));
    }
}
