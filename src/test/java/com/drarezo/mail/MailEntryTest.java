/*
 * Drives the mail module through its host-facing entry calls under Robolectric. The local servers
 * are a HTTP server carrying the sign-in service, a mail-account config server whose address is
 * passed through a system property, and a mail gateway with one user who has one delivered
 * message. setUp must keep its order: start the servers, point the URL helper and the sign-in SDK
 * at the local server, then log in and block until that finishes, so every test starts with a
 * signed-in user. Screens opened through launch are torn down newest first by closeScreens, and
 * tearDown stops every server after that. Several tests build a second MailFixture with its own
 * gateway and close it in finally, which removes every account before the next test.
 */
package com.drarezo.mail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.IOrgContext;
import com.branoro.mailnotify.info.MailNotifyInfo;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.MailUtil;
import com.drarezo.aop.MailAspect;
import com.drarezo.http.rx.AbsRequestReLoginFunction;
import com.drarezo.mail.activity.AccountValidateActivity;
import com.drarezo.mail.activity.Accounts;
import com.drarezo.mail.activity.AddMailActivity;
import com.drarezo.mail.activity.BaseMailActivity;
import com.drarezo.mail.activity.FolderInfoHolder;
import com.drarezo.mail.activity.MessageReference;
import com.drarezo.mail.activity.MessageViewActivity;
import com.drarezo.mail.activity.NewMessageList;
import com.drarezo.mail.adapter.MessagePagerAdapter;
import com.drarezo.mail.server.MailAccountServer;
import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.server.MucServer;
import com.drarezo.widget.dialog.McActionSheet;
import com.google.gson.Gson;
import com.melletix.gateway.MailGateway;
import com.melletix.k9.mail.AuthType;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.store.RemoteStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mail module as the app runs it: MailUtil (woven with MailAspect) sets the mail module up with
 * the host's config and opens mail for the signed-in user, against the sign-in, app-management
 * and mail gateway replacements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailEntryTest.HostApp.class)
public class MailEntryTest {
    /**
     * The sign-in service is mounted under /muc/ on this server, and setUp reads back its port to
     * build the SDK host URL.
     */
    private HttpServer http;
    /**
     * Serves the mail configuration offered to the module; the code under test finds it only
     * through the connect.mamApi system property.
     */
    private MailAccountServer accounts;
    private MailGateway gateway;
    /**
     * Controllers of screens started through launch, kept so closeScreens can take each one down.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    /** The app as the mail module and the organisation's records see it. */
    public static class HostApp extends TestMailApplication implements IOrgContext {
        /**
         * The uid "demo" matches the user logged in by setUp and the OrganizationUser record
         * stored by the first test.
         */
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
            // The theme is set before super.onCreate so the inherited setup inflates its views
            // with it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so the real port is read back from getAddress
        // when option.host is built.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        new MucServer().attach(http, "/muc/");
        http.start();
        accounts = new MailAccountServer();
        // The value returned by start becomes the property; tearDown clears it so later tests do
        // not see this run's config server.
        System.setProperty("connect.mamApi", accounts.start(0));
        gateway = MailGateway.start(0);
        gateway.addUser("demo@example.com", "demo1234");
        gateway.deliver("demo@example.com", "bob@example.com", "Hello", "hi");
        // The offered config is built around gateway.url(), so accounts set up from it reach this
        // gateway.
        TestMailConfig offered = new TestMailConfig("", "", gateway.url());
        accounts.putConfig(new Gson().toJson(offered.mailConfig));

        com.branoro.common.sdk.util.URL.init(RuntimeEnvironment.getApplication(), false);
        MucOption option = new MucOption();
        option.appKey = "test-app";
        option.host = "http://127.0.0.1:" + http.getAddress().getPort() + "/muc/";
        // A trampoline scheduler runs listener callbacks on the calling thread, so their results
        // land before the next statement runs.
        option.setListenerScheduler(io.reactivex.schedulers.Schedulers.trampoline());
        MucSdk.init(RuntimeEnvironment.getApplication(), option);
        // blockingFirst waits for the login's first result, so the user is signed in before any
        // test body starts.
        MucSdk.getInstance().pwdLogin("demo", "demo1234").blockingFirst();
    }

    /** Starts a screen; it is closed after the test, taking its listeners off the mail controller that lives on. */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start, resume and making it visible before the
        // test touches it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    private void closeScreens() {
        // Walks the list backwards so the screen started last is closed first.
        for (int i = launched.size() - 1; i >= 0; i--) {
            try {
                launched.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself is gone already
            }
        }
        // Clearing makes a second call do nothing, as when a test's finally block calls this and
        // tearDown calls it again.
        launched.clear();
    }

    @After
    public void tearDown() {
        closeScreens();
        // The property is cleared before its server stops so no later test picks up a dead
        // address.
        System.clearProperty("connect.mamApi");
        accounts.stop();
        gateway.stop();
        // A delay of 0 stops the server without waiting for exchanges still open.
        http.stop(0);
    }

    @Test
    public void openingMailSignsTheUserInWithTheirOwnAddressAndPasswordAndLogoutClearsIt() throws Exception {
        OrgDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getDao(OrganizationUser.class).create(new Gson()
                .fromJson("{\"uid\":\"demo\",\"appkey\":\"test-app\",\"mail\":\"demo@example.com\"}", OrganizationUser.class));
        MailUtil.init(RuntimeEnvironment.getApplication());
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        // openMail finishes asynchronously here; the wait below polls until the host has started
        // its next screen.
        MailUtil.openMail(host);
        Preferences preferences = Preferences.getPreferences(host);
        // The mail list opens once the account is saved as valid.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(preferences.getDefaultAccount().isValid());
        assertEquals("demo@example.com", preferences.getDefaultAccount().getEmail());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NewMessageList.class.getName(), next.getComponent().getClassName());

        // Syncing brings in the single "Hello" message delivered in setUp, so the unread count
        // reported next is 1.
        MailFixture.sync(preferences.getDefaultAccount(), preferences.getDefaultAccount().getInboxFolderName());
        List<Integer> unread = new ArrayList<>();
        // Each count reported is added to the list; only the first one is checked.
        MailUtil.showMailUnreadCount(host, unread::add);
        waitFor(() -> !unread.isEmpty());
        assertEquals(Integer.valueOf(1), unread.get(0));

        // Queued controller work is drained before clear so it does not run against accounts
        // already removed.
        MailFixture.drain(preferences.getDefaultAccount());
        MailUtil.clear();
        assertTrue(preferences.getAccounts().isEmpty());
    }

    @Test
    public void withoutAnAddressOnRecordTheUserSignsInOnTheMailScreen() throws Exception {
        // No OrganizationUser record is stored in this test, so openMail has no address and starts
        // AddMailActivity instead.
        MailUtil.init(RuntimeEnvironment.getApplication());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MailUtil.openMail(host);
        Intent addMail = shadowOf(host).getNextStartedActivity();
        assertEquals(AddMailActivity.class.getName(), addMail.getComponent().getClassName());
        // The captured intent is replayed into a real AddMailActivity to check its config chooser.
        AddMailActivity screen = Robolectric.buildActivity(AddMailActivity.class, addMail).setup().get();
        TextView chosen = screen.findViewById(R.id.cur_config_name);
        // The config name is filled in asynchronously, once the offered config has been fetched
        // from the account server.
        waitFor(() -> "Company mail".contentEquals(chosen.getText()));
        screen.findViewById(R.id.config_selector).performClick();
        // Idling the main looper lets the action sheet fragment be committed so it can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ((McActionSheet) screen.getSupportFragmentManager().findFragmentByTag("McActionSheet"))
                .getView().findViewById(R.id.option_list);
        // The offered config must appear as the row at adapter position 1 of the sheet.
        assertEquals("Company mail", ((McActionSheet.ItemHolder) rows.findViewHolderForAdapterPosition(1)).option.getText().toString());

        // Opening from the application context rather than an activity takes a different start
        // path.
        MailUtil.openMail(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddMailActivity.class.getName(), intent.getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context,
        // so the intent must carry it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void afterALoginTheSignedInAccountFetchesItsNewMail() throws Exception {
        MailUtil.init(RuntimeEnvironment.getApplication());
        MailFixture fixture = new MailFixture();
        try {
            Account ann = fixture.readyAccount("ann@example.com", "secret");
            // The account is marked valid and made default so the login hook treats it as the
            // signed-in account.
            ann.setValid(true);
            Preferences.getPreferences(RuntimeEnvironment.getApplication()).setDefaultAccount(ann);
            // "Late" arrives after readyAccount's sync left the inbox empty, so only a new fetch
            // can bring it in.
            fixture.gateway.deliver("ann@example.com", "bob@example.com", "Late", "while away");
            // The aspect's login-success advice is called directly with a null argument, standing
            // in for a completed login.
            MailAspect.aspectOf().weaveToLoginSuccessAspect(null);
            // Passes once the inbox holds exactly the one late message.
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
            // Uid of the single message synced into the inbox, used to build the notice.
            String uid = ann.getLocalStore().getFolder(ann.getInboxFolderName()).getMessages(null).get(0).getUid();
            Host host = Robolectric.buildActivity(Host.class).setup().get();

            // The notice names the account by address together with folder and uid, and these must
            // resolve to the message.
            MailUtil.openMailFromSN(host, new Gson().fromJson("{\"account\":\"ann@example.com\",\"folder\":\""
                    + ann.getInboxFolderName() + "\",\"uid\":\"" + uid + "\",\"subject\":\"Notice\"}", MailNotifyInfo.class));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(MessageViewActivity.class.getName(), next.getComponent().getClassName());
            // The reference travels as a string extra and is parsed back to check its account
            // uuid, folder and uid.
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

    @Test
    public void settingsImportedFromAFileAskForThePasswordOfTheAccount() throws Exception {
        MailUtil.init(RuntimeEnvironment.getApplication());
        URL url = new URL(gateway.url());
        Map<String, String> account = new HashMap<>();
        account.put("uuid", "imported");
        account.put("email", "demo@example.com");
        // The stored server settings carry an empty password, which is why importing has to prompt
        // for one.
        account.put("storeUri", RemoteStore.createStoreUri(new ServerSettings(ServerSettings.Type.MideaExchange, url.getHost(),
                url.getPort(), ConnectionSecurity.NONE, AuthType.PLAIN, "demo@example.com", "", null)));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mail-settings.json");
        Files.write(file.toPath(), new Gson().toJson(Collections.singletonMap("accounts", Collections.singletonList(account)))
                .getBytes(StandardCharsets.UTF_8));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Accounts.importSettings(host);
        // importSettings starts the Accounts screen; launch records it so it is closed after the
        // test.
        Accounts accounts = launch(Accounts.class, shadowOf(host).getNextStartedActivity());
        // Feeds back the file picker's result as if the settings file had been chosen.
        shadowOf(accounts).receiveResult(shadowOf(accounts).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));

        android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 0, 0);
        choice.getListView().performItemClick(null, 0, 0);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The password prompt is a support-library AlertDialog, unlike the framework dialog before
        // it, which is how this wait tells them apart.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) prompt.findViewById(R.id.custom)).getChildAt(0)).setText("demo1234");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button queued on the main looper before the account is
        // read back.
        shadowOf(Looper.getMainLooper()).idle();
        Account imported = Preferences.getPreferences(accounts).getAccount("imported");
        assertTrue(imported.isValid());
        // Checking the settings against the gateway fails the test if the entered password was not
        // stored.
        imported.getRemoteStore().checkSettings();
    }

    @Test
    public void aMissingAddressIsAskedForByTheNameOfItsField() throws Exception {
        MailUtil.init(RuntimeEnvironment.getApplication());
        AccountValidateActivity screen = Robolectric.buildActivity(AccountValidateActivity.class,
                AccountValidateActivity.intent(RuntimeEnvironment.getApplication()).putExtra(AccountValidateActivity.EXTRA_RESET_CONFIG, true))
                .setup().get();
        TextView server = screen.findViewById(R.id.mail_receive_server);
        // Waits until the receive server field is filled, so the emptied address is the only field
        // left missing.
        waitFor(() -> server.getText().length() > 0);
        ((TextView) screen.findViewById(R.id.mail_address)).setText("");
        // Confirming with an empty address must raise a toast naming that field.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals("Please enter Mail address", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureOfAMailIsFetchedAndShownWhereItsTextPlacesIt() throws Exception {
        MailUtil.init(RuntimeEnvironment.getApplication());
        MailFixture fixture = new MailFixture();
        try {
            // The body refers to the picture as cid:photo1, and the attachment below gets
            // contentId photo1 so the two match.
            MailGateway.Mail mail = fixture.gateway.deliver("ann@example.com", "bob@example.com", "Photo", "<img src=\"cid:photo1\">");
            // The four bytes start a PNG signature, enough for the attachment to pass as a
            // picture.
            fixture.gateway.attach(mail, "photo.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'}).put("contentId", "photo1");
            Account ann = fixture.readyAccount("ann@example.com", "secret");
            ann.setValid(true);
            String uid = ann.getLocalStore().getFolder(ann.getInboxFolderName()).getMessages(null).get(0).getUid();
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            MailUtil.openMailFromSN(host, new Gson().fromJson("{\"account\":\"ann@example.com\",\"folder\":\""
                    + ann.getInboxFolderName() + "\",\"uid\":\"" + uid + "\"}", MailNotifyInfo.class));
            MessageViewActivity view = launch(MessageViewActivity.class, shadowOf(host).getNextStartedActivity());
            // The message text is the first child of the content container, a WebView.
            WebView text = (WebView) ((ViewGroup) view.findViewById(R.id.content_container)).getChildAt(0);
            // Waits until the gateway has been asked for attachment 0 of this mail's item.
            waitFor(() -> fixture.gateway.requests().contains("/API/Email/attachment/" + mail.itemId + "/0"));
            // The HTML loaded afterwards must name 0-photo.png, showing the cid link now points at
            // the fetched picture.
            waitFor(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null
                    && shadowOf(text).getLastLoadDataWithBaseURL().data.contains("0-photo.png\""));
        } finally {
            closeScreens();
            fixture.close();
        }
    }

    @Test
    public void theMailboxTitleNamesTheFolderShownNotTheNextPage() throws Exception {
        MailUtil.init(RuntimeEnvironment.getApplication());
        MailFixture fixture = new MailFixture();
        try {
            Account ann = fixture.readyAccount("ann@example.com", "secret");
            ann.setValid(true);
            Preferences.getPreferences(RuntimeEnvironment.getApplication()).setDefaultAccount(ann);
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            MailUtil.openMail(host);
            // With a valid default account, openMail still goes through AddMailActivity, which
            // then starts the message list.
            AddMailActivity entry = Robolectric.buildActivity(AddMailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            NewMessageList list = launch(NewMessageList.class, shadowOf(entry).getNextStartedActivity());
            ViewPager pager = list.findViewById(R.id.viewpager);
            // Two pages have their lists shown before the switch.
            waitFor(() -> shownPages(pager) == 2);
            // Page 1's folder is the one switched to, so its display name is what every later
            // title must start with.
            FolderInfoHolder next = ((MessagePagerAdapter) pager.getAdapter()).getFolderInfoHolder(1);
            List<String> titles = new ArrayList<>();
            ((TextView) list.findViewById(R.id.toolbar_title)).addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override public void afterTextChanged(Editable s) { titles.add(s.toString()); }
            });
            list.switchFolder(next.displayName, next.name);
            // The switch brings a third page's list up; the titles recorded until then are
            // checked.
            waitFor(() -> shownPages(pager) == 3);
            for (String title : titles) {
                // A title that names another page's folder fails here, and the message lists every
                // title seen.
                assertTrue(titles.toString(), title.startsWith(next.displayName));
            }
        } finally {
            closeScreens();
            fixture.close();
        }
    }

    /** The pages of the mailbox whose list has been shown. */
    private static int shownPages(ViewPager pager) {
        // A child counts only once its recycle_view exists and has an adapter; with three
        // children, one not yet bound, the result is 2.
        int shown = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rows = pager.getChildAt(i).findViewById(R.id.recycle_view);
            shown += rows != null && rows.getAdapter() != null ? 1 : 0;
        }
        return shown;
    }
}
