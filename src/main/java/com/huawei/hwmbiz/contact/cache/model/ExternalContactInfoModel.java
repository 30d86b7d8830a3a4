/*
 * Extends the directory contact with the fields of an external contact. It is built either empty
 * or from one entry of the server's personal-external-contacts JSON, and turned back into JSON by
 * getJsonToAdd for add and modify requests. The string fields start empty rather than null, and a
 * contact is marked external from the start.
 */
package com.huawei.hwmbiz.contact.cache.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An external contact of the user (someone outside the company directory), as the directory
 * server and the private database keep it.
 */
public class ExternalContactInfoModel extends CorporateContactInfoModel {
    /**
     * The server's id of the contact; getJsonToAdd leaves it out of the request body.
     */
    private String id = "";

    private String phone = "";

    private String otherNumber = "";

    private String corpName = "";

    private String deptName = "";

    /**
     * Read from the server's JSON; it stays 0 for a contact built empty, or when the key is
     * missing.
     */
    private long updateTime;

    /**
     * Starts true for both constructors; only its setter turns it off.
     */
    private boolean externalContact = true;

    public ExternalContactInfoModel() {
    }

    /**
     * @param json an entry of the server's personal-external-contacts
     */
    public ExternalContactInfoModel(JSONObject json) {
        // With org.json, optString gives an empty string for a missing key and optLong gives 0, so
        // a partial entry still builds. Name and email go through the inherited setters.
        id = json.optString("id");
        setName(json.optString("name"));
        phone = json.optString("phone");
        // The server key is "otherPhone", while the field is named otherNumber.
        otherNumber = json.optString("otherPhone");
        setEmail(json.optString("email"));
        corpName = json.optString("corpName");
        deptName = json.optString("deptName");
        updateTime = json.optLong("updateTime");
    }

    /**
     * The body of an add or modify request to the directory server.
     */
    public JSONObject getJsonToAdd() throws JSONException {
        // Only name, phone, otherPhone, email, corpName and deptName are sent. With org.json,
        // putting a null value removes the key, so a field set to null is left out of the body.
        return new JSONObject().put("name", getName()).put("phone", phone).put("otherPhone", otherNumber)
                .put("email", getEmail()).put("corpName", corpName).put("deptName", deptName);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOtherNumber(String otherNumber) {
        this.otherNumber = otherNumber;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setExternalContact(boolean externalContact) {
        this.externalContact = externalContact;
    }
}
