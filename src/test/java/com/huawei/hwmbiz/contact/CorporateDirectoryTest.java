package com.huawei.hwmbiz.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.sdkhandle.JavaFileLoggerHandle;
import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmbiz.server.DirectoryServer;
import com.huawei.hwmfoundation.Foundation;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import loginlogic.LOGINLOGIC_E_ACCESS_STATUS;
import loginlogic.LoginStatusInfo;
import rxhttp.wrapper.RxHttp;

/**
 * Job 19: the corporate directory is searched on the REST directory the login named (address,
 * port and token from the login's events), after the public database (answered by the TUP
 * service stand-in) has been opened for the login information.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CorporateDirectoryTest {
    private final DirectoryServer server = new DirectoryServer();

    private int port;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String logPath = app.getFilesDir() + "/log/";
        Foundation.init(null, () -> logPath, null, null, null, null, new JavaFileLoggerHandle(logPath), null);
        TupHelper.getInstance().init(app);
        DBConfig.setApplication(app);
        port = server.start(0);
        // The directory replacement speaks plain HTTP on this machine.
        RxHttp.updateInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            return chain.proceed("127.0.0.1".equals(url.host())
                    ? chain.request().newBuilder().url(url.newBuilder().scheme("http").build()).build()
                    : chain.request());
        });
        server.addUser(user("u1", "Alice Wang", "alice", "+8613800000001"));
        server.addUser(user("u2", "Bob Li", "bob", "+8613800000002"));
        server.addUser(user("u3", "Alicia Chen", "alicia", "+8613800000003"));
        // The login SDK reports the user's status: the directory's address and port, the token.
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
                return "127.0.0.1";
            }

            @Override
            public int getServerPort() {
                return port;
            }

            @Override
            public String getLoginToken() {
                return "dG9rZW4=";
            }

            @Override
            public String getTerminalLoginInfo() {
                return "";
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchReturnsThePageOfMatchingPeople() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<LoginInfoModel> loginInfo = new AtomicReference<>();
        LoginInfoCache.getInstance(app).getCacheDataAsyncBlock().subscribe(loginInfo::set);
        await(() -> loginInfo.get() != null && "dG9rZW4=".equals(loginInfo.get().getToken()));
        AtomicReference<Object> answer = new AtomicReference<>();

        CorporateContactInfoImpl.getInstance(app).queryUserDetail(1, 1, "ali").subscribe(answer::set, answer::set);
        await(() -> answer.get() != null);

        assertTrue(String.valueOf(answer.get()), answer.get() instanceof CorporateContactInfoSearchResultModel);
        CorporateContactInfoSearchResultModel page = (CorporateContactInfoSearchResultModel) answer.get();
        assertEquals(2, page.getTotalCount());
        assertEquals(1, page.getCorporateContactInfoModelList().size());
        assertEquals("Alice Wang", page.getCorporateContactInfoModelList().get(0).getName());
        assertEquals("POST /rest/usg/abs/v1/user/_search", server.getRequests().get(0));
    }

    private static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private static JsonObject user(String id, String name, String account, String number) {
        JsonObject user = new JsonObject();
        user.addProperty("statusCode", 0);
        user.addProperty("id", id);
        user.addProperty("account", account);
        user.addProperty("name", name);
        user.addProperty("number", number);
        return user;
    }
}
