/*
 * Tests the contact and click-to-dial APIs of HWMBizSdk against a local DirectoryServer. The setup
 * starts the SDK, starts the server on the loopback host, rewrites its requests to plain HTTP,
 * adds three users and writes a login status pointing at that server into LoginInfoCache. It then
 * waits until the cache hands back the login info with the token. Each test subscribes to one API
 * call, polls with waitFor until a result or an error arrives, then checks both the answer and
 * what the server recorded. The server is stopped and the hook listeners are cleared after each
 * test.
 */
package com.huawei.hwmbiz.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branoro.other.ScheduleAndServicesServers;
import com.google.gson.JsonObject;
import com.huawei.cloudlink.sdkhandle.JavaFileLoggerHandle;
import com.huawei.hwmbiz.BizSdkConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmbiz.server.DirectoryServer;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.uiHook.UiHookDispatcher;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import loginlogic.LOGINLOGIC_E_ACCESS_STATUS;
import loginlogic.LoginStatusInfo;
import okhttp3.HttpUrl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import rxhttp.wrapper.RxHttp;

/**
 * The directory services on the REST directory replacement: once the login has reported the user's
 * status (directory address and port, token, click-to-dial address and SIP number), which the
 * login cache keeps in the public database (answered by the TUP service stand-in), the corporate
 * directory is searched there, personal external contacts are kept there, and click-to-dial calls
 * are asked of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DirectoryServicesTest {
    /**
     * The server keeps the users, external contacts, click-to-dial calls and request lines it
     * receives, so the tests can read them back afterwards.
     */
    private final DirectoryServer server = new DirectoryServer();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String logPath = app.getFilesDir() + "/log/";
        Foundation.init(null, () -> logPath, null, null, null, null, new JavaFileLoggerHandle(logPath), null);
        HWMBizSdk.init(app, new BizSdkConfig().setNeedConfChat(false));
        // A new login: nothing cached from an earlier one.
        ApiFactory.getInstance().releaseCacheInstance();
        // The port that comes back is the one the login status below reports, so the SDK reaches
        // this server.
        int port = server.start(0);
        // The directory replacement speaks plain HTTP on this machine.
        RxHttp.updateInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            // Only requests to the loopback host are switched to http; every other request goes on
            // unchanged.
            return chain.proceed("127.0.0.1".equals(url.host())
                    ? chain.request().newBuilder().url(url.newBuilder().scheme("http").build()).build()
                    : chain.request());
        });
        // Two of the three accounts contain "ali", which gives the search test a total count of
        // two.
        server.addUser(user("u1", "Alice Wang", "alice"));
        server.addUser(user("u2", "Bob Li", "bob"));
        server.addUser(user("u3", "Alicia Chen", "alicia"));
        // The login SDK (absent here) reports the user's status.
        LoginInfoCache.getInstance(app).updateLoginInfoV1(new LoginStatusInfo() {
            @Override
            public LOGINLOGIC_E_ACCESS_STATUS getEnAccessStauts() {
                return LOGINLOGIC_E_ACCESS_STATUS.LOGINLOGIC_E_ACCESS_STATUS_DEFAULT;
            }

            @Override
            public String getUuid() {
                return "uuid-1";
            }

            @Override
            public String getServerUri() {
                // The loopback host here is what makes the interceptor above rewrite the directory
                // requests.
                return "127.0.0.1";
            }

            @Override
            public int getServerPort() {
                return port;
            }

            @Override
            public String getLoginToken() {
                // The setup waits until the cached login info carries this same token, which shows
                // the status has been stored.
                return "dG9rZW4=";
            }

            @Override
            public String getTerminalLoginInfo() {
                return "";
            }

            @Override
            public String getCtdUrl() {
                return "127.0.0.1";
            }

            @Override
            public String getSipNumber() {
                // Click-to-dial sends only the part before "@" as its number, so the call test
                // expects "+861012345".
                return "+861012345@sip.example";
            }
        });
        AtomicReference<LoginInfoModel> loginInfo = new AtomicReference<>();
        // Reading the cache is asynchronous; the subscription fills loginInfo when the model
        // arrives.
        LoginInfoCache.getInstance(app).getCacheDataAsyncBlock().subscribe(loginInfo::set);
        // Polls until the stored token appears, so no test starts before the login info has been
        // written.
        ScheduleAndServicesServers.waitFor(() -> loginInfo.get() != null && "dG9rZW4=".equals(loginInfo.get().getToken()));
    }

    @After
    public void tearDown() {
        server.stop();
        // The config has no hook listener, and the dispatcher's list outlives the test.
        UiHookDispatcher.hookListeners.clear();
    }

    @Test
    public void searchReturnsThePageOfMatchingPeople() throws Exception {
        // Both the result and an error go into the same reference, so waitFor ends on either
        // outcome and the assertion message prints whatever arrived.
        AtomicReference<Object> answer = new AtomicReference<>();

        // With both numeric arguments set to one, a single match is returned in the page while the
        // total count still reports both.
        HWMBizSdk.getCorporateContactInfoApi().queryUserDetail(1, 1, "ali").subscribe(answer::set, answer::set);
        ScheduleAndServicesServers.waitFor(() -> answer.get() != null);

        assertTrue(String.valueOf(answer.get()), answer.get() instanceof CorporateContactInfoSearchResultModel);
        CorporateContactInfoSearchResultModel page = (CorporateContactInfoSearchResultModel) answer.get();
        assertEquals(2, page.getTotalCount());
        assertEquals(1, page.getCorporateContactInfoModelList().size());
        assertEquals("Alice Wang", page.getCorporateContactInfoModelList().get(0).getName());
        // The search reaches the server as a POST to the user search path, and it is the first
        // request the server records.
        assertEquals("POST /rest/usg/abs/v1/user/_search", server.getRequests().get(0));
    }

    @Test
    public void anAddedExternalContactIsFoundByItsPhone() throws Exception {
        ExternalContactInfoModel contact = new ExternalContactInfoModel();
        contact.setName("Carol Zhao");
        contact.setPhone("+8613700000007");
        contact.setCorpName("Supplier Ltd");
        AtomicReference<Object> added = new AtomicReference<>();
        AtomicReference<Object> found = new AtomicReference<>();

        HWMBizSdk.getExternalContactInfoApi().addExternalContact(contact).subscribe(added::set, added::set);
        ScheduleAndServicesServers.waitFor(() -> added.get() != null);
        // "13700" is part of the stored phone "+8613700000007", so a partial number finds the
        // contact.
        HWMBizSdk.getExternalContactInfoApi().queryExternalContact("13700").subscribe(found::set, found::set);
        ScheduleAndServicesServers.waitFor(() -> found.get() != null);

        assertEquals(Boolean.TRUE, added.get());
        assertTrue(String.valueOf(found.get()), found.get() instanceof List);
        List<?> contacts = (List<?>) found.get();
        assertEquals(1, contacts.size());
        assertEquals("Carol Zhao", ((ExternalContactInfoModel) contacts.get(0)).getName());
        // The corporate name reaches the server among the stored contact's fields.
        assertEquals("Supplier Ltd", server.getExternalContacts().get(0).get("corpName").getAsString());
    }

    @Test
    public void clickToDialAsksTheServerToCallBothSides() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();

        // The second argument is the callee and the third is the caller, as the assertions below
        // show.
        HWMBizSdk.getCtdCallApi().startCTDCall("Bob Li", "+8613800000002", "+8613900000009")
                .subscribe(answer::set, answer::set);
        ScheduleAndServicesServers.waitFor(() -> answer.get() != null);

        assertEquals(Boolean.TRUE, answer.get());
        JsonObject call = server.getCtdCalls().get(0);
        assertEquals("+861012345", call.get("number").getAsString());
        assertEquals("+8613900000009", call.get("caller").getAsString());
        assertEquals("+8613800000002", call.get("callee").getAsString());
    }


    /**
     * Builds one user record for the server; each user gets a status code of 0 along with its id,
     * account and name.
     */
    private static JsonObject user(String id, String name, String account) {
        JsonObject user = new JsonObject();
        user.addProperty("statusCode", 0);
        user.addProperty("id", id);
        user.addProperty("account", account);
        user.addProperty("name", name);
        return user;
    }
}
