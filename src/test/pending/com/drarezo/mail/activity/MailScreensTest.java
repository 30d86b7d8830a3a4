package com.drarezo.mail.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarezo.mail.Account;
import com.drarezo.mail.MailFixture;
import com.drarezo.mail.MailSDK;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.TestMailConfig;
import com.drarezo.mail.TestMailApplication;
import com.drarezo.mail.activity.compose.MessageActions;
import com.drarezo.mail.activity.compose.MessageCompose;
import com.drarezo.mail.activity.setup.WelcomeMessage;
import com.drarezo.mail.controller.NewAttachmentController;
import com.drarezo.mail.mailstore.AttachmentViewInfo;
import com.drarezo.mail.mailstore.LocalMessage;
import com.drarezo.mail.search.LocalSearch;
import com.drarezo.mail.view.MailComposeAddressInputView;
import com.melletix.gateway.MailGateway;
import com.melletix.k9.mail.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mail screens, one job each, from the screen the program opens them with, against the mail
 * gateway replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMailApplication.class)
public class MailScreensTest {
    private MailFixture fixture;
    private MailGateway gateway;
    private TestMailConfig config;
    private Application app;

    @Before
    public void setUp() throws Exception {
        fixture = new MailFixture();
        gateway = fixture.gateway;
        app = RuntimeEnvironment.getApplication();
        config = new TestMailConfig("ann@example.com", "secret", gateway.url());
        MailSDK.init(app, config);
        gateway.deliver("ann@example.com", "Bob <bob@example.com>", "Lunch", "<p>At noon?</p>").dateTimeSent = "2026-01-01 10:00:00";
        MailGateway.Mail report = gateway.deliver("ann@example.com", "carl@example.com", "Report", "numbers");
        report.dateTimeSent = "2026-01-01 11:00:00";
        report.ccRecipients = "dan@example.com";
        gateway.attach(report, "report.txt", "1,2,3".getBytes());
    }

    private final java.util.List<ActivityController<?>> launched = new java.util.ArrayList<>();

    /** Starts a screen; every screen started is closed after the test, leaving the controller. */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            try {
                launched.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself is gone already
            }
        }
        fixture.close();
    }

    /** Runs the main looper until the condition holds, the background work going on meanwhile. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met");
            }
            Thread.sleep(20);
        }
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** An account set up as the sign-in leaves it: folders listed, inbox brought, default. */
    private Account signedIn(String email, String password) throws Exception {
        Account account = fixture.readyAccount(email, password);
        account.setValid(true);
        account.save(Preferences.getPreferences(app));
        Preferences.getPreferences(app).setDefaultAccount(account);
        return account;
    }

    private LocalSearch inbox(Account account) {
        LocalSearch search = new LocalSearch(account.getAutoExpandFolderName());
        search.addAllowedFolder(account.getAutoExpandFolderName());
        search.addAccountUuid(account.getUuid());
        return search;
    }

    @Test
    public void addMailSignsInWithTheOfferedServerAndOpensTheMailbox() throws Exception {
        AddMailActivity activity = launch(AddMailActivity.class, null);
        await(() -> "Company mail".contentEquals(activity.curConfigName.getText()));
        assertEquals("ann@example.com", activity.usernameET.getText().toString());
        assertFalse(activity.loginBtn.isEnabled());
        activity.passwordET.setText("secret");
        assertTrue(activity.loginBtn.isEnabled());
        activity.loginBtn.performClick();
        await(() -> Preferences.getPreferences(app).getDefaultAccount() != null
                && Preferences.getPreferences(app).getDefaultAccount().isValid());
        Intent next = next();
        assertEquals(NewMessageList.class.getName(), next.getComponent().getClassName());
        assertEquals(java.util.Collections.singletonList("ann@example.com"), config.uploaded);
        assertTrue(gateway.requests().contains("/API/Email/getFolderTree"));
    }

    @Test
    public void addMailRefusesAWrongAddressAndReportsAWrongPassword() throws Exception {
        AddMailActivity activity = launch(AddMailActivity.class, null);
        await(() -> activity.curConfigName.getText().length() > 0);
        activity.usernameET.setText("ann");
        activity.passwordET.setText("secret");
        activity.loginBtn.performClick();
        await(() -> app.getString(R.string.mail_input_right_email).equals(ShadowToast.getTextOfLatestToast()));

        AddMailActivity second = launch(AddMailActivity.class, null);
        await(() -> second.curConfigName.getText().length() > 0);
        second.passwordET.setText("wrong");
        second.loginBtn.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(Preferences.getPreferences(app).getDefaultAccount());
    }

    @Test
    public void accountValidateSetsTheAccountUpFromTheUsersConfig() throws Exception {
        launch(AccountValidateActivity.class, null);
        await(() -> Preferences.getPreferences(app).getDefaultAccount() != null
                && Preferences.getPreferences(app).getDefaultAccount().isValid());
        assertEquals(NewMessageList.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theMailboxListsTheInboxAndOpensAMail() throws Exception {
        Account ann = signedIn("ann@example.com", "secret");
        NewMessageList list = launch(NewMessageList.class, NewMessageList.intent(app, inbox(ann)));
        await(() -> list.mMailListFragment.getCurrentFragment() != null
                && list.mMailListFragment.getCurrentFragment().getView() != null
                && ((RecyclerView) list.mMailListFragment.getCurrentFragment().getView().findViewById(R.id.recycle_view))
                .getAdapter() != null
                && ((RecyclerView) list.mMailListFragment.getCurrentFragment().getView().findViewById(R.id.recycle_view))
                .getAdapter().getItemCount() == 2);

        LocalMessage lunch = ann.getLocalStore().getFolder(ann.getInboxFolderName()).getMessages(null).get(1);
        MessageViewActivity view = launch(MessageViewActivity.class,
                MessageViewActivity.intent(app, lunch.makeMessageReference(), 2));
        await(() -> "Lunch".contentEquals(view.title.getText()));
        assertEquals("Bob", view.sender.getText().toString());
        await(() -> gateway.folder("ann@example.com", "INBOX").get(0).isRead == 1);
    }

    @Test
    public void theAddressListShowsEveryAddressOfAMail() {
        Activity host = launch(K9ActivityHost.class, null);
        AddressListActivity.start(host, new Address[]{new Address("bob@example.com", "Bob")},
                Address.parse("ann@example.com, carl@example.com"), new Address[]{new Address("dan@example.com")});
        AddressListActivity activity = launch(AddressListActivity.class,
                shadowOf(host).getNextStartedActivity());
        RecyclerView.Adapter adapter = activity.recyclerView.getAdapter();
        assertNotNull(adapter);
        assertTrue(adapter.getItemCount() >= 4);
    }

    @Test
    public void anAttachmentIsDownloadedFromItsScreen() throws Exception {
        Account ann = signedIn("ann@example.com", "secret");
        LocalMessage report = ann.getLocalStore().getFolder(ann.getInboxFolderName()).getMessages(null).get(0);
        AttachmentViewInfo info = report.getAttachmentInfos().get(0);
        NewAttachmentController.getInstance(app).setClickedItem(info);
        AttachmentDownloadActivity activity = launch(AttachmentDownloadActivity.class, null);
        assertEquals("report.txt", activity.chat_file_name.getText().toString());
        activity.btn_download.performClick();
        await(() -> info.isContentAvailable
                && app.getString(R.string.mc_chat_file_open).contentEquals(activity.btn_download.getText()));
    }

    @Test
    public void aMailWrittenOnTheComposeScreenIsSent() throws Exception {
        Account ann = signedIn("ann@example.com", "secret");
        Activity host = launch(K9ActivityHost.class, null);
        MessageActions.actionCompose(host, ann, new Address("bob@example.com", "Bob"));
        Intent compose = shadowOf(host).getNextStartedActivity();
        MessageCompose activity = launch(MessageCompose.class, compose);
        assertEquals(1, ((MailComposeAddressInputView) activity.findViewById(R.id.to)).getAddresses().size());
        ((TextView) activity.findViewById(R.id.subject)).setText("Minutes");
        ((TextView) activity.findViewById(R.id.message_content)).setText("Here they are");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        await(() -> !gateway.folder("bob@example.com", "INBOX").isEmpty());
        assertEquals("Minutes", gateway.folder("bob@example.com", "INBOX").get(0).subject);
        assertTrue(activity.isFinishing());
    }

    /** A plain screen to start others from. */
    public static class K9ActivityHost extends K9Activity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void anAccountIsDeletedFromItsDetails() throws Exception {
        signedIn("ann@example.com", "secret");
        Account bob = fixture.readyAccount("bob@example.com", "pw");
        bob.setName("bob@example.com");
        AccountDetailActivity activity = launch(AccountDetailActivity.class,
                new Intent(app, AccountDetailActivity.class).putExtra(AccountDetailActivity.EXTRA_ACCOUNT, bob));
        assertEquals(View.VISIBLE, activity.delete_account.getVisibility());
        activity.delete_account.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> Preferences.getPreferences(app).getAccount(bob.getUuid()) == null && activity.isFinishing());
        assertEquals(java.util.Collections.singletonList("bob@example.com"), config.deleted);
    }

    @Test
    public void theServerSettingsAreEditedAndCheckedAgain() throws Exception {
        Account ann = fixture.account("ann@example.com", "old");
        AccountConfigActivity activity = launch(AccountConfigActivity.class,
                new Intent(app, AccountConfigActivity.class).putExtra(AccountConfigActivity.EXTRA_ACCOUNT, ann));
        assertEquals("127.0.0.1", activity.mailReceiveServer.getText().toString());
        assertEquals("old", activity.mailPassword.getText().toString());
        activity.mailPassword.setText("secret");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        await(() -> activity.isFinishing());
        assertEquals(app.getString(R.string.mail_account_config_success), ShadowToast.getTextOfLatestToast());
        Account saved = Preferences.getPreferences(app).getAccount(ann.getUuid());
        assertTrue(saved.isValid());
        assertTrue(saved.getStoreUri().contains(":secret@"));
    }

    @Test
    public void theAccountListShowsTheAccountsAndOpensOne() throws Exception {
        signedIn("ann@example.com", "secret");
        Accounts activity = launch(Accounts.class, null);
        ListView list = activity.findViewById(R.id.accounts_list);
        await(() -> list.getAdapter().getCount() == 1 && activity.pendingWork.isEmpty());
        assertEquals(2, activity.mUnreadMessageCount);
        shadowOf(list).performItemClick(0);
        assertEquals(NewMessageList.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theWelcomeScreenLeadsToTheAccountSetupOrTheImport() {
        WelcomeMessage activity = launch(WelcomeMessage.class, null);
        activity.findViewById(R.id.next).performClick();
        assertEquals(AddMailActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        WelcomeMessage again = launch(WelcomeMessage.class, null);
        again.findViewById(R.id.import_settings).performClick();
        Intent intent = next();
        assertEquals(Accounts.class.getName(), intent.getComponent().getClassName());
        assertEquals(Accounts.ACTION_IMPORT_SETTINGS, intent.getAction());
    }
    @Test
    public void theSearchScreenFindsByWordsAndBySuggestion() throws Exception {
        signedIn("ann@example.com", "secret");
        MailSearchActivity activity = launch(MailSearchActivity.class, null);
        ListView results = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.search_results).getView();
        assertEquals(2, results.getAdapter().getCount());
        ((TextView) activity.findViewById(R.id.search_keyword)).setText("noon");
        assertEquals(1, results.getAdapter().getCount());
        activity.findViewById(R.id.search_attachment).performClick();
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Report", ((android.database.Cursor) results.getAdapter().getItem(0)).getString(3));
    }
    @Test
    public void aMailIsAnsweredAndDeletedFromItsScreen() throws Exception {
        Account ann = signedIn("ann@example.com", "secret");
        LocalMessage lunch = ann.getLocalStore().getFolder(ann.getInboxFolderName()).getMessages(null).get(1);
        MessageViewActivity view = launch(MessageViewActivity.class,
                MessageViewActivity.intent(app, lunch.makeMessageReference(), 1));
        await(() -> "Lunch".contentEquals(view.title.getText()));
        view.reply_text.performClick();
        assertEquals(View.VISIBLE, view.bottom_edit_bar.getVisibility());
        view.et_replay_content.setText("Yes, at noon");
        view.replay_send_btn.performClick();
        await(() -> !gateway.folder("bob@example.com", "INBOX").isEmpty());
        assertEquals("RE: Lunch", gateway.folder("bob@example.com", "INBOX").get(0).subject);
        assertTrue(gateway.folder("bob@example.com", "INBOX").get(0).body.contains("Yes, at noon"));

        view.onOptionsItemSelected(new RoboMenuItem(R.id.delete_button));
        android.support.v7.app.AlertDialog confirm = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.support.v7.app.AlertDialog) {
                confirm = (android.support.v7.app.AlertDialog) d;
            }
        }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(view::isFinishing);
        await(() -> gateway.folder("ann@example.com", "Trash").size() == 1);
    }
    @Test
    public void selectedMailIsMarkedReadFromTheEditBar() throws Exception {
        Account ann = signedIn("ann@example.com", "secret");
        NewMessageList list = launch(NewMessageList.class, NewMessageList.intent(app, inbox(ann)));
        await(() -> list.mMailListFragment.getCurrentFragment() != null
                && !list.mMailListFragment.getCurrentFragment().isMailListEmpty());
        list.inEditMode();
        assertTrue(list.mMailListFragment.isEditMode());
        assertEquals(View.VISIBLE, list.findViewById(R.id.select_bar).getVisibility());
        list.mMailListFragment.getCurrentFragment().onClickSelect(true);
        shadowOf(Looper.getMainLooper()).idle();
        list.mMailListFragment.getCurrentFragment().onClickRead();
        await(() -> gateway.folder("ann@example.com", "INBOX").get(0).isRead == 1
                && gateway.folder("ann@example.com", "INBOX").get(1).isRead == 1);
        assertFalse(list.mMailListFragment.isEditMode());
    }
}
