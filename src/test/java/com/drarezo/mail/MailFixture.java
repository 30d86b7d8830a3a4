package com.drarezo.mail;

import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.controller.MessagingListener;
import com.melletix.gateway.MailGateway;
import com.melletix.k9.mail.AuthType;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.K9MailLib;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.RemoteStore;

import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * A mail gateway replacement with two users, and accounts on it.
 */
public class MailFixture {
    /**
     * Started on a free port; its url() is what account builds the store URI from.
     */
    public final MailGateway gateway;

    public MailFixture() throws Exception {
        K9MailLib.init(RuntimeEnvironment.getApplication(), false);
        gateway = MailGateway.start(0);
        gateway.addUser("ann@example.com", "secret");
        gateway.addUser("bob@example.com", "pw");
    }

    public Account account(String email, String password) throws Exception {
        URL url = new URL(gateway.url());
        Preferences preferences = Preferences.getPreferences(RuntimeEnvironment.getApplication());
        Account a = preferences.newAccountNoCache(email);
        // Only the store URI points at the gateway's host and port; the transport URI below is
        // built from fixed values.
        a.setStoreUri(RemoteStore.createStoreUri(new ServerSettings(ServerSettings.Type.MideaExchange, url.getHost(),
                url.getPort(), ConnectionSecurity.NONE, AuthType.PLAIN, email, password, null)));
        a.setTransportUri(Transport.createTransportUri(new ServerSettings(ServerSettings.Type.MideaExchange, "mail.", 465,
                ConnectionSecurity.NONE, AuthType.PLAIN, email, password, null)));
        a.save(preferences);
        return a;
    }

    /** Lists the folders and brings the inbox, as the account setup does. */
    public Account readyAccount(String email, String password) throws Exception {
        Account a = account(email, password);
        MessagingController.getInstance(RuntimeEnvironment.getApplication()).listFoldersSynchronous(a, true, null);
        sync(a, a.getInboxFolderName());
        return a;
    }

    public static void sync(Account account, String folder) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Finish and failure both count down, so sync returns after either and does not tell them
        // apart.
        MessagingController.getInstance(RuntimeEnvironment.getApplication()).synchronizeMailbox(account, folder, new MessagingListener() {
            @Override
            public void synchronizeMailboxFinished(Account a, String f, int total, int newMessages) {
                done.countDown();
            }

            @Override
            public void synchronizeMailboxFailed(Account a, String f, String message) {
                done.countDown();
            }
        }, null);
        // await returns false after ten seconds without a callback, which fails the assertion.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Waits until the controller has done what was asked of it before. */
    public static void drain(Account account) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The stats request goes to the same controller, and its status callback is taken as the
        // sign that earlier work is done.
        MessagingController.getInstance(RuntimeEnvironment.getApplication()).getAccountStats(RuntimeEnvironment.getApplication(),
                account, new MessagingListener() {
                    @Override
                    public void accountStatusChanged(BaseAccount a, AccountStats s) {
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Lets the controller finish what was left to it (it lives on into the next test), then removes the accounts. */
    public void close() {
        java.util.List<Account> accounts = Preferences.getPreferences(RuntimeEnvironment.getApplication()).getAccounts();
        try {
            // With no accounts there is nothing to drain, and only the first account is used to
            // wait.
            if (!accounts.isEmpty()) {
                drain(accounts.get(0));
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Removes every account in the registry, including any the code under test created, not
        // just those made here.
        Preferences.getPreferences(RuntimeEnvironment.getApplication()).deleteAllAccount();
        gateway.stop();
    }
}
