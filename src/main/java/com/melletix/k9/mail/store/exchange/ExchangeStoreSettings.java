/*
 * Settings of the Exchange type, with a null auth type replaced by PLAIN before everything is
 * passed to the ServerSettings constructor.
 */
package com.melletix.k9.mail.store.exchange;

import com.melletix.k9.mail.AuthType;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.ServerSettings;

/**
 * Settings decoded from an Exchange store URI.
 */
public class ExchangeStoreSettings extends ServerSettings {
    public ExchangeStoreSettings(String host, int port, ConnectionSecurity connectionSecurity, AuthType authType,
                                 String username, String password, String clientCertificateAlias) {
        super(Type.MideaExchange, host, port, connectionSecurity, authType == null ? AuthType.PLAIN : authType,
                username, password, clientCertificateAlias);
    }
}
