/*
 * Exercises the app's user DAO from OrgDaoFactory over the organisation database. Before each
 * test, two rows for uid li are written straight through the ORM DAO, one with appkey k1 and one
 * with k2. The tests cover lookups by uid with and without an appkey, lookups by phone, and
 * updates of photo and signature as seen through the DAO's cache. The helper is closed after each
 * test.
 */
package com.branoro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.branoro.database.dao.OrganizationUserDao;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationUser;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The people of the organisation kept on the device, as the screens look them up and change them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OrgDatabaseHelperTest.OrgApp.class)
public class OrganizationUserDaoTest {
    private Application app;
    private OrganizationUserDao dao;

    @Before
    public void keepTwoPeople() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Dao<OrganizationUser, Integer> users = OrgDatabaseHelper.getHelper(app).getDao(OrganizationUser.class);
        Gson gson = new Gson();
        // The first row has an employee number e7 and a mobile number, but no telephone.
        users.create(gson.fromJson("{\"uid\":\"li\",\"appkey\":\"k1\",\"cn\":\"李四\",\"employeenumber\":\"e7\",\"mobile\":\"13800000001\"}", OrganizationUser.class));
        // The second row has the same uid and a different appkey and name, and only a telephone
        // number.
        users.create(gson.fromJson("{\"uid\":\"li\",\"appkey\":\"k2\",\"cn\":\"李四(二)\",\"telephonenumber\":\"0571-1234\"}", OrganizationUser.class));
        dao = OrgDaoFactory.getUserDao(app);
    }

    @After
    public void close() {
        // The helper is closed after each test; the next setUp fetches it again through getHelper.
        OrgDatabaseHelper.getHelper(app).close();
    }

    @Test
    public void lookUpByUidAppKeyAndPhone() {
        assertEquals("李四(二)", dao.searchUserByUid("li", "k2").getCn());
        // With a null appkey a row is still found by uid alone; only the uid is checked, since
        // both rows carry li.
        assertEquals("li", dao.searchUserByUid("li", null).getUid());
        assertNull(dao.searchUserByUid("wang", null));
        // An empty uid finds nothing, even with an appkey that exists.
        assertNull(dao.searchUserByUid("", "k1"));
        // A phone lookup matches either the mobile field (k1's row) or the telephone field (k2's
        // row).
        assertEquals("k1", dao.queryForPhoneNumber("13800000001").getAppkey());
        assertEquals("k2", dao.queryForPhoneNumber("0571-1234").getAppkey());
        assertNull(dao.queryForPhoneNumber("110"));
    }

    @Test
    public void changesReachTheCachedPerson() {
        assertNull(dao.getUserFromCache("li", "k1").getPhoto());
        dao.updateUserPhoto("li", "k1", "http://127.0.0.1/p.png");
        // The signature is keyed by employee number and appkey rather than uid, yet it still shows
        // on the cached li/k1 person.
        dao.updateUserSignature("e7", "k1", "hello");
        OrganizationUser user = dao.getUserFromCache("li", "k1");
        assertEquals("http://127.0.0.1/p.png", user.getPhoto());
        assertEquals("hello", user.getSignature());
        // Only the k1 row got the photo, so the updates apply to one uid and appkey pair.
        assertNull(dao.searchUserByUid("li", "k2").getPhoto());
    }
}
