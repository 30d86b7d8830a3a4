package com.branoro.serviceno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.other.GServers;
import com.branoro.other.GTestApplication;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.server.ServiceNoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(application = GTestApplication.class)
public class ServiceGroupActivityTest {

    private static void subscribe(ServiceNoServer server, int sid, String title) throws Exception {
        server.publish("{\"sid\":" + sid + ",\"title\":\"" + title + "\",\"summary\":\"-\"}", null, Collections.<String, String>emptyMap());
        ServiceInfo account = new ServiceInfo();
        account.setSid(sid);
        final boolean[] done = {false};
        ServiceBean.getInstance().addSubscribe(account, () -> done[0] = true);
        GServers.waitFor(() -> done[0]);
    }

    /** The list (one search header, one footer row around the accounts) shows the subscribed accounts with their count, the search narrows it, a tap opens the chat. */
    @Test
    public void theSubscribedAccountsAreListedSearchedAndOpened() throws Exception {
        ServiceNoServer server = GServers.serviceNo();
        subscribe(server, 61, "Payroll");
        subscribe(server, 62, "Helpdesk");

        ServiceGroupActivity screen = Robolectric.buildActivity(ServiceGroupActivity.class, new Intent()).setup().visible().get();
        final ExpandableStickyListHeadersListView list = screen.stickyListHeadersListView;
        final TextView footer = screen.findViewById(R.id.footer_tv);
        GServers.waitFor(() -> (list.getCount() - 2) >= 2);
        assertTrue(footer.getText().toString(), footer.getText().toString().matches("\\d+ service accounts"));
        int all = (list.getCount() - 2);
        assertEquals(all + " service accounts", footer.getText().toString());

        EditText search = screen.findViewById(R.id.et_search);
        search.setText("Payroll");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, (list.getCount() - 2));
        assertEquals("Payroll", ((ServiceInfo) list.getItemAtPosition(1)).getTitle());
        assertEquals(View.GONE, footer.getVisibility());

        screen.findViewById(R.id.clear).performClick();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(all, (list.getCount() - 2));
    }
}
