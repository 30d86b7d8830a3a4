package com.huawei.hwmbiz.contact.cache.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as the v1 user list of the directory server gives it: a status (0 active) and the
 * user's details.
 */
public class CorporateContactInfoV1Model {
    private final JSONObject json;

    private final int statusCode;

    public CorporateContactInfoV1Model(JSONObject json) {
        this.json = json;
        this.statusCode = json.optInt("statusCode");
    }

    public int getStatusCode() {
        return statusCode;
    }

    public CorporateContactInfoModel toCorporateContactInfoModel() throws JSONException {
        return new CorporateContactInfoModel(json);
    }
}
