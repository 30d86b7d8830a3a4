package com.drarezo.mail;

import android.database.Cursor;

import com.drarezo.mail.activity.FolderInfoHolder;
import com.drarezo.mail.controller.AccountEvent;
import com.drarezo.mail.controller.AccountRxBus;
import com.drarezo.mail.helper.ParcelableUtil;
import com.drarezo.mail.mailstore.LocalFolder;
import com.drarezo.mail.mailstore.LocalStore;
import com.drarezo.mail.search.LocalSearch;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Flag;
import com.melletix.k9.mail.internet.MimeUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the mail screens rest on: the account registry and its events, searches of the local
 * store, folder ordering and naming, address and header parsing.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsAndSearchRulesTest {
    private MailFixture fixture;
    private Preferences preferences;

    @Before
    public void setUp() throws Exception {
        fixture = new MailFixture();
        preferences = Preferences.getPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    @Test
    public void theRegistryKeepsAccountsAndTellsOfDefaultChangesAndDeletions() throws Exception {
        TestObserver<AccountEvent.AccountDefaultChangeEvent> defaults = AccountRxBus.getInstance().toObservable()
                .ofType(AccountEvent.AccountDefaultChangeEvent.class).test();
        TestObserver<AccountEvent.AccountDeleteEvent> deletions = AccountRxBus.getInstance().toObservable()
                .ofType(AccountEvent.AccountDeleteEvent.class).test();
        Account ann = fixture.account("ann@example.com", "secret");
        Account bob = fixture.account("Bob@Example.com", "pw");
        assertEquals(ann.getUuid(), preferences.newAccountNoCache("ANN@example.com ").getUuid());
        assertEquals(ann, preferences.getDefaultAccount());

        preferences.setDefaultAccount(bob);
        assertEquals(bob, preferences.getDefaultAccount());
        defaults.assertValueCount(1);
        assertEquals(bob, defaults.values().get(0).account);

        preferences.deleteAccount(bob);
        deletions.assertValueCount(1);
        assertEquals(Collections.singletonList(ann), preferences.getAccounts());
        assertEquals(ann, preferences.getDefaultAccount());
        assertNull(preferences.getAccount(bob.getUuid()));
        defaults.dispose();
        deletions.dispose();
    }

    @Test
    public void searchesFilterByFolderFlagUnreadAttachmentAndKeyword() throws Exception {
        fixture.gateway.deliver("ann@example.com", "Bob <bob@example.com>", "Budget", "numbers for May");
        fixture.gateway.attach(fixture.gateway.deliver("ann@example.com", "carl@example.com", "Photos", "holiday"),
                "a.jpg", new byte[]{1});
        Account ann = fixture.readyAccount("ann@example.com", "secret");
        LocalStore store = ann.getLocalStore();
        LocalFolder inbox = store.getFolder(ann.getInboxFolderName());
        inbox.getMessages(null).get(0).setFlag(Flag.FLAGGED, true);

        LocalSearch search = new LocalSearch(ann.getInboxFolderName());
        search.addAllowedFolder(ann.getInboxFolderName());
        search.setKeyword("may");
        search = ParcelableUtil.unmarshall(ParcelableUtil.marshall(search), LocalSearch.CREATOR);
        assertEquals(Collections.singletonList(ann.getInboxFolderName()), search.getFolderNames());
        assertEquals(Arrays.asList("Budget"), subjects(store.queryMessages(search)));
        search.setKeyword(null);
        search.setAttachment(true);
        assertEquals(Arrays.asList("Photos"), subjects(store.queryMessages(search)));

        LocalSearch flagged = LocalSearch.newFlaggedSearch();
        assertTrue(flagged.isFlagged());
        assertEquals(Collections.singletonList(LocalStore.FLAGGED), flagged.getFolderNames());
        assertEquals(1, subjects(store.queryMessages(flagged)).size());
        assertEquals(1, store.getFolder(LocalStore.FLAGGED).getMessageCount());
        assertEquals(2, ann.getStats(RuntimeEnvironment.getApplication()).unreadMessageCount);
        assertEquals(1, ann.getStats(RuntimeEnvironment.getApplication()).flaggedMessageCount);
    }

    private static List<String> subjects(Cursor cursor) {
        List<String> subjects = new ArrayList<>();
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                subjects.add(c.getString(3));
            }
        }
        return subjects;
    }

    @Test
    public void aSyncBringsAsManyMailsAsTheFolderShowsAndLoadsMoreOnRequest() throws Exception {
        for (int i = 0; i < 14; i++) {
            fixture.gateway.deliver("ann@example.com", "bob@example.com", "Mail " + i, "text " + i)
                    .dateTimeSent = String.format(java.util.Locale.US, "2026-01-01 10:%02d:00", i);
        }
        Account ann = fixture.account("ann@example.com", "secret");
        ann.setDisplayCount(12);
        com.drarezo.mail.controller.MessagingController.getInstance(RuntimeEnvironment.getApplication())
                .listFoldersSynchronous(ann, true, null);
        MailFixture.sync(ann, ann.getInboxFolderName());
        LocalFolder inbox = ann.getLocalStore().getFolder(ann.getInboxFolderName());
        assertEquals(12, inbox.getMessageCount());
        assertTrue(inbox.hasMoreMessages());
        assertEquals("Mail 13", inbox.getMessages(null).get(0).getSubject());

        java.util.concurrent.CountDownLatch more = new java.util.concurrent.CountDownLatch(1);
        com.drarezo.mail.controller.MessagingController.getInstance(RuntimeEnvironment.getApplication())
                .loadMoreMessages(ann, ann.getInboxFolderName(), new com.drarezo.mail.controller.MessagingListener() {
                    @Override
                    public void synchronizeMailboxFinished(Account a, String f, int total, int newMessages) {
                        more.countDown();
                    }
                });
        assertTrue(more.await(10, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(14, inbox.getMessageCount());
        assertFalse(inbox.hasMoreMessages());
    }

    @Test
    public void foldersAreNamedAndOrderedByKind() throws Exception {
        Account ann = fixture.readyAccount("ann@example.com", "secret");
        List<FolderInfoHolder> holders = new ArrayList<>();
        for (LocalFolder folder : ann.getLocalStore().getPersonalNamespaces(false)) {
            holders.add(new FolderInfoHolder(RuntimeEnvironment.getApplication(), folder, ann, 0));
            assertTrue(folder.isInTopGroup());
        }
        Collections.sort(holders);
        List<String> shown = new ArrayList<>();
        for (FolderInfoHolder h : holders) {
            shown.add(h.displayName);
        }
        assertEquals(Arrays.asList("Inbox", "Drafts", "Sent", "Trash", "Spam"), shown);
        assertEquals(FolderInfoHolder.Type.OTHER, FolderInfoHolder.getType("Projects\u0005@42"));
        assertEquals("Projects", FolderInfoHolder.getDisplayName(RuntimeEnvironment.getApplication(), ann, "Projects\u0005@42"));
    }

    @Test
    public void addressesAndHeadersAreParsed() {
        Address[] parsed = Address.parse("\"Lee, Ann\" <ann@a.com>; bob@b.com,  ");
        assertEquals(2, parsed.length);
        assertEquals("Lee, Ann", parsed[0].getPersonal());
        assertEquals("bob@b.com", parsed[1].getAddress());
        assertNull(parsed[1].getPersonal());
        Address[] back = Address.unpack(Address.pack(parsed));
        assertEquals("Lee, Ann", back[0].getPersonal());
        assertEquals(0, Address.unpack(null).length);
        assertEquals("b\u00e9.txt", MimeUtility.getHeaderParameter(
                MimeUtility.unfoldAndDecode("attachment;\r\n filename=\"=?UTF-8?B?YsOpLnR4dA==?=\"; size=3"), "filename"));
        assertEquals("3", MimeUtility.getHeaderParameter("attachment; filename=\"x\"; size=3", "size"));
        assertFalse(new Address("a@b.c").equals(new Address("c@b.a")));
    }
}
