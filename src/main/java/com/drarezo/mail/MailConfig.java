package com.drarezo.mail;

import com.google.gson.annotations.SerializedName;

/**
 * A mail server configuration as the host's Config hands it over (JSON): its name, protocol, and
 * store and transport server, port and security. It shows as its name.
 */
public class MailConfig {
    private String name;
    private String emailType;
    private String storeServer;
    private String storePort;
    private String storeConnectionSecurity;
    private String transportServer;
    private String transportPort;
    private String transportConnectionSecurity;
    @SerializedName("default")
    private boolean isDefault;

    public String getName() {
        return name;
    }

    public String getEmailType() {
        return emailType;
    }

    public String getStoreServer() {
        return storeServer;
    }

    public String getStorePort() {
        return storePort;
    }

    public String getStoreConnectionSecurity() {
        return storeConnectionSecurity;
    }

    public String getTransportServer() {
        return transportServer;
    }

    public String getTransportPort() {
        return transportPort;
    }

    public String getTransportConnectionSecurity() {
        return transportConnectionSecurity;
    }

    public boolean isDefaultX() {
        return isDefault;
    }

    @Override
    public String toString() {
        return name;
    }
}
