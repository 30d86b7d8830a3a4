/*
 * Runs the meeting SDK's open login API with LoginSdkStandIn shadowing the native login library.
 * setUp resets the known accounts and starts the SDK. tearDown clears the login cache, the sticky
 * EventBus events and the error handlers, so no test sees another's state. Helpers make the
 * callback API blocking: login and logout record "success" or "code desc" and waitFor polls the
 * list, lastRecord reads the saved records the same way, and network fakes Wi-Fi on both contexts
 * and broadcasts the change. The tests cover sign-in, refusals, sign-out, kick-out, reconnection
 * and foreground changes, and check LoginStatusCache, the sticky SipState and the saved records.
 */
package com.huawei.cloudlink.openapi;

import static com.drarezo.contacts.ContactsAndMeServers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.huaweimeeting.MeetingEntryTest;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.network.NetworkChangeReceiver;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import loginlogic.LOGINLOGIC_E_ERR_ID;
import loginlogic.LoginSdkStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Signing in to the meeting service and keeping the session: the SDK's open API over
 * the login engine, whose native SDK is the stand-in LoginSdkStandIn (its login server knows zhangsan).
 */
@RunWith(RobolectricTestRunner.class)
// The actions' EventBus subscribers are anonymous classes, which ART lets EventBus call and the JVM does not:
// instrumented, they are public here too.
@Config(application = Application.class,
        instrumentedPackages = {"com.branoro.huaweimeeting", "com.huawei.cloudlink.openapi.api.action"},
        shadows = loginlogic.LoginSdkStandIn.class)
public class MeetingLoginTest {
    // This is the Robolectric application, set in setUp after the SDK has started.
    private Application app;

    @Before
    public void setUp() {
        // Resetting before adding means the test account is the only one the login engine knows at
        // the start of each test.
        LoginSdkStandIn.reset();
        LoginSdkStandIn.addAccount("zhangsan", "Secret123");
        // The SDK is started before any HWMSdk call the tests make.
        MeetingEntryTest.startMeetingSdk();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        LoginSdkStandIn.reset();
        // The cache is emptied and the sticky SipState removed. A leftover event would otherwise
        // satisfy the next test's waits too early.
        LoginStatusCache.setLoginAccountInfo(null);
        LoginStatusCache.resetLoginStatus();
        EventBus.getDefault().removeAllStickyEvents();
        // Handlers set by one test would otherwise be called during later tests.
        HWMSdk.getSdkConfig().setAccountLockedHandle(null).setAccountOrPasswordErrorHandle(null);
    }

    @Test
    public void anAccountSignsInWithItsPasswordAndIsKeptForTheNextStart() throws Exception {
        // login returns the recorded outcomes as list text, so "[success]" means exactly one
        // success and no failure.
        assertEquals("[success]", login("zhangsan", "Secret123"));

        assertTrue(LoginStatusCache.isLogin());
        // SipState is posted sticky, so it can be read after the login has finished.
        assertTrue(EventBus.getDefault().getStickyEvent(SipState.class).isCallEnable());
        // The account is kept for signing in by itself at the next start.
        ScheduleAndServicesServers.waitFor(() -> lastRecord() != null && lastRecord().isIsAutoLogin());
        assertEquals("zhangsan", lastRecord().getDisplayAccount());
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsReasonAndTheNextTryIsLetThrough() throws Exception {
        // The expected code is the enum constant's ordinal, and the description reported with it
        // is the constant's name.
        int wrong = LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_ACCOUNT_OR_PASSWORD_ERROR.ordinal();
        assertEquals("[" + wrong + " LOGINLOGIC_E_ERR_ACCOUNT_OR_PASSWORD_ERROR]", login("zhangsan", "secret123"));
        assertEquals(Error.Login_ERR_ACCOUNT_OR_PASSWORD_ERROR, HWMBizSdk.getLoginApi().convertErrorCodeToUI(wrong));
        assertFalse(LoginStatusCache.isLogin());
        // A password longer than 32 characters never reaches the login server.
        assertEquals("[2 密码不合法]", login("zhangsan", "123456789012345678901234567890123"));

        assertEquals("[success]", login("zhangsan", "Secret123"));
    }

    @Test
    public void signingOutEndsTheSessionAndItsAutomaticSignIn() throws Exception {
        login("zhangsan", "Secret123");

        List<String> heard = new ArrayList<>();
        // logout answers asynchronously into the same kind of collector and is awaited before the
        // checks.
        HWMSdk.getOpenApi(app).logout(callback(heard));
        ScheduleAndServicesServers.waitFor(() -> !heard.isEmpty());

        assertEquals("[success]", heard.toString());
        assertFalse(LoginStatusCache.isLogin());
        assertFalse(LoginStatusCache.hasAccountInfo());
        // No record is left that would sign in by itself at the next start.
        LoginRecord last = lastRecord();
        assertTrue(last == null || !last.isIsAutoLogin());
        heard.clear();
        // A second logout with no session fails with Logout_ERR_HasNotLogin's code and message.
        HWMSdk.getOpenApi(app).logout(callback(heard));
        ScheduleAndServicesServers.waitFor(() -> !heard.isEmpty());
        assertEquals("[" + Error.Logout_ERR_HasNotLogin.getCode() + " " + Error.Logout_ERR_HasNotLogin.getMessage()
                + "]", heard.toString());
    }

    @Test
    public void anotherAccountSignedInAfterASignOutIsKeptForTheNextStart() throws Exception {
        // A second account is registered with the login engine so it can sign in after the first
        // signs out.
        LoginSdkStandIn.addAccount("lisi", "Secret456");
        login("zhangsan", "Secret123");
        List<String> heard = new ArrayList<>();
        HWMSdk.getOpenApi(app).logout(callback(heard));
        ScheduleAndServicesServers.waitFor(() -> !heard.isEmpty());

        assertEquals("[success]", login("lisi", "Secret456"));
        try {
            // The signed-out account's record, written again without automatic sign-in, still reads back beside it.
            ScheduleAndServicesServers.waitFor(() -> lastRecord() != null && lastRecord().isIsAutoLogin());
            assertEquals("lisi", lastRecord().getDisplayAccount());
        } finally {
            // The other tests read the last record as zhangsan's (records are kept under the login's uuid).
            List<Boolean> deleted = new ArrayList<>();
            // The key is nameUUIDFromBytes of the account's UTF-8 bytes (a type 3 UUID), the same
            // key the record was saved under. The delete is awaited so it finishes before
            // tearDown.
            new LoginSettingImpl(app).deleteLoginRecord(
                    UUID.nameUUIDFromBytes("lisi".getBytes(StandardCharsets.UTF_8)).toString()).subscribe(deleted::add);
            ScheduleAndServicesServers.waitFor(() -> !deleted.isEmpty());
        }
    }

    @Test
    public void anAccountSignedInElsewhereIsSignedOutHere() throws Exception {
        login("zhangsan", "Secret123");

        // A sign-in elsewhere by a different account is ignored: after idling, the account info is
        // still held.
        LoginSdkStandIn.signInElsewhere("lisi");
        idle();
        assertTrue(LoginStatusCache.hasAccountInfo());

        LoginSdkStandIn.signInElsewhere("zhangsan");
        // Only a kick-out of the signed-in account itself clears the account info and turns off
        // automatic sign-in.
        ScheduleAndServicesServers.waitFor(() -> !LoginStatusCache.hasAccountInfo());
        ScheduleAndServicesServers.waitFor(() -> {
            LoginRecord last = lastRecord();
            return last == null || !last.isIsAutoLogin();
        });
        // This passes with no SipState event at all or with one whose calls are disabled.
        assertFalse(EventBus.getDefault().getStickyEvent(SipState.class) != null
                && EventBus.getDefault().getStickyEvent(SipState.class).isCallEnable());
    }

    @Test
    public void theSessionGoesDownWithTheNetworkAndSignsInAgainWhenItIsBack() throws Exception {
        login("zhangsan", "Secret123");
        // The receiver lives in a static field that outlives a test. It is nulled first so
        // registerReceiver registers one on this test's application.
        ReflectionHelpers.setStaticField(NetworkChangeReceiver.class, "receiver", null);
        NetworkChangeReceiver.registerReceiver(app);

        network(false);
        // Going offline must drop both the login state and the ability to call.
        ScheduleAndServicesServers.waitFor(() -> !LoginStatusCache.isLogin() && !EventBus.getDefault().getStickyEvent(SipState.class).isCallEnable());

        network(true);
        ScheduleAndServicesServers.waitFor(() -> LoginStatusCache.isLogin() && EventBus.getDefault().getStickyEvent(SipState.class).isCallEnable());
    }

    @Test
    public void aChangedPasswordOrALockedAccountIsReportedWhenTheSessionSignsInAgain() throws Exception {
        List<String> told = new ArrayList<>();
        HWMSdk.getSdkConfig()
                .setAccountOrPasswordErrorHandle(state -> told.add("password"))
                .setAccountLockedHandle(state -> told.add("locked"));
        login("zhangsan", "Secret123");
        ReflectionHelpers.setStaticField(NetworkChangeReceiver.class, "receiver", null);
        NetworkChangeReceiver.registerReceiver(app);

        // addAccount with an existing name changes that account's password. The automatic re-login
        // after the network returns uses the old one and is refused, so only the password handler
        // runs.
        LoginSdkStandIn.addAccount("zhangsan", "Changed456");
        network(false);
        network(true);
        ScheduleAndServicesServers.waitFor(() -> !told.isEmpty());
        assertEquals("[password]", told.toString());

        told.clear();
        // The account info is cleared and the old password restored, so the fresh login below
        // succeeds before the lock.
        LoginStatusCache.setLoginAccountInfo(null);
        LoginSdkStandIn.addAccount("zhangsan", "Secret123");
        login("zhangsan", "Secret123");
        // Locking the account makes the next automatic re-login fail, and only the locked handler
        // runs.
        LoginSdkStandIn.lockAccount("zhangsan");
        network(false);
        network(true);
        ScheduleAndServicesServers.waitFor(() -> !told.isEmpty());
        assertEquals("[locked]", told.toString());
    }

    @Test
    public void theAppLeavingTheScreenAndComingBackIsToldToTheMeetingSdkAndTheSessionRegistersAgain() throws Exception {
        // A device creates the manifest's providers at process start; Robolectric creates one only when it is asked
        // for, so the host's part is done here: the lifecycle AAR's initializer, which starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        login("zhangsan", "Secret123");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        try {
            assertTrue(ConfUIConfig.getInstance().isForeground());

            // Pausing and stopping the only activity leaves the process with no started screen.
            screen.pause().stop();
            // The process counts as stopped 700 ms after its last screen stops.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            assertFalse(ConfUIConfig.getInstance().isForeground());

            // Only what coming back brings is heard: the login engine registers the session again for calls.
            EventBus.getDefault().removeStickyEvent(SipState.class);
            screen.start().resume();
            assertTrue(ConfUIConfig.getInstance().isForeground());
            ScheduleAndServicesServers.waitFor(() -> EventBus.getDefault().getStickyEvent(SipState.class) != null
                    && EventBus.getDefault().getStickyEvent(SipState.class).isCallEnable());
        } finally {
            // The process is left stopped (ProcessLifecycleOwner is one per process).
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
    }

        // The callback fires once, either success or failure, so the wait ends after one entry.
        // The text is then "[success]" or "[code desc]".
        private String login(String account, String password) throws Exception {
        List<String> heard = new ArrayList<>();
        HWMSdk.getOpenApi(app).login(new LoginParam().setAccount(account).setPassword(password), callback(heard));
        ScheduleAndServicesServers.waitFor(() -> !heard.isEmpty());
        return heard.toString();
    }

    /** The last login record kept for the next start, or null (the query answers on the main thread). */
    private LoginRecord lastRecord() throws Exception {
        List<List<LoginRecord>> answer = new ArrayList<>();
        // The query answers through a subscription. An empty list gives null, and otherwise the
        // last element is taken as the latest record.
        LoginSettingImpl.getInstance(HWMBizSdk.getApplication()).queryAllLoginRecord().subscribe(answer::add);
        ScheduleAndServicesServers.waitFor(() -> !answer.isEmpty());
        return answer.get(0).isEmpty() ? null : answer.get(0).get(answer.get(0).size() - 1);
    }

    /** The device's network: Wi-Fi with an address, or none (as both the SDK's and this test's context see it). */
    private void network(boolean up) {
        // Both branches describe a Wi-Fi network. They differ only in detailed state, availability
        // and state.
        NetworkInfo info = up
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        false, NetworkInfo.State.DISCONNECTED);
        // The type and subtype names are set by reflection, so the NetworkInfo reports WIFI and an
        // empty subtype.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        ReflectionHelpers.setField(info, "mSubtypeName", "");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        try {
            // getByName on a numeric address does no lookup, so the exception is not expected and
            // is rethrown as an AssertionError.
            shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        } catch (java.net.UnknownHostException e) {
            throw new AssertionError(e);
        }
        // The same network state is set through each context's connectivity and Wi-Fi services.
        for (Context context : new Context[] {app, HWMSdk.getApplicationContext()}) {
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
            shadowOf((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .setConnectionInfo(wifi);
        }
        // The broadcast reaches the registered NetworkChangeReceiver, and idle runs its work
        // before returning.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    // The callback is generic over the result type, so one collector serves both login and logout.
    // A failure is recorded as the code, a space and the description.
    private static <T> HwmCallback<T> callback(List<String> heard) {
        return new HwmCallback<T>() {
            @Override
            public void onSuccess(T result) {
                heard.add("success");
            }

            @Override
            public void onFailed(int code, String desc) {
                heard.add(code + " " + desc);
            }
        };
    }

}
