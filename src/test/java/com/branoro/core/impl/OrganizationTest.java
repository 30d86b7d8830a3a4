/*
 * Exercises the Organization client under Robolectric against a local ContactsServer, seeded once
 * for the class with a root department all, a Sales department under it and one user in all. The
 * test App builds on the org database test application and points the organisation server URL at
 * that server. Organization keeps a single instance in a static field, so org() clears it by
 * reflection before each getInstance, and stopServer clears it again when the class ends. Results
 * come back as observables and are read with blockingFirst.
 */
package com.branoro.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.branoro.database.OrgDatabaseHelper;
import com.branoro.database.OrgDatabaseHelperTest;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.drarezo.contacts.server.ContactsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The organisation client the contacts, chooser and search screens read the tree and people through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OrganizationTest.App.class)
public class OrganizationTest {
    /**
     * Set in startServer and read by App.getOrgServerUrl, so the URL holds only after class setup.
     */
    static ContactsServer server;
    static String base;

    /** Signed in against the contacts server replacement. */
    public static class App extends OrgDatabaseHelperTest.OrgApp {
        @Override public String getOrgServerUrl() { return base + "/contacts/"; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContactsServer();
        // start returns the base URL from which the App builds the contacts path.
        base = server.start(0);
        server.putDept("all", null, "All staff");
        server.putDept("sales", "all", "Sales");
        server.putUser("wang", "Wang Wu", "all", "13900000000");
    }

    /** The one-per-process client holds this test's app, whose server stops: dropped for later tests. */
    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        java.lang.reflect.Field instance = Organization.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The client of this test's app (the one-per-process client may hold another test's app). */
    private static Organization org() throws Exception {
        java.lang.reflect.Field instance = Organization.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Organization.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aDepartmentListsItsSubDepartmentsBeforeItsPeopleAndKeepsThePeople() throws Exception {
        OrganizationDepart all = new OrganizationDepart();
        all.setDeptId("all");
        // The children cursor of all mixes departments and people: two rows, the Sales department
        // first and then Wang Wu.
        Cursor rows = org().getChildrenCursor(OrgRequestHeaderBuilder.min(), all).blockingFirst();
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        // nodeOf turns the current row into a department or a user, so each cast follows the row
        // order.
        assertEquals("Sales", ((OrganizationDepart) Organization.nodeOf(rows)).getName());
        rows.moveToNext();
        assertEquals("Wang Wu", ((OrganizationUser) Organization.nodeOf(rows)).getName());
        // The user fetched from the server is also written to the local org database, where
        // exactly one row has uid wang.
        List<OrganizationUser> kept = OrgDatabaseHelper.getHelper(RuntimeEnvironment.getApplication())
                .getDao(OrganizationUser.class).queryForEq("uid", "wang");
        assertEquals(1, kept.size());

        // The department-only cursor of the same node counts just Sales.
        assertEquals(1, org().getChildrenDeptCursor(all).blockingFirst().getCount());
    }

    @Test
    public void thePathOfADepartmentMakesItsTopTheRootOfTheTree() throws Exception {
        Organization org = org();
        // Before any path is loaded the root has an empty id; loading the path to sales, two
        // entries with Sales last, makes its top department all the root.
        assertEquals("", org.getRoot().getDeptId());
        List<OrganizationDepart> path = org.getDepartments("sales").blockingFirst();
        assertEquals(2, path.size());
        assertEquals("Sales", path.get(1).getName());
        assertEquals("all", org.getRoot().getDeptId());
    }

    @Test
    public void aPersonTheServerDoesNotKnowIsAnErrorWithItsMessage() throws Exception {
        Throwable error = null;
        try {
            // An unknown user makes the observable fail; blockingFirst rethrows it as a
            // RuntimeException, wrapping it when it is checked, so the message is read from the
            // cause when there is one.
            org().getUser(OrgRequestHeaderBuilder.min(), "nobody", "key").blockingFirst();
        } catch (RuntimeException e) {
            error = e.getCause() == null ? e : e.getCause();
        }
        // The server's error text must reach the caller unchanged.
        assertTrue(String.valueOf(error), error != null && "no such person".equals(error.getMessage()));
    }
}
