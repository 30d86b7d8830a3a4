/*
 * Holds a logged-in user's attributes and builds them from the system-config list that a TupResult
 * carries under "_sysconfiglist", in which each entry is a strkey/strvalue pair. Every key except
 * userUuid is matched as a caller-given prefix plus a fixed suffix, so the prefix decides which
 * entries are read. Parsing has one side effect: a matching _loginStatus entry is written into
 * LoginStatusCache instead of the model. Fields with no matching entry keep their defaults. Token,
 * sipNumber, ctdUrl, the multi-device and TV flags, loginIntent and confServerType are never
 * parsed and change only through their setters.
 */
package com.huawei.hwmbiz.login.model;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmlogger.HCLog;

import loginlogic.LOGINLOGIC_E_CONF_SERVER_TYPE;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoModel {
    static final String TAG = "LoginInfoModel";
    private String token = "";
    private boolean isFreeUser = false;
    private String userUuid = "";
    private boolean hasIM = false;
    private boolean isImEnable = false;
    private boolean isCallEnable = false;
    private boolean isAsMeeting = false;
    private String privacyVersion = "";
    private String serverUri = "";
    /**
     * Stays 0 when the port entry is missing or is not a number.
     */
    private int serverPort = 0;
    private String pushUrl = "";
    private String corpId = "";
    private String sipNumber = "";
    private String ctdUrl = "";
    private boolean isMultiDeviceLogined = false;
    private boolean isBindPhone = false;
    private String huaweiHeadportraitPath = "";
    /**
     * Starts at the int value of LoginIntent.LOGIN_DISABLE; only setLoginIntent changes it.
     */
    private int loginIntent = LoginIntent.LOGIN_DISABLE.value;
    private boolean isFreeUserTV = false;
    /**
     * Defaults to MCU; setConfServerType maps the login-logic enum onto this type.
     */
    private ConfServerType confServerType = ConfServerType.CONF_SERVER_MCU;

    public enum LoginStatus {
        UN_LOGIN,
        LOGIN_ING,
        LOGIN_SUCCESS,
        LOGOUT_ING,
    }

    /**
     * Returns a model holding only defaults when the result, its param or the list is null,
     * missing or empty, or when reading the list throws JSONException; otherwise it delegates to
     * the JSONArray overload.
     */
    public static LoginInfoModel newInstance(String paramPrefix, TupResult result) {
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so getJSONArray
            // runs only when a value is present; a value that is not an array still throws
            // JSONException and lands in the catch.
            if (result != null && result.getParam() != null && !result.getParam().isNull("_sysconfiglist")
                && result.getParam().getJSONArray("_sysconfiglist") != null
                && result.getParam().getJSONArray("_sysconfiglist").length() > 0) {
                JSONArray jsonArray = result.getParam().getJSONArray("_sysconfiglist");
                return newInstance(paramPrefix, jsonArray);
            }
        } catch (JSONException e) {
            HCLog.e(TAG, "LoginSetting newInstance " + e.toString());
        }
        return new LoginInfoModel();
    }

    /**
     * Reads only the unprefixed userUuid entry and stops at the first match; returns null when
     * nothing matches, when the list is absent or empty, or on JSONException.
     */
    public static String fetchUuidFromJson(TupResult result) {
        try {
            if (result != null && result.getParam() != null && !result.getParam().isNull("_sysconfiglist")
                && result.getParam().getJSONArray("_sysconfiglist") != null
                && result.getParam().getJSONArray("_sysconfiglist").length() > 0) {
                JSONArray jsonArray = result.getParam().getJSONArray("_sysconfiglist");
                String userUuidTag = "userUuid";
                String userUuid = null;
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Entries that lack strkey or strvalue, or hold JSON null in either, are
                        // skipped rather than allowed to throw.
                        if (object != null && object.has("strkey") && !object.isNull("strkey") && object.has("strvalue")
                            && !object.isNull("strvalue")) {
                            String paramName = object.getString("strkey");
                            String paramValue = object.getString("strvalue");
                            if (userUuidTag.equals(paramName)) {
                                userUuid = paramValue;
                                break;
                            }
                        }
                    }
                }
                return userUuid;
            }
        } catch (JSONException e) {
            HCLog.e(TAG, "LoginSetting newInstance " + e.toString());
        }
        return null;
    }

    /**
     * Scans every entry and sets a field when its key matches, so a key that appears twice keeps
     * the value of its last occurrence. Example with prefix p: {strkey: "p_serverPort", strvalue:
     * "5061"} sets serverPort to 5061, while "q_serverPort" is ignored.
     */
    public static LoginInfoModel newInstance(String paramPrefix, JSONArray jsonArray) throws JSONException {
        LoginInfoModel loginInfo = new LoginInfoModel();
        if (jsonArray == null || jsonArray.length() <= 0) {
            return loginInfo;
        }
        // A NumberFormatException from the login-status parse, or a JSONException from a bad
        // entry, ends the loop early; fields already read are kept and the partial model is
        // returned.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object == null || !object.has("strkey") || object.isNull("strkey")
                    || !object.has("strvalue") || object.isNull("strvalue")) {
                    continue;
                }
                String paramName = object.getString("strkey");
                String paramValue = object.getString("strvalue");
                // The login status is not kept in the model: it is parsed as an int and pushed to
                // LoginStatusCache at once, so a non-numeric value stops the rest of the scan.
                if (paramName.equals(paramPrefix + "_loginStatus")) {
                    LoginStatusCache.setLoginStatus(Integer.parseInt(paramValue));
                }
                // Unlike every other key, userUuid is matched without the prefix.
                if (paramName.equals("userUuid")) {
                    loginInfo.userUuid = paramValue;
                }
                if (paramName.equals(paramPrefix + "_isFreeUser")) {
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other text gives false, never an error.
                    loginInfo.isFreeUser = Boolean.parseBoolean(paramValue);
                }
                if (paramName.equals(paramPrefix + "_hasIM")) {
                    loginInfo.hasIM = Boolean.parseBoolean(paramValue);
                }
                if (paramName.equals(paramPrefix + "_isImEnable")) {
                    loginInfo.isImEnable = Boolean.parseBoolean(paramValue);
                }
                if (paramName.equals(paramPrefix + "_isCallEnable")) {
                    loginInfo.isCallEnable = Boolean.parseBoolean(paramValue);
                }
                if (paramName.equals(paramPrefix + "_isAsMeeting")) {
                    loginInfo.isAsMeeting = Boolean.parseBoolean(paramValue);
                }
                if (paramName.equals(paramPrefix + "_privacyVersion")) {
                    loginInfo.privacyVersion = paramValue;
                }
                if (paramName.equals(paramPrefix + "_serverUri")) {
                    loginInfo.serverUri = paramValue;
                }
                if (paramName.equals(paramPrefix + "_serverPort")) {
                    // A non-numeric port is logged and caught here, so serverPort keeps its value
                    // and the scan continues.
                    try {
                        loginInfo.serverPort = Integer.parseInt(paramValue);
                    } catch (NumberFormatException e) {
                        HCLog.e(TAG, e.toString());
                    }
                }
                if (paramName.equals(paramPrefix + "_pushUrl")) {
                    loginInfo.pushUrl = paramValue;
                }
                if (paramName.equals(paramPrefix + "_corpId")) {
                    loginInfo.corpId = paramValue;
                }
                if (paramName.equals(paramPrefix + "_isBindPhone")) {
                    loginInfo.isBindPhone = Boolean.parseBoolean(paramValue);
                }
                if (paramName.equals(paramPrefix + "_huaweiHeadportraitPath")) {
                    loginInfo.huaweiHeadportraitPath = paramValue;
                }
            }
        } catch (NumberFormatException e) {
            HCLog.e(TAG, "parse failed NumberFormatException : " + e.toString());
        } catch (JSONException e) {
            HCLog.e(TAG, "JSONException : " + e.toString());
        }
        return loginInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isFreeUser() {
        return isFreeUser;
    }

    public void setFreeUser(boolean freeUser) {
        isFreeUser = freeUser;
    }

    public boolean isHasIM() {
        return hasIM;
    }

    public void setHasIM(boolean hasIM) {
        this.hasIM = hasIM;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public boolean isImEnable() {
        return isImEnable;
    }

    public void setImEnable(boolean imEnable) {
        isImEnable = imEnable;
    }

    public boolean isCallEnable() {
        return isCallEnable;
    }

    public void setCallEnable(boolean callEnable) {
        isCallEnable = callEnable;
    }

    public boolean isAsMeeting() {
        return isAsMeeting;
    }

    public void setAsMeeting(boolean asMeeting) {
        isAsMeeting = asMeeting;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public void setPrivacyVersion(String privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    public String getServerUri() {
        return serverUri;
    }

    public void setServerUri(String serverUri) {
        this.serverUri = serverUri;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getSipNumber() {
        return sipNumber;
    }

    public void setSipNumber(String sipNumber) {
        this.sipNumber = sipNumber;
    }

    public String getCtdUrl() {
        return ctdUrl;
    }

    public void setCtdUrl(String ctdUrl) {
        this.ctdUrl = ctdUrl;
    }

    public boolean isMultiDeviceLogined() {
        return isMultiDeviceLogined;
    }

    public void setMultiDeviceLogined(boolean multiDeviceLogined) {
        isMultiDeviceLogined = multiDeviceLogined;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }

    public String getHuaweiHeadportraitPath() {
        return huaweiHeadportraitPath;
    }

    public void setHuaweiHeadportraitPath(String huaweiHeadportraitPath) {
        this.huaweiHeadportraitPath = huaweiHeadportraitPath;
    }

    public int getLoginIntent() {
        return loginIntent;
    }

    public void setLoginIntent(int loginIntent) {
        this.loginIntent = loginIntent;
    }

    public ConfServerType getConfServerType() {
        return confServerType;
    }

    /**
     * Null leaves the current type unchanged; MCU maps to CONF_SERVER_MCU, and any other value
     * maps to CONF_SERVER_RTC.
     */
    public void setConfServerType(LOGINLOGIC_E_CONF_SERVER_TYPE type) {
        if (type == null) {
            return;
        }
        this.confServerType = type.equals(LOGINLOGIC_E_CONF_SERVER_TYPE.LOGINLOGIC_E_CONF_SERVER_TYPE_MCU) ?
            ConfServerType.CONF_SERVER_MCU : ConfServerType.CONF_SERVER_RTC;
        HCLog.i(TAG, "setConfServerType type: " + this.confServerType);
    }

    public boolean isFreeUserTV() {
        return isFreeUserTV;
    }

    public void setFreeUserTV(boolean freeUserTV) {
        isFreeUserTV = freeUserTV;
    }
}
