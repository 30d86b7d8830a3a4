/*
 * Base for server stores, plus a synchronized registry that keeps one Store per store URI.
 * getInstance builds and caches an ExchangeStore for "exchange" URIs, and on later lookups gives
 * the cached store the newest StoreConfig. createStoreUri and decodeStoreUri choose a form by
 * server type or URI prefix. Plain servers use createServerUri and decodeServerUri, which put the
 * connection security in a scheme suffix and the URL-encoded user name and password in the user
 * info.
 */
package com.melletix.k9.mail.store;

import android.content.Context;

import com.melletix.k9.mail.AuthType;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Store;
import com.melletix.k9.mail.helper.UrlEncodingHelper;
import com.melletix.k9.mail.store.exchange.ExchangeHttpClient;
import com.melletix.k9.mail.store.exchange.ExchangeStore;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * A store on a server. Stores are created from the account's store URI and kept one per URI.
 */
public abstract class RemoteStore extends Store {
    /**
     * Read and written only inside the static synchronized methods, so the class lock guards it.
     */
    private static final Map<String, Store> sStores = new HashMap<>();

    protected StoreConfig mStoreConfig;

    /**
     * The socketFactory argument is not kept.
     */
    public RemoteStore(StoreConfig storeConfig, Object socketFactory) {
        mStoreConfig = storeConfig;
    }

    public static synchronized Store getInstance(Context context, StoreConfig storeConfig) throws MessagingException {
        String uri = storeConfig.getStoreUri();
        if (uri == null) {
            throw new MessagingException("The account has no store URI");
        }
        Store store = sStores.get(uri);
        if (store == null) {
            // Only Exchange URIs can be created here; any other uncached URI throws, and nothing
            // is cached.
            if (uri.startsWith("exchange")) {
                store = new ExchangeStore(storeConfig, new ExchangeHttpClient.ExchangeHttpClientFactory());
            } else {
                throw new MessagingException("Unable to locate an applicable Store for " + uri);
            }
            // Keyed by the exact URI string, so URIs that differ in any character get separate
            // stores.
            sStores.put(uri, store);
        } else if (store instanceof RemoteStore) {
            // The store writes folder names back to the account object that asked for it last
            ((RemoteStore) store).mStoreConfig = storeConfig;
        }
        return store;
    }

    public static synchronized void removeInstance(StoreConfig storeConfig) {
        // The next getInstance for this URI builds a new store.
        sStores.remove(storeConfig.getStoreUri());
    }

    public static String createStoreUri(ServerSettings server) {
        // Exchange has its own URI format and POP3 maps to "pop3". Every other type uses its enum
        // name in lower case, for example IMAP gives "imap".
        switch (server.type) {
            case MideaExchange:
                return ExchangeStore.createUri(server);
            case POP3:
                return createServerUri("pop3", server);
            default:
                return createServerUri(server.type.name().toLowerCase(), server);
        }
    }

    public static ServerSettings decodeStoreUri(String uri) {
        if (uri.startsWith("exchange")) {
            return ExchangeStore.decodeUri(uri);
        }
        // Any URI that starts with neither "exchange" nor "pop3" is decoded as IMAP.
        return decodeServerUri(uri.startsWith("pop3") ? ServerSettings.Type.POP3 : ServerSettings.Type.IMAP, uri);
    }

    /**
     * {@code scheme[+ssl+|+tls+]://user:password@host:port}, the form every plain mail server
     * URI of an account takes.
     */
    public static String createServerUri(String protocol, ServerSettings server) {
        String scheme;
        // For example, SSL/TLS on IMAP gives the scheme "imap+ssl+", STARTTLS gives "imap+tls+",
        // and any other security setting leaves the scheme plain.
        switch (server.connectionSecurity) {
            case SSL_TLS_REQUIRED:
                scheme = protocol + "+ssl+";
                break;
            case STARTTLS_REQUIRED:
                scheme = protocol + "+tls+";
                break;
            default:
                scheme = protocol;
        }
        // A null user name or password becomes empty, so the user info always contains the ':'
        // separator.
        String userInfo = UrlEncodingHelper.encodeUtf8(server.username == null ? "" : server.username) + ":"
                + (server.password == null ? "" : UrlEncodingHelper.encodeUtf8(server.password));
        try {
            // Path, query and fragment are null. A syntax error is rethrown as
            // IllegalArgumentException.
            return new URI(scheme, userInfo, server.host, server.port, null, null, null).toString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Can't create " + protocol + " URI", e);
        }
    }

    public static ServerSettings decodeServerUri(ServerSettings.Type type, String uri) {
        URI u;
        try {
            u = new URI(uri);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid " + type + " URI", e);
        }
        String scheme = u.getScheme();
        // Reverses the scheme suffixes that createServerUri writes; a scheme with no suffix means
        // no security.
        ConnectionSecurity security = scheme.endsWith("+ssl+") ? ConnectionSecurity.SSL_TLS_REQUIRED
                : scheme.endsWith("+tls+") ? ConnectionSecurity.STARTTLS_REQUIRED : ConnectionSecurity.NONE;
        String username = null;
        String password = null;
        if (u.getRawUserInfo() != null) {
            // The limit of 2 keeps everything after the first ':' as the password. User info
            // without ':' leaves the password null.
            String[] parts = u.getRawUserInfo().split(":", 2);
            username = UrlEncodingHelper.decodeUtf8(parts[0]);
            if (parts.length > 1) {
                password = UrlEncodingHelper.decodeUtf8(parts[1]);
            }
        }
        Map<String, String> extra = null;
        // IMAP settings get fixed extras, namespace auto-detection on and an empty path prefix;
        // other types get null extras.
        if (type == ServerSettings.Type.IMAP) {
            extra = new HashMap<>();
            extra.put("autoDetectNamespace", "true");
            extra.put("pathPrefix", "");
        }
        // The auth type is always PLAIN and no client certificate alias is set. URI.getPort gives
        // -1 when the URI has no port.
        return new ServerSettings(type, u.getHost(), u.getPort(), security, AuthType.PLAIN, username, password, null, extra);
    }
}
