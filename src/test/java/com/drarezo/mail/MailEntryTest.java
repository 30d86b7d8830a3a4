package com.drarezo.mail;

import android.content.Intent;

import com.branoro.IOrgContext;
import com.branoro.mailnotify.info.MailNotifyInfo;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.MailUtil;
import com.drarezo.aop.MailAspect;
import com.drarezo.http.rx.AbsRequestReLoginFunction;
import com.drarezo.mail.activity.AddMailActivity;
import com.drarezo.mail.activity.BaseMailActivity;
import com.drarezo.mail.activity.MessageReference;
import com.drarezo.mail.activity.MessageViewActivity;
import com.drarezo.mail.activity.NewMessageList;
import com.drarezo.mail.server.MailAccountServer;
import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.server.MucServer;
import com.google.gson.Gson;
import com.melletix.gateway.MailGateway;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static com.branoro.other.GServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mail job as the app runs it: MailUtil (woven with MailAspect) sets the mail module up with
 * the host's config and opens mail for the signed-in user, against the sign-in, app-management
 * and mail gateway replacements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailEntryTest.HostApp.class)
public class MailEntryTest {
    private HttpServer http;
    private MailAccountServer accounts;
    private MailGateway gateway;

    /** The app as the mail module and the organisation's records see it. */
    public static class HostApp extends TestMailApplication implements IOrgContext {
        @Override public String getUid() { return "demo"; }
        @Override public String getEmpId() { return "e1"; }
        @Override public String getOrgServerUrl() { return "http://127.0.0.1:18080/contacts/"; }
        @Override public int getOrgVersion() { return 1; }
        @Override public String getContactAccessList() { return null; }
        @Override public boolean isDebug() { return true; }
        @Override public AbsRequestReLoginFunction getReLoginFunction() { return null; }
    }

    /** A screen of the app to open mail from. */
    public static class Host extends BaseMailActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Before
    public void setUp() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        new MucServer().attach(http, "/muc/");
        http.start();
        accounts = new MailAccountServer();
        System.setProperty("connect.mamApi", accounts.start(0));
        gateway = MailGateway.start(0);
        gateway.addUser("demo@example.com", "demo1234");
        gateway.deliver("demo@example.com", "bob@example.com", "Hello", "hi");
        TestMailConfig offered = new TestMailConfig("", "", gateway.url());
        accounts.putConfig(new Gson().toJson(offered.mailConfig));

        com.branoro.common.sdk.util.URL.init(RuntimeEnvironment.getApplication(), false);
        MucOption option = new MucOption();
        option.appKey = "test-app";
        option.host = "http://127.0.0.1:" + http.getAddress().getPort() + "/muc/";
        option.setListenerScheduler(io.reactivex.schedulers.Schedulers.trampoline());
        MucSdk.init(RuntimeEnvironment.getApplication(), option);
        MucSdk.getInstance().pwdLogin("demo", "demo1234").blockingFirst();
    }

    @After
    public void tearDown() {
        System.clearProperty("connect.mamApi");
        accounts.stop();
        gateway.stop();
        http.stop(0);
    }

    @Test
    public void openingMailSignsTheUserInWithTheirOwnAddressAndPasswordAndLogoutClearsIt() throws Exception {
        OrgDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getDao(OrganizationUser.class).create(new Gson()
                .fromJson("{\"uid\":\"demo\",\"appkey\":\"test-app\",\"mail\":\"demo@example.com\"}", OrganizationUser.class));
        MailUtil.init(RuntimeEnvironment.getApplication());
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        MailUtil.openMail(host);
        Preferences preferences = Preferences.getPreferences(host);
        waitFor(() -> preferences.getDefaultAccount() != null && preferences.getDefaultAccount().isValid());
        assertEquals("demo@example.com", preferences.getDefaultAccount().getEmail());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NewMessageList.class.getName(), next.getComponent().getClassName());

        MailFixture.sync(preferences.getDefaultAccount(), preferences.getDefaultAccount().getInboxFolderName());
        List<Integer> unread = new ArrayList<>();
        MailUtil.showMailUnreadCount(host, unread::add);
        waitFor(() -> !unread.isEmpty());
        assertEquals(Integer.valueOf(1), unread.get(0));

        MailFixture.drain(preferences.getDefaultAccount());
        MailUtil.clear();
        assertTrue(preferences.getAccounts().isEmpty());
    }

    @Test
    public void withoutAnAddressOnRecordTheUserSignsInOnTheMailScreen() throws Exception {
        MailUtil.init(RuntimeEnvironment.getApplication());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MailUtil.openMail(host);
        assertEquals(AddMailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        MailUtil.openMail(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddMailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void afterALoginTheSignedInAccountFetchesItsNewMail() throws Exception {
        MailUtil.init(RuntimeEnvironment.getApplication());
        MailFixture fixture = new MailFixture();
        try {
            Account ann = fixture.readyAccount("ann@example.com", "secret");
            ann.setValid(true);
            Preferences.getPreferences(RuntimeEnvironment.getApplication()).setDefaultAccount(ann);
            fixture.gateway.deliver("ann@example.com", "bob@example.com", "Late", "while away");
            MailAspect.aspectOf().weaveToLoginSuccessAspect(null);
            waitFor(() -> ann.getLocalStore().getFolder(ann.getInboxFolderName()).getMessages(null).size() == 1);
        } finally {
            fixture.close();
        }
    }

    @Test
    public void aMailNoticeOfTheServiceAccountOpensThatMessageOrElseTheMailEntry() throws Exception {
        MailUtil.init(RuntimeEnvironment.getApplication());
        MailFixture fixture = new MailFixture();
        try {
            fixture.gateway.deliver("ann@example.com", "bob@example.com", "Notice", "see this");
            Account ann = fixture.readyAccount("ann@example.com", "secret");
            ann.setValid(true);
            String uid = ann.getLocalStore().getFolder(ann.getInboxFolderName()).getMessages(null).get(0).getUid();
            Host host = Robolectric.buildActivity(Host.class).setup().get();

            MailUtil.openMailFromSN(host, new Gson().fromJson("{\"account\":\"ann@example.com\",\"folder\":\""
                    + ann.getInboxFolderName() + "\",\"uid\":\"" + uid + "\",\"subject\":\"Notice\"}", MailNotifyInfo.class));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(MessageViewActivity.class.getName(), next.getComponent().getClassName());
            MessageReference reference = MessageReference.parse(next.getStringExtra("reference"));
            assertEquals(ann.getUuid(), reference.getAccountUuid());
            assertEquals(ann.getInboxFolderName(), reference.getFolderName());
            assertEquals(uid, reference.getUid());

            MailUtil.openMailFromSN(host, new Gson().fromJson("{\"account\":\"carl@example.com\",\"folder\":\"INBOX\",\"uid\":\"1\"}", MailNotifyInfo.class));
            assertEquals(AddMailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        } finally {
            fixture.close();
        }
    }
}
