/*
 * Builds or refreshes a mail Account from a server-supplied MailConfig. updateAccount normalizes
 * the config's protocol, ports and security strings. initAccount then maps them to incoming and
 * outgoing ServerSettings, stores those on the account as store and transport URIs, and applies
 * fixed defaults. getDefaultDeletePolicy maps a server type to its default delete policy and is
 * used by initAccount, and setupFolderNames finishes by choosing special folder names from the
 * account's MailEnv. createAccount runs the same path with no existing account, so a new one is
 * obtained from Preferences.
 */
package com.drarezo.mail.account;

import android.content.Context;
import android.text.TextUtils;

import com.melletix.k9.mail.AuthType;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.NetworkType;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.RemoteStore;
import com.google.gson.Gson;
import com.drarezo.log.MLog;
import com.drarezo.mail.Account;
import com.drarezo.mail.MailConfig;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.branoro.commonui.CommonApplication;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Common code to setup an {@link Account} for use with the {@link com.drarezo.mail.controller.MessagingController}.
 */
public class AccountCreator{
    /**
     * Lower-case protocol names, compared against the email type after it is lower-cased, so
     * "IMAP" or "Imap" in the config also match.
     */
    private static final String PROTOCOL_EXCHANGE = "exchange";
    private static final String PROTOCOL_IMAP="imap";
    private static final String PROTOCOL_POP3="pop3";
    /**
     * POP3 keeps messages on the server (NEVER), and the other store types delete remotely when a
     * message is deleted locally. SMTP is rejected because it is outgoing only, and any other enum
     * value raises an AssertionError.
     */
    public static Account.DeletePolicy getDefaultDeletePolicy(ServerSettings.Type type) {
        switch (type) {
            case IMAP:
                return Account.DeletePolicy.ON_DELETE;
            case POP3:
                return Account.DeletePolicy.NEVER;
            case WebDAV:
                return Account.DeletePolicy.ON_DELETE;
            case MideaExchange:
                return Account.DeletePolicy.ON_DELETE;
            case SMTP:
                throw new IllegalStateException("Delete policy doesn't apply to SMTP");
            default:
                throw new AssertionError("Unhandled case: " + type);
        }
    }

    /**
     * NONE and STARTTLS both use the type's plain port, since STARTTLS upgrades a plain
     * connection. Implicit SSL/TLS uses the TLS port.
     */
    public static int getDefaultPort(ConnectionSecurity security, ServerSettings.Type type) {
        switch (security) {
            case NONE:
            case STARTTLS_REQUIRED: {
                return type.defaultPort;
            }
            case SSL_TLS_REQUIRED: {
                return type.defaultTlsPort;
            }
            default: {
                throw new AssertionError("Unhandled ConnectionSecurity type encountered: " +
                        security);
            }
        }
    }

    /**
     * Create or update an account with the given information.
     * @param existingAccount 如果为空则创建
     * @param emailAddress This is also used as the username.
     */
    public static Account updateAccount(Account existingAccount,String emailAddress, String password,MailConfig mailConfig)throws MalformedURLException{
        // Throws if the config has no email type. The lowered value chooses the branch below and
        // is later passed to initAccount as the scheme.
        String emailType=mailConfig.getEmailType().toLowerCase();
        switch (emailType){
            case PROTOCOL_EXCHANGE:
            case PROTOCOL_IMAP:
            case PROTOCOL_POP3:
                String storeServer=mailConfig.getStoreServer();
                String transportServer=mailConfig.getTransportServer();

                int storePort;
                // A missing or non-numeric port falls back to 993, the standard IMAP-over-TLS
                // port, even for POP3 or exchange configs. For example, null or "abc" yields 993.
                try {
                    storePort = Integer.parseInt(mailConfig.getStorePort());
                } catch (Exception e) {
                    e.printStackTrace();
                    storePort= 993;
                }

                int transportPort;
                // Same fallback for the outgoing side, using 465, the standard SMTP-over-TLS port.
                try {
                    transportPort = Integer.parseInt(mailConfig.getTransportPort());
                } catch (Exception e) {
                    e.printStackTrace();
                    transportPort= 465;
                }

                String storeConnectionSecurity=mailConfig.getStoreConnectionSecurity();
                String transportConnectionSecurity=mailConfig.getTransportConnectionSecurity();

                // Only the incoming host is required here; an empty transport server is passed on
                // unchecked.
                if(TextUtils.isEmpty(storeServer)){
                    throw new IllegalArgumentException("Host can not be null");
                }

                // For exchange the store server is a full URL, so the host, port and security are
                // derived from it. An https URL for host h with no port gives host h and port 443
                // via getDefaultPort, while an explicit port is kept. A string that is not a URL
                // throws MalformedURLException out of this method.
                if(TextUtils.equals(emailType,PROTOCOL_EXCHANGE)){
                    URL url=new URL(storeServer);
                    // An https store URL implies SSL for the incoming connection
                    if(TextUtils.equals(url.getProtocol(),"https")){
                        storeConnectionSecurity="SSL";
                    }

                    storeServer=url.getHost();
                    storePort=url.getPort()==-1?url.getDefaultPort():url.getPort();
                    // For exchange, the transport host is replaced by this fixed value whatever
                    // the config says.
                    transportServer="mail.";
                }

                // The email address serves as the username for both the incoming and outgoing
                // logins, with the same password for each.
                Account account=initAccount(existingAccount,emailType,emailAddress,password,storeServer,storePort,
                        storeConnectionSecurity,emailAddress,password,transportServer,transportPort,
                        transportConnectionSecurity);

                // The whole MailConfig is kept on the account as JSON under "extra_config",
                // alongside the derived URIs.
                account.addExtra("extra_config",new Gson().toJson(mailConfig));
                return account;
            default:
                throw new IllegalArgumentException("Unsupported protocol:"+emailType);
        }

    }

    public static Account createAccount(String emailAddress, String password,MailConfig mailConfig)throws MalformedURLException{
        return updateAccount(null,emailAddress,password,mailConfig);
    }

    /**
     * Fills the account, creating one via Preferences when it is null, with both server settings.
     * The defaults are IMAP incoming, SMTP outgoing and PLAIN auth, and the scheme switches the
     * types. Any scheme other than the three constants keeps the IMAP/SMTP defaults.
     */
    private static Account initAccount(Account account,
                                       String scheme,
                                       String userName,
                                       String password,
                                       String incomingServer,
                                       int incomingPort,
                                       String incomingSecurity,
                                       String outgoingUsername,
                                       String outgoingPassword,
                                       String outgoingServer,
                                       int outgoingPort,
                                       String outgoingSecurity
    ){
        ConnectionSecurity connectionSecurity;
        AuthType authType = AuthType.PLAIN;
        ServerSettings.Type incomingType=ServerSettings.Type.IMAP;
        ServerSettings.Type outgoingType=ServerSettings.Type.SMTP;
        if(account==null){
            account=Preferences.getPreferences(CommonApplication.getApp()).newAccountNoCache(userName);
        }

        account.setName(userName);
        account.setEmail(userName);

        Map<String, String> extra = null;
        // Only IMAP gets extra settings: namespace auto-detection on and an empty path prefix.
        // Other types pass a null extra map.
        if(TextUtils.equals(PROTOCOL_IMAP,scheme)){
            incomingType=ServerSettings.Type.IMAP;
            extra = new HashMap<>(4);
            extra.put("autoDetectNamespace", Boolean.toString(true));
            extra.put("pathPrefix", "");
        }else if(TextUtils.equals(PROTOCOL_POP3,scheme)){
            incomingType=ServerSettings.Type.POP3;

        }else if(TextUtils.equals(PROTOCOL_EXCHANGE,scheme)){
            // Exchange uses the same type for both directions, so the transport URI is built for
            // that server kind rather than SMTP.
            incomingType=ServerSettings.Type.MideaExchange;
            outgoingType=ServerSettings.Type.MideaExchange;

            // Deletions made on the server are not mirrored locally for exchange accounts.
            account.setSyncRemoteDeletions(false);

        }
        // The match is exact and case-sensitive. "SSL" maps to implicit TLS and "STARTTLS" to
        // STARTTLS; anything else, including null or "ssl", maps to NONE.
        if (TextUtils.equals("SSL",incomingSecurity)) {
            connectionSecurity=ConnectionSecurity.SSL_TLS_REQUIRED;
        } else if (TextUtils.equals("STARTTLS",incomingSecurity)){
            connectionSecurity=ConnectionSecurity.STARTTLS_REQUIRED;
        }else {
            connectionSecurity=ConnectionSecurity.NONE;
        }

        // Outgoing security is mapped the same way but independently, so the two directions can
        // differ.
        ConnectionSecurity outgoingConnectionSecurity;
        if (TextUtils.equals("SSL",outgoingSecurity)) {
            outgoingConnectionSecurity=ConnectionSecurity.SSL_TLS_REQUIRED;
        } else if (TextUtils.equals("STARTTLS",outgoingSecurity)){
            outgoingConnectionSecurity=ConnectionSecurity.STARTTLS_REQUIRED;
        }else {
            outgoingConnectionSecurity=ConnectionSecurity.NONE;
        }

        ServerSettings settings = new ServerSettings(incomingType, incomingServer, incomingPort,connectionSecurity, authType,userName,password, null, extra);
        ServerSettings outgoingSettings = new ServerSettings(outgoingType, outgoingServer, outgoingPort,outgoingConnectionSecurity, authType,
                outgoingUsername, outgoingPassword,null);
        // The settings objects are only intermediates; the account keeps them as URI strings built
        // by the store and transport factories.
        String storeUri = RemoteStore.createStoreUri(settings);
        String transportUri = Transport.createTransportUri(outgoingSettings);
        account.setStoreUri(storeUri);
        account.setTransportUri(transportUri);
        // Compression is enabled for every network type.
        account.setCompression(NetworkType.MOBILE, true);
        account.setCompression(NetworkType.WIFI, true);
        account.setCompression(NetworkType.OTHER, true);
        account.setSubscribedFoldersOnly(false);
        // incomingType here is always IMAP, POP3 or MideaExchange, so getDefaultDeletePolicy never
        // reaches its SMTP or default throw.
        account.setDeletePolicy(AccountCreator.getDefaultDeletePolicy(incomingType));//默认imap为DeletePolicy.ON_DELETE
        // Runs after the email and URIs are set, which is the account state that MailEnv.getEnv
        // receives.
        setupFolderNames(account);
        return account;
    }


    /**
     * Sets localized default names for five special folders, then overrides some of them with
     * fixed names for QQ and YAHOO. Any other environment keeps the localized names because the
     * switch has no default case.
     */
    private static void setupFolderNames(Account account) {
        Context context=CommonApplication.getApp();
        MailEnv mailEnv=MailEnv.getEnv(account);
        MLog.i("初始化 mail folder , env:"+mailEnv.name());
        account.setDraftsFolderName(context.getString(R.string.special_mailbox_name_drafts));
        account.setTrashFolderName(context.getString(R.string.special_mailbox_name_trash));
        account.setSentFolderName(context.getString(R.string.special_mailbox_name_sent));
        account.setArchiveFolderName(context.getString(R.string.special_mailbox_name_archive));
        account.setSpamFolderName(context.getString(R.string.special_mailbox_name_spam));

        switch (mailEnv) {
            case QQ:
                account.setDraftsFolderName("Drafts");
                account.setTrashFolderName("Deleted Messages");
                account.setSentFolderName("Sent Messages");
                account.setSpamFolderName("Junk");
                break;
            case YAHOO:
                account.setSpamFolderName("Bulk Mail");
                break;
        }
    }

}
