package com.drarezo.mail.controller;

import android.database.Cursor;

import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.activity.MessageReference;
import com.drarezo.mail.mailstore.LocalMessage;
import com.drarezo.mail.mailstore.LocalStore;
import com.drarezo.mail.search.LocalSearch;
import com.melletix.gateway.MailGateway;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.AuthType;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.Flag;
import com.melletix.k9.mail.K9MailLib;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.internet.MimeMessage;
import com.melletix.k9.mail.internet.TextBody;
import com.melletix.k9.mail.store.RemoteStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The Exchange store through the controller, against the mail gateway replacement: folders,
 * mailbox sync, flags, delete, send.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeSyncTest {
    private com.drarezo.mail.MailFixture fixture;
    private MailGateway gateway;
    private Account account;
    private MessagingController controller;

    @Before
    public void setUp() throws Exception {
        fixture = new com.drarezo.mail.MailFixture();
        gateway = fixture.gateway;
        account = accountFor("ann@example.com", "secret");
        controller = MessagingController.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private Account accountFor(String email, String password) throws Exception {
        return fixture.account(email, password);
    }

    private void sync(String folder) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        controller.synchronizeMailbox(account, folder, new MessagingListener() {
            @Override
            public void synchronizeMailboxFinished(Account a, String f, int total, int newMessages) {
                done.countDown();
            }

            @Override
            public void synchronizeMailboxFailed(Account a, String f, String message) {
                done.countDown();
            }
        }, null);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private void idle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        controller.getAccountStats(RuntimeEnvironment.getApplication(), account, new MessagingListener() {
            @Override
            public void accountStatusChanged(com.drarezo.mail.BaseAccount a, com.drarezo.mail.AccountStats s) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void listsFoldersSyncsTheInboxAndActsOnTheServer() throws Exception {
        gateway.deliver("ann@example.com", "Bob <bob@example.com>", "Lunch", "<p>At <b>noon</b>?</p>").dateTimeSent = "2026-01-01 10:00:00";
        gateway.deliver("ann@example.com", "carl@example.com", "Report", "numbers").dateTimeSent = "2026-01-01 11:00:00";

        controller.listFoldersSynchronous(account, true, null);
        assertTrue(account.getInboxFolderName().startsWith("INBOX"));
        assertTrue(account.getTrashFolderName().startsWith("Trash"));
        sync(account.getInboxFolderName());

        LocalSearch search = new LocalSearch(account.getInboxFolderName());
        search.addAllowedFolder(account.getInboxFolderName());
        try (Cursor c = account.getLocalStore().queryMessages(search)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("Report", c.getString(3));
            assertEquals(0, c.getInt(8));
            assertEquals(account.getUuid(), c.getString(17));
            c.moveToNext();
            assertEquals("Bob", Address.unpack(c.getString(5))[0].getPersonal());
            assertEquals("At noon?", c.getString(15));
        }

        LocalMessage lunch = controller.loadMessage(account, account.getInboxFolderName(),
                gateway.folder("ann@example.com", "INBOX").get(0).itemId);
        assertTrue(lunch.isSet(Flag.SEEN));
        controller.setFlag(account, account.getInboxFolderName(), Collections.singletonList(lunch), Flag.FLAGGED, true);
        idle();
        MailGateway.Mail onServer = gateway.folder("ann@example.com", "INBOX").get(0);
        assertEquals(1, onServer.isRead);
        assertEquals(1, onServer.flag);

        CountDownLatch deleted = new CountDownLatch(1);
        controller.deleteMessage(lunch.makeMessageReference(), new MessagingListener() {
            @Override
            public void deleteMessageFinished(Account a, String folderName, String uid) {
                deleted.countDown();
            }
        });
        assertTrue(deleted.await(10, TimeUnit.SECONDS));
        assertEquals(1, gateway.folder("ann@example.com", "Trash").size());
        assertEquals(1, account.getLocalStore().getFolder(account.getTrashFolderName()).getMessageCount());
    }

    @Test
    public void sendsThroughTheOutboxAndTheRecipientGetsTheMail() throws Exception {
        controller.listFoldersSynchronous(account, true, null);
        MimeMessage message = new MimeMessage();
        message.setFrom(new Address("ann@example.com"));
        message.setRecipients(Message.RecipientType.TO, Address.parse("Bob <bob@example.com>"));
        message.setSubject("Hello");
        message.setBody(new TextBody("<p>Hi Bob</p>"));
        message.setServerExtra("<p>Hi Bob</p>");
        CountDownLatch sent = new CountDownLatch(1);
        controller.sendMessage(account, message, new MessagingListener() {
            @Override
            public void sendPendingMessagesSuccess(Account a) {
                sent.countDown();
            }
        });
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        assertEquals("Hello", gateway.folder("bob@example.com", "INBOX").get(0).subject);
        assertEquals("<p>Hi Bob</p>", gateway.folder("ann@example.com", "Sent Items").get(0).body);
        assertEquals(0, account.getLocalStore().getFolder(LocalStore.OUTBOX).getMessageCount());
    }

    @Test
    public void aSendThatCannotReachTheServerStaysInTheOutbox() throws Exception {
        controller.listFoldersSynchronous(account, true, null);
        gateway.stop();
        MimeMessage message = new MimeMessage();
        message.setRecipients(Message.RecipientType.TO, Address.parse("bob@example.com"));
        message.setBody(new TextBody("Hi"));
        CountDownLatch failed = new CountDownLatch(1);
        controller.sendMessage(account, message, new MessagingListener() {
            @Override
            public void sendPendingMessagesFailed(Account a, Throwable cause) {
                failed.countDown();
            }
        });
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertEquals(1, account.getLocalStore().getFolder(LocalStore.OUTBOX).getMessageCount());
    }

    @Test
    public void aWrongPasswordFailsTheCheckAndTheSync() throws Exception {
        Account wrong = accountFor("bob@example.com", "nope");
        try {
            wrong.getRemoteStore().checkSettings();
            fail();
        } catch (com.melletix.k9.mail.MessagingException expected) {
            assertTrue(expected.getMessage().contains("400"));
        }
        List<String> before = gateway.requests();
        assertFalse(before.isEmpty());
        assertEquals("/token", before.get(before.size() - 1));
    }

    @Test
    public void messageReferencesSurviveTheirIdentityString() {
        MessageReference ref = new MessageReference("uuid-1", "INBOX\u0005@INBOX", "id:1/2", Flag.SEEN);
        MessageReference back = MessageReference.parse(ref.toIdentityString());
        assertEquals("INBOX\u0005@INBOX", back.getFolderName());
        assertEquals("id:1/2", back.getUid());
        assertEquals(Flag.SEEN, back.getFlag());
        assertEquals(null, MessageReference.parse("garbage"));
    }
}
