/*
 * Builds the Transport for an account and converts server settings to and from transport URIs. A
 * URI starting with exchange goes to ExchangeTransport, and any other is written or read as SMTP
 * by RemoteStore. getInstance builds only ExchangeTransport and throws MessagingException for any
 * other URI, null included.
 */
package com.melletix.k9.mail;

import android.content.Context;

import com.melletix.k9.mail.store.RemoteStore;
import com.melletix.k9.mail.store.StoreConfig;
import com.melletix.k9.mail.store.exchange.ExchangeTransport;

/**
 * Sends mail. The transport URI of an account picks the kind of transport.
 */
public abstract class Transport {

    public static synchronized Transport getInstance(Context context, StoreConfig storeConfig) throws MessagingException {
        String uri = storeConfig.getTransportUri();
        if (uri != null && uri.startsWith("exchange")) {
            return new ExchangeTransport(storeConfig);
        }
        throw new MessagingException("Unable to locate an applicable Transport for " + uri);
    }

    public static String createTransportUri(ServerSettings server) {
        // Only the MideaExchange type gets an exchange URI; every other type, IMAP or POP3
        // included, is written with the smtp scheme.
        if (server.type == ServerSettings.Type.MideaExchange) {
            return ExchangeTransport.createUri(server);
        }
        return RemoteStore.createServerUri("smtp", server);
    }

    public static ServerSettings decodeTransportUri(String uri) {
        if (uri.startsWith("exchange")) {
            return ExchangeTransport.decodeUri(uri);
        }
        return RemoteStore.decodeServerUri(ServerSettings.Type.SMTP, uri);
    }

    public abstract void open() throws MessagingException;

    public abstract void sendMessage(Message message) throws MessagingException;

    public abstract void close();
}
