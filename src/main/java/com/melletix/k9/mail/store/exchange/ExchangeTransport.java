/*
 * Sends outgoing mail through a private ExchangeStore built from the same store config, and reuses
 * the store's static methods to turn server settings into a URI and back. The client is built on
 * open; sendMessage wraps one message in a list for the store, which appends it to the drafts
 * folder and moves it to the sent folder.
 */
package com.melletix.k9.mail.store.exchange;

import com.melletix.k9.mail.K9MailLib;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.StoreConfig;

import java.util.Collections;

/**
 * Sends messages through an {@link ExchangeStore}.
 *
 */
public class ExchangeTransport extends Transport {
    private ExchangeStore store;

    public static ServerSettings decodeUri(String uri) {
        return ExchangeStore.decodeUri(uri);
    }

    public static String createUri(ServerSettings server) {
        return ExchangeStore.createUri(server);
    }
    public ExchangeTransport(StoreConfig storeConfig) throws MessagingException {
        // Each transport makes its own store, so its folder cache and token are not shared with
        // other store objects.
        this.store = new ExchangeStore(storeConfig, new ExchangeHttpClient.ExchangeHttpClientFactory());

        K9MailLib.isDebug();
    }

    @Override
    public void open() throws MessagingException {
        K9MailLib.isDebug();
        // The store builds the HTTP client only on the first call, so opening again reuses it.
        this.store.getHttpClient();
    }

    @Override
    public void sendMessage(Message message) throws MessagingException {
        // A send failure keeps the store's flag, so a network error is not made permanent.
        this.store.sendMessages(Collections.singletonList(message));
    }

    @Override
    public void close() {
    }
}
