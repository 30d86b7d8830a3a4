/*
 * Builds the request header map that tells the contacts server which person fields to return. A
 * builder starts from a fixed minimal list or from the wildcard. The with calls add field names to
 * an ordered set and return the same builder for chaining. build joins the names with commas under
 * the "fields" key.
 */
package com.branoro.rest;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which fields of a person the contacts server should send: {@link #min()} the few a list
 * shows, {@link #max()} all of them; more can be asked for. Sent as the "fields" header.
 */
public final class OrgRequestHeaderBuilder {

    public static final String HEADER_FIELDS = "fields";
    private static final String[] MIN = {"uid", "appkey", "cn", "en", "photo", "timestamp"};
    private static final String ALL = "*";

    /**
     * A LinkedHashSet keeps the order in which names were first added and drops repeats, so
     * calling withPositionName and then withPositionNameEn still sends positionnameEn once.
     */
    private final Set<String> fields = new LinkedHashSet<>();

    /**
     * The names are copied into the set, so the shared MIN array is never changed by later
     * additions.
     */
    private OrgRequestHeaderBuilder(String... fields) {
        for (String field : fields) this.fields.add(field);
    }

    public static OrgRequestHeaderBuilder min() {
        return new OrgRequestHeaderBuilder(MIN);
    }

    public static OrgRequestHeaderBuilder max() {
        // Starts with only the wildcard; any names added afterwards are dropped by build, because
        // the wildcard takes precedence.
        return new OrgRequestHeaderBuilder(ALL);
    }

    public OrgRequestHeaderBuilder withPositionName() {
        fields.add("positionname");
        fields.add("positionnameEn");
        return this;
    }

    public OrgRequestHeaderBuilder withDepartmentName() {
        fields.add("departmentname");
        fields.add("departmentnameEn");
        return this;
    }

    public OrgRequestHeaderBuilder withPositionNameEn() {
        fields.add("positionnameEn");
        return this;
    }

    public OrgRequestHeaderBuilder withDepartmentNameEn() {
        fields.add("departmentnameEn");
        return this;
    }

    public OrgRequestHeaderBuilder withPinyin() {
        fields.add("pinyin");
        return this;
    }

    public OrgRequestHeaderBuilder withMail() {
        fields.add("mail");
        return this;
    }

    public OrgRequestHeaderBuilder withMobile() {
        fields.add("mobile");
        return this;
    }

    public OrgRequestHeaderBuilder withTelNumber() {
        fields.add("telephonenumber");
        return this;
    }

    public OrgRequestHeaderBuilder withContactExtras() {
        fields.add("contactExtras");
        return this;
    }

    /** The request headers: "fields" with the comma-separated names, or "*" for all. */
    public Map<String, String> build() {
        // Each call builds a new map, so callers may change it without affecting the builder.
        Map<String, String> headers = new HashMap<>();
        // Example: min().withMail() gives "uid,appkey,cn,en,photo,timestamp,mail". If the set
        // holds "*", the value is just "*".
        headers.put(HEADER_FIELDS, fields.contains(ALL) ? ALL : String.join(",", fields));
        return headers;
    }
}
