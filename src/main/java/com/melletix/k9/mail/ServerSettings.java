/*
 * Fixed description of one server: type, host, port, security, authentication, credentials, client
 * certificate alias and an optional map of extra values. Each Type carries its plain and TLS
 * default ports. The extra map is copied and wrapped read-only at construction, so later changes
 * to the caller's map do not reach it.
 */
package com.melletix.k9.mail;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one incoming or outgoing server, as kept in a store or transport URI.
 */
public class ServerSettings {
    /**
     * Default ports per protocol; for example, IMAP uses 143 plain and 993 with TLS, and
     * MideaExchange shares WebDAV's 80 and 443.
     */
    public enum Type {
        IMAP(143, 993),
        SMTP(587, 465),
        WebDAV(80, 443),
        POP3(110, 995),
        MideaExchange(80, 443);

        public final int defaultPort;
        public final int defaultTlsPort;

        Type(int defaultPort, int defaultTlsPort) {
            this.defaultPort = defaultPort;
            this.defaultTlsPort = defaultTlsPort;
        }
    }

    public final Type type;
    public final String host;
    public final int port;
    public final ConnectionSecurity connectionSecurity;
    public final AuthType authenticationType;
    public final String username;
    public final String password;
    public final String clientCertificateAlias;
    private final Map<String, String> extra;

    public ServerSettings(Type type, String host, int port, ConnectionSecurity connectionSecurity,
                          AuthType authenticationType, String username, String password, String clientCertificateAlias) {
        this(type, host, port, connectionSecurity, authenticationType, username, password, clientCertificateAlias, null);
    }

    public ServerSettings(Type type, String host, int port, ConnectionSecurity connectionSecurity,
                          AuthType authenticationType, String username, String password, String clientCertificateAlias,
                          Map<String, String> extra) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.connectionSecurity = connectionSecurity;
        this.authenticationType = authenticationType;
        this.username = username;
        this.password = password;
        this.clientCertificateAlias = clientCertificateAlias;
        // Copying before wrapping matters, since a wrapper alone would still show later edits of
        // the caller's map. A null map stays null, so callers of getExtra must check for it.
        this.extra = extra == null ? null : Collections.unmodifiableMap(new HashMap<>(extra));
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
