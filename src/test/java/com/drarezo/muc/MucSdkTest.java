/*
 * Exercises MucSdk sign-in flows against a MucServer mounted under /muc/ on a JDK HttpServer bound
 * to a free loopback port and shared by all tests. Before each test the SDK is initialised with
 * that host, an app key and a trampoline listener scheduler. Calling init again in the middle of a
 * test acts as an app restart that reads back the stored login. The tests cover password login,
 * automatic login with the stored token password, a refused automatic login after another device
 * signs in, and clearing the login.
 */
package com.drarezo.muc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;
import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.api.model.UserDetail;
import com.drarezo.muc.server.MucServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

/** The user-centre login (MucSdk over MucCoreImpl/MucStore) against the sign-in replacement. */
@RunWith(RobolectricTestRunner.class)
public class MucSdkTest {
    private static HttpServer http;
    private static MucServer server;
    private static String host;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks the system for a free port, and a backlog of 0 takes the system default; the
        // real port is read back below.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server = new MucServer();
        server.attach(http, "/muc/");
        http.start();
        // The base URL ends in a slash, so relative paths such as v1/login resolve under the /muc/
        // context.
        host = "http://127.0.0.1:" + http.getAddress().getPort() + "/muc/";
    }

    @AfterClass
    public static void stopServer() {
        http.stop(0);
    }

    private Context context;

    @Before
    public void init() {
        context = RuntimeEnvironment.getApplication();
        com.branoro.common.sdk.util.URL.init(context, false);
        MucOption option = new MucOption();
        option.appKey = "test-app";
        option.host = host;
        // Trampoline runs listener callbacks at once on the emitting thread, so the success list
        // is already filled when blockingFirst returns.
        option.setListenerScheduler(Schedulers.trampoline());
        MucSdk.init(context, option);
    }

    @Test
    public void passwordLoginIsStoredAndAnswersWhoIsLoggedIn() {
        List<LoginInfo> successes = new CopyOnWriteArrayList<>();
        MucSdk.regAuthCallback(new Listener() {
            @Override
            public void onLoginSuccess(LoginInfo data) {
                successes.add(data);
            }
        }, null);
        // No login is stored yet at this point.
        assertFalse(MucSdk.canLogin());

        Result<LoginInfo> result = MucSdk.getInstance().pwdLogin("Alice", "secret").blockingFirst();

        assertTrue(result.isSuccess());
        assertEquals("Alice", MucSdk.uid());
        assertEquals("e-Alice", MucSdk.empId());
        assertEquals(result.getData().getAccessToken(), MucSdk.accessToken());
        assertEquals("test-app", MucSdk.appKey());
        assertEquals("Alice", MucSdk.curUserInfo().getName());
        assertEquals(1, successes.size());
        assertEquals("Alice", MucSdk.getInstance().lastAccount());
        assertEquals("secret", MucSdk.getInstance().lastPassword());
        // The server records each request as method plus path, which confirms the login went over
        // HTTP.
        assertTrue(server.getRequests().contains("POST v1/login"));

        // a new start reads the stored login
        init();
        assertEquals("Alice", MucSdk.uid());
        assertTrue(MucSdk.canLogin());
    }

    @Test
    public void automaticLoginUsesTheTokenPasswordAndTheAccessTokenReachesTheServer() throws Exception {
        MucSdk.getInstance().pwdLogin("bob", "pw").blockingFirst();
        String firstToken = MucSdk.accessToken();
        init();

        // After the restart, autoLogin signs in with the stored token password; a different access
        // token shows that a new one was issued.
        Result<LoginInfo> result = MucSdk.getInstance().autoLogin().blockingFirst();

        assertTrue(result.isSuccess());
        assertFalse(firstToken.equals(MucSdk.accessToken()));
        CountDownLatch latch = new CountDownLatch(1);
        UserDetail[] detail = new UserDetail[1];
        MucSdk.getInstance().getUserInfo(new com.drarezo.muc.api.callback.MucUserInfoCallback() {
            @Override
            public void success(UserDetail userDetail) {
                detail[0] = userDetail;
                latch.countDown();
            }

            @Override
            public void error(Throwable throwable) {
                latch.countDown();
            }
        });
        // Draining the main looper first lets a callback posted there run. The loop then waits up
        // to 50 times 100 ms, draining after each wait until the detail arrives. The error
        // callback also releases the latch but leaves detail null, so the assertion below does not
        // pass.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        for (int i = 0; i < 50 && detail[0] == null; i++) {
            latch.await(100, TimeUnit.MILLISECONDS);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals("bob", detail[0].getUserInfo().getUid());
        assertEquals("bob", MucSdk.getInstance().getUserInfo().getUserInfo().getUid());
    }

    @Test
    public void refusedAutomaticLoginTellsThePasswordIsInvalid() {
        MucSdk.getInstance().pwdLogin("carol", "pw").blockingFirst();
        init();
        String[] codes = new String[1];
        MucSdk.regPwdInvalid((code, msg) -> codes[0] = code, null);
        // another device logs in: the token password stored here is void
        loginElsewhere("carol");

        try {
            // blockingFirst rethrows the error as a RuntimeException whose cause is the
            // McHttpException, so fail is reached only if the login succeeds.
            MucSdk.getInstance().autoLogin().blockingFirst();
            fail("expected the automatic login to be refused");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof McHttpException);
        }
        // The code given to the invalid-password listener is the string form of the server's
        // PASSWORD_INVALID.
        assertEquals(String.valueOf(MucServer.PASSWORD_INVALID), codes[0]);
    }

    @Test
    public void clearedLoginLeavesNobodyLoggedIn() {
        MucSdk.getInstance().pwdLogin("dave", "pw").blockingFirst();
        // Clearing drops the stored login at once: no uid now, and nothing to log in with even
        // after a restart.
        MucSdk.clearLoginInfo();
        assertFalse(MucSdk.canLogin());
        assertNull(MucSdk.uid());
        init();
        assertFalse(MucSdk.canLogin());
    }

    /** Logs in through the REST API directly, as another device would. */
    private static void loginElsewhere(String account) {
        try {
            // A separate OkHttpClient posts the login form synchronously with passwordType 0. The
            // response is closed to release the connection, and an IOException is rethrown
            // unchecked so callers need no throws clause.
            okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(host + "v1/login")
                    .post(new okhttp3.FormBody.Builder().add("account", account).add("password", "x").add("passwordType", "0").build())
                    .build()).execute();
            response.close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Empty MucAuthListener methods let a test override only the callbacks it checks.
     */
    private abstract static class Listener implements MucAuthListener {
        @Override
        public void onLoginSuccess(LoginInfo data) {
        }

        @Override
        public void onLoginFail(Throwable throwable) {
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onStartLogin(boolean keepAuth) {
        }
    }
}
