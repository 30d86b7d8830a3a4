/*
 * Holds the avatar data for one user uuid: three size-specific etags and a path. All fields
 * default to empty strings. The model can be copied, compared field by field and serialized to
 * JSON.
 */
package com.huawei.hwmbiz.contact.cache.model;

import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HeadPortraitInfoModel {
    private static final String TAG = "HeadPortraitInfoModel";
    private String uuid = "";
    private String etagSmall = "";//小头像
    private String etagMiddle = "";//中头像
    private String etagLarge = ""; //大头像
    private String path = "";
    public HeadPortraitInfoModel() {
    }
    /**
     * Copies all five strings; they are immutable, so the copy shares no mutable state with the
     * source.
     */
    public HeadPortraitInfoModel(HeadPortraitInfoModel copy) {
        this.uuid = copy.uuid;
        this.etagSmall = copy.etagSmall;
        this.etagMiddle = copy.etagMiddle;
        this.etagLarge = copy.etagLarge;
        this.path = copy.path;
    }
    /**
     * Stores the arguments as given, including null, unlike the no-argument constructor, which
     * leaves empty strings.
     */
    public HeadPortraitInfoModel(String uuid, String etagSmall, String etagMiddle, String etagLarge, String path) {
        this.uuid = uuid;
        this.etagSmall = etagSmall;
        this.etagMiddle = etagMiddle;
        this.etagLarge = etagLarge;
        this.path = path;
    }

    /**
     * Returns false for a null argument or at the first field whose string differs, and true only
     * when uuid, all three etags and path all match.
     */
    public Boolean isEqual(HeadPortraitInfoModel sour) {
        if (sour == null)
            return false;
        if (!sour.getUuid().equals(uuid))
            return false;
        if (!sour.getEtagSmall().equals(etagSmall))
            return false;
        if (!sour.getEtagMiddle().equals(etagMiddle))
            return false;
        if (!sour.getEtagLarge().equals(etagLarge))
            return false;
        if (!sour.getPath().equals(path))
            return false;
        return true;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEtagSmall() {
        return etagSmall;
    }

    public void setEtagSmall(String etagSmall) {
        this.etagSmall = etagSmall;
    }

    public String getEtagMiddle() {
        return etagMiddle;
    }

    public void setEtagMiddle(String etagMiddle) {
        this.etagMiddle = etagMiddle;
    }

    public String getEtagLarge() {
        return etagLarge;
    }

    public void setEtagLarge(String etagLarge) {
        this.etagLarge = etagLarge;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getString() {
        JSONObject jsonResult = getJSON();
        return (jsonResult instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonResult) : jsonResult.toString();
    }

    /**
     * Uses the field names as JSON keys; on failure it returns an empty object, so getString then
     * yields "{}".
     */
    public JSONObject getJSON() {
        try {
            return new JSONObject().put("uuid", getUuid())
                    .put("etagSmall", getEtagSmall()).put("etagMiddle", getEtagMiddle())
                    .put("etagLarge", getEtagLarge()).put("path", getPath());
        } catch (JSONException e) {
            // The error log carries no detail, and the exception text goes only to the debug log.
            HCLog.e(TAG, "[getJSON] failed.");
            HCLog.d(TAG, "[getJSON] failed: " + e.toString());
        }
        return new JSONObject();
    }

}
