/*
 * Tests AccountCreator.createAccount by feeding it a server configuration in the module's own
 * MailConfig form, then decoding the account's store and transport URIs. The decoded type, host,
 * password, port and connection security are each checked. The first test takes its configuration
 * from TestMailConfig pointed at the fixture's gateway, and then uses the account end to end:
 * remote store sign-in, a transport opened and closed, and a folder list through
 * MessagingController. The second test changes one configuration step by step to cover default
 * ports, security mapping, folder names, an unknown type and a malformed server URL. Each test
 * gets a new MailFixture, closed after it.
 */
package com.drarezo.mail.account;

import com.branoro.map.sdk.rest.result.MailConfig;
import com.drarezo.mail.Account;
import com.drarezo.mail.MailFixture;
import com.drarezo.mail.TestMailApplication;
import com.drarezo.mail.TestMailConfig;
import com.drarezo.mail.controller.MessagingController;
import com.google.gson.Gson;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.RemoteStore;
import com.melletix.k9.mail.store.exchange.ExchangeStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.MalformedURLException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * How an account is made from a mail server configuration of the app server, and that the made
 * account signs in to the gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMailApplication.class)
public class AccountCreatorTest {
    private MailFixture fixture;

    /** The configuration as the mail module reads it from the JSON its Config hands over. */
    private static com.drarezo.mail.MailConfig handed(MailConfig config) {
        // Relies on the SDK MailConfig's toString giving JSON; Gson then maps fields with matching
        // names onto the module's MailConfig.
        return new Gson().fromJson(config.toString(), com.drarezo.mail.MailConfig.class);
    }

    @Before
    public void setUp() throws Exception {
        // Builds the fixture whose gateway the tests use; tearDown closes it after each test.
        fixture = new MailFixture();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    @Test
    public void anExchangeConfigMakesAnAccountThatSignsInAndListsItsFolders() throws Exception {
        // Only the mailConfig of TestMailConfig is used, with both servers set to the gateway URL,
        // so the decoded host below is expected to be 127.0.0.1.
        MailConfig config = new TestMailConfig("ann@example.com", "secret", fixture.gateway.url()).mailConfig;
        Account account = AccountCreator.createAccount("ann@example.com", "secret", handed(config));
        ServerSettings store = RemoteStore.decodeStoreUri(account.getStoreUri());
        assertEquals(ServerSettings.Type.MideaExchange, store.type);
        assertEquals("127.0.0.1", store.host);
        assertEquals("secret", store.password);
        assertEquals(ServerSettings.Type.MideaExchange, Transport.decodeTransportUri(account.getTransportUri()).type);
        assertEquals(Account.DeletePolicy.ON_DELETE, account.getDeletePolicy());
        // The whole configuration is kept on the account under the extra_config key, so its name
        // shows up in that string.
        assertTrue(account.getExtra("extra_config").contains("Company mail"));

        assertTrue(account.getRemoteStore() instanceof ExchangeStore);
        // Signs in against the gateway, and any exception thrown here fails the test.
        account.getRemoteStore().checkSettings();
        Transport transport = Transport.getInstance(RuntimeEnvironment.getApplication(), account);
        transport.open();
        transport.close();
        // The sent folder name is checked only after this listing, so it is expected to come from
        // the folders the gateway reports.
        MessagingController.getInstance(RuntimeEnvironment.getApplication()).listFoldersSynchronous(account, true, null);
        assertTrue(account.getSentFolderName().startsWith("Sent Items"));
    }

    @Test
    public void theConfigDecidesSecurityPortsAndFolderNames() throws Exception {
        MailConfig config = new MailConfig();
        config.setEmailType("IMAP");
        config.setStoreServer("imap.qq.com");
        // An unparsable port is expected to fall back to the default for the security, so SSL on
        // an IMAP store gives 993, the standard IMAPS port.
        config.setStorePort("not a port");
        config.setStoreConnectionSecurity("SSL");
        config.setTransportServer("smtp.qq.com");
        config.setTransportPort("587");
        // A numeric port such as 587 is kept as given, and STARTTLS becomes STARTTLS_REQUIRED.
        config.setTransportConnectionSecurity("STARTTLS");
        Account account = AccountCreator.createAccount("ann@qq.com", "pw", handed(config));
        ServerSettings store = RemoteStore.decodeStoreUri(account.getStoreUri());
        assertEquals(ServerSettings.Type.IMAP, store.type);
        assertEquals(993, store.port);
        assertEquals(ConnectionSecurity.SSL_TLS_REQUIRED, store.connectionSecurity);
        ServerSettings transport = Transport.decodeTransportUri(account.getTransportUri());
        assertEquals(587, transport.port);
        assertEquals(ConnectionSecurity.STARTTLS_REQUIRED, transport.connectionSecurity);
        // For an IMAP account the trash and spam folders are expected to get these fixed names.
        assertEquals("Deleted Messages", account.getTrashFolderName());
        assertEquals("Junk", account.getSpamFolderName());
        // The account is made, but asking it for its remote store throws a MessagingException
        // whose message mentions Store.
        try {
            account.getRemoteStore();
            fail();
        } catch (com.melletix.k9.mail.MessagingException expected) {
            assertTrue(expected.getMessage().contains("Store"));
        }

        config.setEmailType("Exchange");
        // With the Exchange type, an https store URL is expected to give SSL/TLS on 443, the https
        // default, even though the port field still holds non-numeric text.
        config.setStoreServer("https://mail.example.com/");
        ServerSettings exchange = RemoteStore.decodeStoreUri(AccountCreator.createAccount("ann@example.com", "pw", handed(config)).getStoreUri());
        assertEquals(ConnectionSecurity.SSL_TLS_REQUIRED, exchange.connectionSecurity);
        assertEquals(443, exchange.port);

        // An email type with no mapping makes createAccount throw IllegalArgumentException with an
        // Unsupported protocol message.
        config.setEmailType("Lotus");
        try {
            AccountCreator.createAccount("ann@example.com", "pw", handed(config));
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("Unsupported protocol"));
        }
        config.setEmailType("Exchange");
        // For the Exchange type the store server is parsed as a URL, so text without a scheme ends
        // in MalformedURLException.
        config.setStoreServer("not a url");
        try {
            AccountCreator.createAccount("ann@example.com", "pw", handed(config));
            fail();
        } catch (MalformedURLException expected) {
            assertTrue(expected.getMessage().length() > 0);
        }
    }
}
