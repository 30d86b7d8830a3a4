/*
 * Checks that the organisation database helper, obtained through an application implementing
 * IOrgContext, keeps users in a database file named after the signed-in employee. OrgApp returns
 * fixed sign-in values and is also used by other tests through @Config. The test writes a user
 * parsed from server-style JSON, reads it back by uid and checks the mapped getters and the file
 * name. It also checks that a second table is created empty.
 */
package com.branoro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branoro.IOrgContext;
import com.branoro.model.ContactGroup;
import com.branoro.model.OrganizationUser;
import com.drarezo.http.rx.AbsRequestReLoginFunction;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import java.util.List;

import io.reactivex.Observable;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = OrgDatabaseHelperTest.OrgApp.class)
public class OrgDatabaseHelperTest {

    /** An app signed in as employee "e42". */
    public static class OrgApp extends Application implements IOrgContext {
        @Override public String getBaseAppKey() { return "key"; }
        @Override public String getAccessToken() { return "token"; }
        @Override public String getUid() { return "zhang"; }
        /**
         * The employee id goes into the database file name, which is why the test expects
         * contacts_e42.db.
         */
        @Override public String getEmpId() { return "e42"; }
        /**
         * A loopback address; nothing in this test answers on it, and the test only writes and
         * reads the local database.
         */
        @Override public String getOrgServerUrl() { return "http://127.0.0.1:18080/contacts/"; }
        @Override public int getOrgVersion() { return 2; }
        @Override public String getContactAccessList() { return null; }
        @Override public boolean isDebug() { return true; }
        /**
         * Re-login succeeds at once with a single true, so no network is needed.
         */
        @Override public AbsRequestReLoginFunction getReLoginFunction() {
            return new AbsRequestReLoginFunction() {
                @Override public Observable<?> reLogin() { return Observable.just(true); }
            };
        }
    }

    @Before
    public void forgetHelper() {
        // one helper per process: an earlier test's is open on another employee's file
        ReflectionHelpers.setStaticField(OrgDatabaseHelper.class, "helper", null);
    }

    @Test
    public void usersFromTheServerAreKeptInTheSignedInEmployeesDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OrgDatabaseHelper helper = OrgDatabaseHelper.getHelper(app);
        Dao<OrganizationUser, Integer> users = helper.getDao(OrganizationUser.class);
        // The JSON keys are the server's field names; the assertions below show cn read by
        // getName, uid by getOrgId, and gender "1" giving isMale true.
        users.create(new Gson().fromJson("{\"uid\":\"li\",\"cn\":\"李四\",\"deptId\":\"d7\",\"gender\":\"1\"}", OrganizationUser.class));

        List<OrganizationUser> found = users.queryForEq("uid", "li");
        assertEquals(1, found.size());
        assertEquals("李四", found.get(0).getName());
        assertEquals("li", found.get(0).getOrgId());
        assertEquals("d7", found.get(0).getDeptId());
        assertTrue(found.get(0).isMale());
        // The file name carries the employee id from OrgApp, so users of different employees go to
        // different files.
        assertTrue(app.getDatabasePath("contacts_e42.db").exists());
        Dao<ContactGroup, Integer> groups = helper.getDao(ContactGroup.class);
        // The group table exists once the helper is open even though nothing was written, so its
        // count is 0 rather than an error.
        assertEquals(0, groups.countOf());
    }
}
