/*
 * Checks the main screen's dialog button listeners directly, without opening the screen. The two
 * logout listeners are singletons clicked with a null dialog, and their effect is observed as
 * LogoutEvent on the default EventBus. The settings listener is tried on a real AppCompat dialog
 * in a Robolectric activity. The retry listener is tried against a local HTTP sign-in server after
 * a first login.
 */
package com.drarezo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.server.MucServer;
import com.branoro.map.sdk.event.LogoutEvent;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of the main screen's dialogs: log out (kicked, login refused), open the app's
 * system settings, retry the login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDialogListenersTest {
    /**
     * Collected by onEvent while the test is registered; one event per logout click is expected.
     */
    private final List<LogoutEvent> logouts = new ArrayList<>();

    @Subscribe
    public void onEvent(LogoutEvent event) {
        logouts.add(event);
    }

    @Test
    public void kickedAndRefusedSessionsLogOut() {
        EventBus.getDefault().register(this);
        try {
            // A null dialog is passed, so the test holds only if these listeners do not use it.
            KickedDialogLogoutListener.INSTANCE.onClick(null, DialogInterface.BUTTON_POSITIVE);
            MucLoginFailedLogoutListener.INSTANCE.onClick(null, DialogInterface.BUTTON_POSITIVE);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, logouts.size());
    }

    @Test
    public void settingsButtonOpensTheAppDetailsAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is set before the builder runs, since the AppCompat AlertDialog
        // takes its theme from this context.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("m").create();
        dialog.show();

        new OpenAppDetailsListener(activity).onClick(dialog, DialogInterface.BUTTON_POSITIVE);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void retryLogsInAgainOnTheSignInServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the host URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        MucServer server = new MucServer();
        server.attach(http, "/muc/");
        http.start();
        try {
            com.branoro.common.sdk.util.URL.init(RuntimeEnvironment.getApplication(), false);
            MucOption option = new MucOption();
            option.appKey = "test-app";
            option.host = "http://127.0.0.1:" + http.getAddress().getPort() + "/muc/";
            // The login listeners (which store the login) run at once, so the retry finds it stored.
            option.setListenerScheduler(io.reactivex.schedulers.Schedulers.trampoline());
            MucSdk.init(RuntimeEnvironment.getApplication(), option);
            MucSdk.getInstance().pwdLogin("demo", "demo1234").blockingFirst();
            // Exactly one request after the first login, so the second request counted below comes
            // from the retry.
            assertEquals(1, server.getRequests().size());

            // The retry logs in again with what the first login stored.
            ShowFailedDialogRetryListener.INSTANCE.onClick(null, DialogInterface.BUTTON_POSITIVE);

            // Polls up to 100 times, 50 ms apart (about five seconds), running the main looper
            // each time so work posted to it can reach the server.
            for (int i = 0; i < 100 && server.getRequests().size() < 2; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("[POST v1/login, POST v1/login]", server.getRequests().toString());
            // After the retry the SDK still reports that it can log in.
            assertTrue(MucSdk.canLogin());
        } finally {
            // Stopped in finally with no delay, so the port is released even if an assertion
            // fails.
            http.stop(0);
        }
    }
}
