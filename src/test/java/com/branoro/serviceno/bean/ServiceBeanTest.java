/*
 * A Robolectric test of ServiceBean's follow, reload and leave calls against the service test
 * server and the local ServiceDao store. After each call it polls until both the server's follow
 * state for user "u1" and the stored row's isHasSubed flag agree. It also covers an unknown sid,
 * which leaves the server unchanged and shows a toast. The @Before hook logs out so that each test
 * starts from a new client.
 */
package com.branoro.serviceno.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branoro.commonui.CommonApplication;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.server.ServiceNoServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ServiceBeanTest {

    /**
     * Builds an account carrying only its sid, which is what the subscribe calls below need in
     * order to find it on the server.
     */
    private static ServiceInfo account(int sid) {
        ServiceInfo info = new ServiceInfo();
        info.setSid(sid);
        return info;
    }

    @Before
    public void forgetEarlierUser() {
        // the client is kept from the first use, with the address of an earlier test's server
        ServiceBean.doLogout();
    }

    @Test
    public void followingAndLeavingAnAccountKeepTheServerAndTheLocalStoreInStep() throws Exception {
        final ServiceNoServer server = ScheduleAndServicesServers.serviceNo();
        server.publish("{\"sid\":41,\"title\":\"Canteen\",\"summary\":\"Menus\"}", null, Collections.singletonMap("welcome", "Hello"));
        final ServiceDao dao = new ServiceDao(CommonApplication.getAppContext());
        final boolean[] done = {false};
        // The callback runs after the follow has been recorded, so the server and store checks
        // that follow it need no further wait.
        ServiceBean.getInstance().addSubscribe(account(41), () -> done[0] = true);
        ScheduleAndServicesServers.waitFor(() -> done[0]);
        assertTrue(server.follows("u1", 41));
        // The server keeps the welcome reply as the account's first message, with its text under
        // "data".
        assertEquals("Hello", server.getMessages(41).get(0).get("data").getAsString());
        assertTrue(dao.queryForSid(41).isHasSubed());

        // loadService refreshes the stored accounts from the server asynchronously, so the stored
        // title is polled rather than read at once.
        ServiceBean.getInstance().loadService();
        // the server may keep accounts that earlier tests followed
        ScheduleAndServicesServers.waitFor(() -> "Canteen".equals(dao.queryForSid(41).getTitle()));
        // For the title "Canteen" the stored letter is "CANTEEN".
        assertEquals("CANTEEN", dao.queryForSid(41).getLetter());

        // The row passed here is the one re-read from the store, not the bare account built for
        // the subscribe call.
        ServiceBean.getInstance().delSubscribe(dao.queryForSid(41));
        ScheduleAndServicesServers.waitFor(() -> !server.follows("u1", 41) && !dao.queryForSid(41).isHasSubed());

        // Sid 99 was never published and no callback is given, so the only signal to wait for is
        // the toast.
        ServiceBean.getInstance().addSubscribe(account(99));
        ScheduleAndServicesServers.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no such service account", ShadowToast.getTextOfLatestToast());
        assertFalse(server.follows("u1", 99));
    }
}
