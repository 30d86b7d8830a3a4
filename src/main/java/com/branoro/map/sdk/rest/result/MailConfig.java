/*
 * A plain data holder for one mail account's settings: store and transport servers, ports and
 * connection security, auth type, email type, id, name and url, plus a default flag. Gson fills it
 * from JSON by field name, and toString turns it back into JSON.
 */
package com.branoro.map.sdk.rest.result;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MailConfig {

    private String storeConnectionSecurity;
    private String emailType;
    /**
     * Both ports are kept as strings, so parsing performs no numeric range or format check.
     */
    private String storePort;
    private String storeServer;
    private String transportServer;
    private String transportConnectionSecurity;
    private String authType;
    private String transportPort;
    /**
     * The JSON key is "default", which is a Java keyword and cannot be a field name, so the field
     * is isDefault and its accessors are isDefaultX and setDefaultX.
     */
    @SerializedName("default")
    private boolean isDefault;
    private String id;

    private String name;
    private String url;


    @Override
    public String toString() {
        // A new Gson is built on every call. By default Gson leaves out null fields, so unset
        // strings are missing from the output rather than written as null. The primitive isDefault
        // always appears.
        return new Gson().toJson(this);
    }

    public String getStoreConnectionSecurity() {
        return storeConnectionSecurity;
    }

    public void setStoreConnectionSecurity(String storeConnectionSecurity) {
        this.storeConnectionSecurity = storeConnectionSecurity;
    }

    public String getEmailType() {
        return emailType;
    }

    public void setEmailType(String emailType) {
        this.emailType = emailType;
    }

    public String getStorePort() {
        return storePort;
    }

    public void setStorePort(String storePort) {
        this.storePort = storePort;
    }

    public String getStoreServer() {
        return storeServer;
    }

    public void setStoreServer(String storeServer) {
        this.storeServer = storeServer;
    }

    public String getTransportServer() {
        return transportServer;
    }

    public void setTransportServer(String transportServer) {
        this.transportServer = transportServer;
    }

    public String getTransportConnectionSecurity() {
        return transportConnectionSecurity;
    }

    public void setTransportConnectionSecurity(String transportConnectionSecurity) {
        this.transportConnectionSecurity = transportConnectionSecurity;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getTransportPort() {
        return transportPort;
    }

    public void setTransportPort(String transportPort) {
        this.transportPort = transportPort;
    }

    /**
     * Reads the flag that Gson fills from the "default" key.
     */
    public boolean isDefaultX() {
        return isDefault;
    }

    public void setDefaultX(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
