/*
 * Runs each mail screen under Robolectric against the gateway replacement prepared by
 * MailScreenTestBase. Before each test, MailSDK.init hands the module the test application and a
 * TestMailConfig. Screens are launched with the intents the program uses and are driven through
 * their views, menu items and dialogs. Because the work runs in the background, each check polls
 * with waitFor until its effect shows in preferences, toasts, dialogs or the gateway's stored
 * mails and requests. The started intent and the upload and delete lists of TestMailConfig then
 * show where each screen led and what it told the app server.
 */
package com.drarezo.mail.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarezo.mail.Account;
import com.drarezo.mail.MailSDK;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.setup.WelcomeMessage;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.controller.MessagingListener;
import com.drarezo.mail.mailstore.LocalMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mail screens, one test each, from the screen the program opens them with, against the mail
 * gateway replacement.
 */
public class MailScreensTest extends MailScreenTestBase {
    @Before
    public void initMail() {
        // JUnit runs the base class setUp first, so the SDK gets the config that already points at
        // this test's gateway.
        MailSDK.init(app, config);
    }

    @Test
    public void addMailSignsInWithTheOfferedServerAndOpensTheMailbox() throws Exception {
        AddMailActivity activity = launch(AddMailActivity.class, null);
        // The offered configuration arrives asynchronously, and its name being shown means the
        // screen has read it.
        waitFor(() -> "Company mail".contentEquals(activity.curConfigName.getText()));
        assertEquals("ann@example.com", activity.usernameET.getText().toString());
        // Login stays disabled until a password has been typed.
        assertFalse(activity.loginBtn.isEnabled());
        activity.passwordET.setText("secret");
        assertTrue(activity.loginBtn.isEnabled());
        activity.loginBtn.performClick();
        // Sign-in counts as done once a default account exists and is valid.
        waitFor(() -> Preferences.getPreferences(app).getDefaultAccount() != null
                && Preferences.getPreferences(app).getDefaultAccount().isValid());
        Intent next = next();
        assertEquals(NewMessageList.class.getName(), next.getComponent().getClassName());
        // The account's address reached the app server exactly once.
        assertEquals(java.util.Collections.singletonList("ann@example.com"), config.uploaded);
        // The gateway received the folder tree request, so sign-in listed folders on it.
        assertTrue(gateway.requests().contains("/API/Email/getFolderTree"));
    }

    @Test
    public void addMailListsTheFoldersOffTheMainThread() throws Exception {
        // A copy-on-write list, because the listener adds from other threads while the test thread
        // reads.
        java.util.List<Thread> listing = new java.util.concurrent.CopyOnWriteArrayList<>();
        MessagingListener listener = new MessagingListener() {
            @Override
            public void listFoldersStarted(Account account) {
                listing.add(Thread.currentThread());
            }
        };
        // Removed in finally, so the listener is not left registered on the controller when an
        // assert fails.
        MessagingController.getInstance(app).addListener(listener);
        try {
            AddMailActivity activity = launch(AddMailActivity.class, null);
            waitFor(() -> activity.curConfigName.getText().length() > 0);
            activity.passwordET.setText("secret");
            activity.loginBtn.performClick();
            waitFor(() -> Preferences.getPreferences(app).getDefaultAccount() != null
                    && Preferences.getPreferences(app).getDefaultAccount().isValid());
            assertEquals(NewMessageList.class.getName(), next().getComponent().getClassName());
            assertFalse(listing.isEmpty());
            // At least one listing started, and none of them on the main looper's thread.
            assertFalse(listing.contains(Looper.getMainLooper().getThread()));
        } finally {
            MessagingController.getInstance(app).removeListener(listener);
        }
    }

    @Test
    public void addMailRefusesAWrongAddressAndReportsAWrongPassword() throws Exception {
        AddMailActivity activity = launch(AddMailActivity.class, null);
        waitFor(() -> activity.curConfigName.getText().length() > 0);
        // A username that is not an email address is refused with the toast asking for a correct
        // address.
        activity.usernameET.setText("ann");
        activity.passwordET.setText("secret");
        activity.loginBtn.performClick();
        waitFor(() -> app.getString(R.string.mail_input_right_email).equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen with the right address but a wrong password ends in a shown dialog and no
        // default account.
        AddMailActivity second = launch(AddMailActivity.class, null);
        waitFor(() -> second.curConfigName.getText().length() > 0);
        second.passwordET.setText("wrong");
        second.loginBtn.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(Preferences.getPreferences(app).getDefaultAccount());
    }

    @Test
    public void accountValidateSetsTheAccountUpFromTheUsersConfig() throws Exception {
        // No intent is needed, because the screen signs in with the credentials and configuration
        // from TestMailConfig and then opens the mailbox.
        launch(AccountValidateActivity.class, null);
        waitFor(() -> Preferences.getPreferences(app).getDefaultAccount() != null
                && Preferences.getPreferences(app).getDefaultAccount().isValid());
        assertEquals(NewMessageList.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theMailboxListsTheInboxAndOpensAMail() throws Exception {
        Account ann = signedIn("ann@example.com", "secret");
        // The inbox search limits the list to this account's auto-expand folder.
        NewMessageList list = launch(NewMessageList.class, NewMessageList.intent(app, inbox(ann)));
        // Two items means both mails delivered in setUp are listed.
        waitFor(() -> list.mMailListFragment.getCurrentFragment() != null
                && list.mMailListFragment.getCurrentFragment().getView() != null
                && ((RecyclerView) list.mMailListFragment.getCurrentFragment().getView().findViewById(R.id.recycle_view))
                .getAdapter() != null
                && ((RecyclerView) list.mMailListFragment.getCurrentFragment().getView().findViewById(R.id.recycle_view))
                .getAdapter().getItemCount() == 2);

        // Index 1 of the local inbox is expected to be the Lunch mail, as the title assert below
        // confirms.
        LocalMessage lunch = ann.getLocalStore().getFolder(ann.getInboxFolderName()).getMessages(null).get(1);
        MessageViewActivity view = launch(MessageViewActivity.class,
                MessageViewActivity.intent(app, lunch.makeMessageReference(), 2));
        waitFor(() -> "Lunch".contentEquals(view.title.getText()));
        assertEquals("Bob", view.sender.getText().toString());
        // Opening the mail must mark the gateway's first INBOX mail as read.
        waitFor(() -> gateway.folder("ann@example.com", "INBOX").get(0).isRead == 1);
    }

    @Test
    public void anAccountIsDeletedFromItsDetails() throws Exception {
        signedIn("ann@example.com", "secret");
        // A second ready account is the one deleted, while ann stays signed in.
        Account bob = fixture.readyAccount("bob@example.com", "pw");
        bob.setName("bob@example.com");
        AccountDetailActivity activity = launch(AccountDetailActivity.class,
                new Intent(app, AccountDetailActivity.class).putExtra(AccountDetailActivity.EXTRA_ACCOUNT, bob));
        assertEquals(View.VISIBLE, activity.delete_account.getVisibility());
        activity.delete_account.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion removes the account from preferences and finishes the details screen.
        waitFor(() -> Preferences.getPreferences(app).getAccount(bob.getUuid()) == null && activity.isFinishing());
        // The app server is asked to delete bob's address exactly once.
        assertEquals(java.util.Collections.singletonList("bob@example.com"), config.deleted);
    }

    @Test
    public void theServerSettingsAreEditedAndCheckedAgain() throws Exception {
        // The account starts with the password old, which the screen shows before it is changed.
        Account ann = fixture.account("ann@example.com", "old");
        AccountConfigActivity activity = launch(AccountConfigActivity.class,
                new Intent(app, AccountConfigActivity.class).putExtra(AccountConfigActivity.EXTRA_ACCOUNT, ann));
        assertEquals("127.0.0.1", activity.mailReceiveServer.getText().toString());
        assertEquals("old", activity.mailPassword.getText().toString());
        activity.mailPassword.setText("secret");
        // The OK item saves the settings and checks them again, and the screen finishes only after
        // that succeeds.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        waitFor(() -> activity.isFinishing());
        assertEquals(app.getString(R.string.mail_account_config_success), ShadowToast.getTextOfLatestToast());
        Account saved = Preferences.getPreferences(app).getAccount(ann.getUuid());
        assertTrue(saved.isValid());
        // The new password appears in the saved store URI between a colon and the @.
        assertTrue(saved.getStoreUri().contains(":secret@"));
    }

    @Test
    public void theAccountListShowsTheAccountsAndOpensOne() throws Exception {
        signedIn("ann@example.com", "secret");
        Accounts activity = launch(Accounts.class, null);
        ListView list = activity.findViewById(R.id.accounts_list);
        // Waits for the single account row and for the screen's pending work to empty, so the
        // unread count has settled.
        waitFor(() -> list.getAdapter().getCount() == 1 && activity.pendingWork.isEmpty());
        // Both delivered mails count as unread.
        assertEquals(2, activity.mUnreadMessageCount);
        shadowOf(list).performItemClick(0);
        assertEquals(NewMessageList.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theWelcomeScreenLeadsToTheAccountSetupOrTheImport() {
        WelcomeMessage activity = launch(WelcomeMessage.class, null);
        // Next finishes the welcome screen and starts the account setup, so a second welcome
        // screen is launched for the import button.
        activity.findViewById(R.id.next).performClick();
        assertEquals(AddMailActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        WelcomeMessage again = launch(WelcomeMessage.class, null);
        again.findViewById(R.id.import_settings).performClick();
        Intent intent = next();
        assertEquals(Accounts.class.getName(), intent.getComponent().getClassName());
        // Import opens the account list with the import action, not a bare account list.
        assertEquals(Accounts.ACTION_IMPORT_SETTINGS, intent.getAction());
    }
    @Test
    public void theSearchScreenFindsByWordsAndBySuggestion() throws Exception {
        signedIn("ann@example.com", "secret");
        MailSearchActivity activity = launch(MailSearchActivity.class, null);
        // The results fragment's view is itself a ListView.
        ListView results = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.search_results).getView();
        // Checked without waitFor, so both local mails are expected to be listed as soon as the
        // screen is set up.
        assertEquals(2, results.getAdapter().getCount());
        ((TextView) activity.findViewById(R.id.search_keyword)).setText("noon");
        // The word noon leaves only Lunch, whose body contains it.
        assertEquals(1, results.getAdapter().getCount());
        activity.findViewById(R.id.search_attachment).performClick();
        // The attachment suggestion leaves only Report, whose subject is expected in column 3 of
        // the cursor.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Report", ((android.database.Cursor) results.getAdapter().getItem(0)).getString(3));
    }
    @Test
    public void aMailIsAnsweredAndDeletedFromItsScreen() throws Exception {
        Account ann = signedIn("ann@example.com", "secret");
        LocalMessage lunch = ann.getLocalStore().getFolder(ann.getInboxFolderName()).getMessages(null).get(1);
        MessageViewActivity view = launch(MessageViewActivity.class,
                MessageViewActivity.intent(app, lunch.makeMessageReference(), 1));
        waitFor(() -> "Lunch".contentEquals(view.title.getText()));
        // Reply shows the bottom edit bar on this screen.
        view.reply_text.performClick();
        assertEquals(View.VISIBLE, view.bottom_edit_bar.getVisibility());
        view.et_replay_content.setText("Yes, at noon");
        // Sending delivers to bob's INBOX on the gateway, with RE: put before the subject.
        view.replay_send_btn.performClick();
        waitFor(() -> !gateway.folder("bob@example.com", "INBOX").isEmpty());
        assertEquals("RE: Lunch", gateway.folder("bob@example.com", "INBOX").get(0).subject);
        assertTrue(gateway.folder("bob@example.com", "INBOX").get(0).body.contains("Yes, at noon"));

        // Delete asks for confirmation, and the loop keeps the last shown support AlertDialog,
        // which is that confirmation.
        view.onOptionsItemSelected(new RoboMenuItem(R.id.delete_button));
        android.support.v7.app.AlertDialog confirm = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.support.v7.app.AlertDialog) {
                confirm = (android.support.v7.app.AlertDialog) d;
            }
        }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(view::isFinishing);
        // After confirming, the screen finishes and the mail ends up in ann's Trash on the
        // gateway.
        waitFor(() -> gateway.folder("ann@example.com", "Trash").size() == 1);
    }
    @Test
    public void selectedMailIsMarkedReadFromTheEditBar() throws Exception {
        Account ann = signedIn("ann@example.com", "secret");
        NewMessageList list = launch(NewMessageList.class, NewMessageList.intent(app, inbox(ann)));
        waitFor(() -> list.mMailListFragment.getCurrentFragment() != null
                && !list.mMailListFragment.getCurrentFragment().isMailListEmpty());
        // the screen's own sync of the folder is done and the list shows what it brought
        com.drarezo.mail.MailFixture.drain(ann);
        waitFor(() -> ((RecyclerView) list.mMailListFragment.getCurrentFragment().getView().findViewById(R.id.recycle_view))
                .getAdapter().getItemCount() == 2);
        // Edit mode must show the select bar.
        list.inEditMode();
        assertTrue(list.mMailListFragment.isEditMode());
        assertEquals(View.VISIBLE, list.findViewById(R.id.select_bar).getVisibility());
        // onClickSelect(true) must select both mails, since both end up read; idling applies the
        // selection before marking.
        list.mMailListFragment.getCurrentFragment().onClickSelect(true);
        shadowOf(Looper.getMainLooper()).idle();
        list.mMailListFragment.getCurrentFragment().onClickRead();
        waitFor(() -> gateway.folder("ann@example.com", "INBOX").get(0).isRead == 1
                && gateway.folder("ann@example.com", "INBOX").get(1).isRead == 1);
        // Marking as read also leaves edit mode.
        assertFalse(list.mMailListFragment.isEditMode());
    }
}
