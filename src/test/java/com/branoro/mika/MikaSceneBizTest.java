/*
 * Checks the scene call from sign-in to stored message. Setup starts a local sign-in server on a
 * free port and signs in the demo account, so the session values exist. A mock web server stands
 * for the scene's own API. Each test then drives MikaSceneBiz and reads what the service store
 * kept for the account.
 */
package com.branoro.mika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branoro.mika.biz.MikaSceneBiz;
import com.branoro.mika.rest.result.MikaScene;
import com.branoro.other.SignedInTestApplication;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.info.ServicePushInfo;
import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.server.MucServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class MikaSceneBizTest {
    private HttpServer muc;
    private MockWebServer api;

    @Before
    public void setUp() throws Exception {
        muc = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        new MucServer().attach(muc, "/muc/");
        muc.start();
        com.branoro.common.sdk.util.URL.init(RuntimeEnvironment.getApplication(), false);
        MucOption option = new MucOption();
        option.appKey = "test-app";
        option.host = "http://127.0.0.1:" + muc.getAddress().getPort() + "/muc/";
        // The trampoline scheduler runs listeners on the calling thread, so the blocking calls
        // below see their effects at once.
        option.setListenerScheduler(io.reactivex.schedulers.Schedulers.trampoline());
        MucSdk.init(RuntimeEnvironment.getApplication(), option);
        // Blocking until sign-in ends means empId and curUserInfo hold the demo account when the
        // test compares against them.
        MucSdk.getInstance().pwdLogin("demo", "demo1234").blockingFirst();
        api = new MockWebServer();
        api.start();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the sign-in first keeps one test's session from leaking into the next before
        // the servers go away.
        MucSdk.clearLoginInfo();
        if (api != null) api.shutdown();
        muc.stop(0);
    }

    /** An API scene posts its parameters with the session and slot values filled in, and keeps the reply, filled from the response, as the account's message. */
    @Test
    public void anApiSceneCallsWithFilledPlaceholdersAndKeepsTheFilledReply() throws Exception {
        api.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"days\":\"12\"}}"));
        api.enqueue(new MockResponse().setBody("{\"code\":7,\"msg\":\"No such city\"}"));
        MikaScene scene = new MikaScene(1, api.url("/leave").toString(), "emp={C_EMPID}&city={M_CITY}",
                "{C_USERNAME}, {M_CITY}: {R_DAYS} days left");
        Map<String, Object> slots = new HashMap<>();
        slots.put("city", "Oslo");

        // Both calls return true: one reply succeeds and one carries an error code, and each is
        // still kept.
        assertTrue(new MikaSceneBiz().sceneRequest(71, scene, slots).blockingFirst());
        RecordedRequest request = api.takeRequest();
        assertEquals("POST", request.getMethod());
        // {C_EMPID} becomes the signed-in employee id and {M_CITY} the "city" slot, for example
        // "emp=<id>&city=Oslo".
        assertEquals("emp=" + MucSdk.empId() + "&city=Oslo", request.getBody().readUtf8());
        assertTrue(new MikaSceneBiz().sceneRequest(71, scene, slots).blockingFirst());

        List<ServicePushInfo> kept = new ServiceDao(RuntimeEnvironment.getApplication()).queryPushes(71);
        assertEquals(2, kept.size());
        // The success reply fills {C_USERNAME} from the user, {M_CITY} from the slot and {R_DAYS}
        // from the response's data.days, "12".
        assertEquals(MucSdk.curUserInfo().getName() + ", Oslo: 12 days left", kept.get(0).getContent());
        // With code 7 the kept text is the response's msg rather than the filled reply.
        assertEquals("No such city", kept.get(1).getContent());
        // A scene of kind 3 with no address, parameters or reply yields false.
        assertFalse(new MikaSceneBiz().sceneRequest(71, new MikaScene(3, null, null, null), slots).blockingFirst());
    }
}
