/*
 * Loads OrganizationUser objects through Glide, using a user URI built by McUri. The app's Glide
 * module is relied on to register a loader that reads the organisation database. App adds
 * IOrgContext values to the signed-in test application so that database can be opened. load()
 * submits the request, blocks on a background thread, and meanwhile pumps the main looper on the
 * test thread until the result is done. A stored person comes back with their data; an unknown uid
 * comes back with only the uid set.
 */
package com.branoro.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branoro.IOrgContext;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.model.OrganizationUser;
import com.branoro.other.SignedInTestApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.drarezo.http.rx.AbsRequestReLoginFunction;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/** Glide loads a person (mc://user/info) from the organisation kept on the device, through the app's module. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserUriLoaderTest.App.class)
public class UserUriLoaderTest {

    /** Signed in, with an organisation store. */
    public static class App extends SignedInTestApplication implements IOrgContext {
        /**
         * Fixed sign-in values; the employee id selects the database file that both the test and
         * the loader open.
         */
        @Override public String getBaseAppKey() { return "key"; }
        @Override public String getAccessToken() { return "token"; }
        @Override public String getUid() { return "zhang"; }
        @Override public String getEmpId() { return "e42"; }
        @Override public String getOrgServerUrl() { return "http://127.0.0.1:18080/contacts/"; }
        @Override public int getOrgVersion() { return 2; }
        @Override public String getContactAccessList() { return null; }
        @Override public boolean isDebug() { return true; }
        @Override public AbsRequestReLoginFunction getReLoginFunction() {
            return new AbsRequestReLoginFunction() {
                @Override public Observable<?> reLogin() { return Observable.just(true); }
            };
        }
    }

    /**
     * A single worker whose only job is to block on Glide's future, so the test thread stays free
     * to run the main looper.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @After
    public void close() {
        // shutdownNow interrupts a worker still waiting, and the helper is closed so the next test
        // opens the database again.
        background.shutdownNow();
        OrgDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).close();
    }

    private OrganizationUser load(String uid) throws Exception {
        FutureTarget<OrganizationUser> target = Glide.with(RuntimeEnvironment.getApplication()).as(OrganizationUser.class)
                .load(McUri.toGetUserUri("k1", "2", uid)).submit();
        // The wait is capped at 5 seconds; on timeout, target.get throws, and result.get then
        // reports it wrapped in an ExecutionException.
        Future<OrganizationUser> result = background.submit(() -> target.get(5, TimeUnit.SECONDS));
        // Pumping the main looper every 5 ms lets the callbacks Glide posts there run, which the
        // background wait needs in order to finish.
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return result.get();
    }

    @Test
    public void knownPersonComesWithTheirDataUnknownOneWithTheUidOnly() throws Exception {
        // The row is written straight through the ORM DAO so that the loader reads the same
        // database file.
        OrgDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getDao(OrganizationUser.class)
                .create(new Gson().fromJson("{\"uid\":\"li\",\"appkey\":\"k1\",\"cn\":\"李四\"}", OrganizationUser.class));

        assertEquals("李四", load("li").getCn());
        // wang is not stored, yet the load still returns an object rather than failing.
        OrganizationUser unknown = load("wang");
        assertEquals("wang", unknown.getUid());
        assertNull(unknown.getCn());
    }
}
