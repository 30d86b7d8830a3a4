/*
 * Starts the contact card service with a phone number and watches the views it adds to the window
 * manager through Robolectric's window manager shadow. The colleague is written straight into the
 * organisation database. The card is filled in off the main thread, so the test idles the main
 * looper until a view appears or about two seconds pass.
 */
package com.branoro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.branoro.IOrgContext;
import com.branoro.connect.R;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.model.OrganizationUser;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.http.rx.AbsRequestReLoginFunction;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import io.reactivex.Observable;

/** Floating contact card: a call from a colleague's number shows their card over other apps; its close button takes it away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactCardServiceTest.App.class)
public class ContactCardServiceTest {

    /**
     * An application that is also the organisation context. It supplies a fixed user "u1",
     * employee "e1", a local server address and a re-login step that succeeds at once with true.
     */
    public static class App extends SignedInTestApplication implements IOrgContext {
        @Override public String getUid() { return "u1"; }
        @Override public String getEmpId() { return "e1"; }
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
     * Closes the database helper after each test.
     */
    @After
    public void close() {
        OrgDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void colleaguesNumberShowsTheirCardUntilClosed() throws Exception {
        // The mobile number stored here is the one passed to the service below, which is how the
        // caller is matched to this colleague.
        OrgDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getDao(OrganizationUser.class)
                .create(new Gson().fromJson("{\"uid\":\"li\",\"appkey\":\"k1\",\"cn\":\"Li Si\",\"departmentname\":\"Sales\",\"positionname\":\"Lead\",\"mobile\":\"13800000001\"}", OrganizationUser.class));
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as a system start
        // would.
        Robolectric.buildService(ContactCardService.class,
                new Intent().putExtra(ContactCardService.EXTRA_PHONE_NUMBER, "13800000001")).create().startCommand(0, 1);
        List<View> shown = views(windows);
        // Up to 100 rounds of 20 ms, idling the main looper each time so that work posted from a
        // background thread can add the card.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            shown = views(windows);
        }
        assertEquals(1, shown.size());
        View card = shown.get(0);
        assertEquals("Li Si", ((TextView) card.findViewById(R.id.profile_name)).getText().toString());
        // The position line joins the department and the position name with a hyphen.
        assertEquals("Sales-Lead", ((TextView) card.findViewById(R.id.profile_position)).getText().toString());

        card.findViewById(R.id.action_close).performClick();
        // The view is gone right after the click, with no looper idle in between.
        assertTrue(views(windows).isEmpty());
    }

    /** Restarted by the system after it was killed, the service gets no intent and shows no card. */
    @Test
    public void aRestartWithoutAnIntentShowsNoCard() throws Exception {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // onStartCommand is called directly with a null intent, the way a restart after the system
        // killed the service delivers it.
        Robolectric.buildService(ContactCardService.class).create().get().onStartCommand(null, 0, 1);
        // Lets any posted work run, so an empty list means no card was added at all.
        ShadowLooper.idleMainLooper();
        assertTrue(views(windows).isEmpty());
    }

    private static List<View> views(WindowManager windows) {
        // Lists the views currently added to this window manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }
}
