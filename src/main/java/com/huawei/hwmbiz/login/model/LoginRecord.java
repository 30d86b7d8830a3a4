/*
 * Holds one saved login entry and converts it between the JSON form carried in a TupResult param
 * and plain Java fields. Records are parsed from the "_logininfolist" value of that param.
 * newArray accepts that value either as an array or as a single object. toJsonObject writes the
 * same keys back, so a record can be parsed again from its own output. Integer flags 1 and 0 in
 * JSON become booleans here and turn back into 1 and 0 on output. A missing required key throws
 * JSONException; the TupResult-level methods catch it and log it.
 */
package com.huawei.hwmbiz.login.model;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRecord {
    private static final String TAG = "LoginRecord";

    /**
     * Read from and written to the JSON "id" integer; setId is public, so callers may reassign it
     * after parsing.
     */
    private int mId;

    private String mDisplayAccount;

    private String mAccount;

    private String mTenantcn;

    private String mTenanten;

    private String mThirdaccount;

    private String mTenantid;

    private int mThirdcertype;

    /**
     * Holds the "userpwd" string exactly as it was read; no code here encrypts or decrypts it.
     */
    private String mEncryptPassword;

    private boolean mIsRememberPassWord;

    private boolean mIsAutoLogin;

    private String mStrUserRandom;

    private boolean mIsMaxhubWorkplace;

    /**
     * Only field whose key is optional: it stays null when the entry has no "useriv" key.
     */
    private String mIV;

    /**
     * Returns the record built from the last element of "_logininfolist", because each loop pass
     * replaces instance. Returns null when the result or its param is null, when the key is absent
     * or not an array, when the array is empty, or when any element fails to parse.
     */
    public static LoginRecord newInstance(final TupResult tupResult) {
        final TupResult loginResult = tupResult;
        if (null == loginResult || null == loginResult.getParam()) {
            return null;
        }

        LoginRecord instance = null;
        try {
            final JSONArray loginList = loginResult.getParam().optJSONArray("_logininfolist");
            if (loginList == null) {
                return null;
            }
            final int arrayCount = loginList.length();
            for (int i = 0; i < arrayCount; i++) {
                // getJSONObject throws for a non-object element, which lands in the catch below
                // and makes the whole call return null.
                final JSONObject loginRecord = loginList.getJSONObject(i);
                instance = newInstance(loginRecord);
            }
        }
        catch (final JSONException e) {
            HCLog.e(TAG, "LoginInfo newArray " + e.toString());
            return null;
        }
        return instance;
    }

    /**
     * Every key read with getInt or getString is required, so a missing key throws to the caller
     * and no half-filled record comes back. The four flags count as true only when equal to 1, so
     * 2 or -1 read as false. Example: {"isrememberpwd":1,"isautologin":0,...} gives
     * getIsRememberPassWord true and isIsAutoLogin false.
     */
    public static LoginRecord newInstance(final JSONObject jsonObject) throws JSONException {
        if (null == jsonObject) {
            return null;
        }

        final LoginRecord loginRecord = new LoginRecord();
        loginRecord.setId(jsonObject.getInt("id"));
        loginRecord.setDisplayAccount(jsonObject.getString("displayaccount"));
        loginRecord.setAccount(jsonObject.getString("account"));
        loginRecord.setTenantcn(jsonObject.getString("tenantcn"));
        loginRecord.setTenanten(jsonObject.getString("tenanten"));
        loginRecord.setThirdaccount(jsonObject.getString("thirdaccount"));
        loginRecord.setTenantid(jsonObject.getString("tenantid"));
        loginRecord.setThirdcertype(jsonObject.getInt("thirdcertype"));
        loginRecord.setEncryptPassword(jsonObject.getString("userpwd"));
        loginRecord.setIsRememberPassWord(jsonObject.getInt("isrememberpwd") == 1);
        loginRecord.setIsAutoLogin(jsonObject.getInt("isautologin") == 1);
        loginRecord.setStrUserRandom(jsonObject.getString("userrandom"));
        loginRecord.setIsMaxhubWorkplace(jsonObject.getInt("isMaxhubWorkplace") == 1);
        loginRecord.setTimestamp(jsonObject.getString("timestamp"));
        if (jsonObject.has("useriv")) {
            loginRecord.setIV(jsonObject.getString("useriv"));
        }
        return loginRecord;
    }

    /**
     * Unlike newInstance(TupResult), keeps every entry and also accepts "_logininfolist" as a
     * single object, giving a one-element list. A null result or param gives an empty list, never
     * null.
     */
    public static List<LoginRecord> newArray(final TupResult tupResult) throws JSONException {
        final TupResult loginResult = tupResult;
        if (null == loginResult || null == loginResult.getParam()) {
            return new ArrayList<>();
        }

        final List<LoginRecord> loginRecordList = new ArrayList<>();
        try {
            final JSONArray loginList = loginResult.getParam().optJSONArray("_logininfolist");
            // optJSONArray yields null both when the key is absent and when its value is not an
            // array, so the single-object form is tried next.
            if (loginList == null) {
                JSONObject jsonObject = loginResult.getParam().optJSONObject("_logininfolist");
                if (jsonObject != null) {
                    loginRecordList.add(newInstance(jsonObject));
                }
            } else if (loginList.length() > 0) {
                final int arrayCount = loginList.length();
                for (int i = 0; i <= arrayCount - 1; i++) {
                    final JSONObject loginRecord = loginList.getJSONObject(i);
                    loginRecordList.add(newInstance(loginRecord));
                }
            }
        }
        catch (final JSONException e) {
            HCLog.e(TAG, "LoginInfo newArray " + e.toString());
            // Clearing drops records parsed before the failing element, so callers get all records
            // or none. Example: with three entries where the third lacks "timestamp", the result
            // is empty rather than two records.
            loginRecordList.clear();
        }

        return loginRecordList;
    }

    /**
     * Writes every key that newInstance(JSONObject) reads, with flags as 1 or 0, so the output can
     * be parsed back. The two extra keys are always empty strings and are never read by the
     * parser. A JSONException is only logged, leaving a partly filled object.
     */
    public JSONObject toJsonObject() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", getId());
            jsonObject.put("displayaccount", getDisplayAccount());
            jsonObject.put("account", getAccount());
            jsonObject.put("tenantcn", getTenantcn());
            jsonObject.put("tenanten", getTenanten());
            jsonObject.put("thirdaccount", getThirdaccount());
            jsonObject.put("tenantid", getTenantid());
            jsonObject.put("thirdcertype", getThirdcertype());
            jsonObject.put("userpwd", getEncryptPassword());
            jsonObject.put("isrememberpwd", getIsRememberPassWord() ? 1 : 0);
            jsonObject.put("isautologin", isIsAutoLogin() ? 1 : 0);
            jsonObject.put("userrandom", getStrUserRandom());
            jsonObject.put("isMaxhubWorkplace", isIsMaxhubWorkplace() ? 1 : 0);
            jsonObject.put("timestamp", getTimestamp());
            jsonObject.put("maxhubMiddleEndAddress", "");
            jsonObject.put("setPasswordToken", "");
            // With org.json, putting a null value leaves the key out, so a record without IV
            // produces no "useriv" key.
            jsonObject.put("useriv", getIV());
        }
        catch (final JSONException e) {
            HCLog.e(TAG, "[toJsonObject]: " + e.toString());
        }
        return jsonObject;
    }

    public LoginRecord() {
    }

    public int getId() {
        return mId;
    }

    public void setId(final int id) {
        mId = id;
    }

    public String getDisplayAccount() {
        return mDisplayAccount;
    }

    /**
     * Most setters are private: apart from id, account, auto-login and IV, fields change only
     * through parsing.
     */
    private void setDisplayAccount(final String displayAccount) {
        mDisplayAccount = displayAccount;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(final String account) {
        mAccount = account;
    }

    public String getTenantcn() {
        return mTenantcn;
    }

    private void setTenantcn(final String tenantcn) {
        mTenantcn = tenantcn;
    }

    public String getTenanten() {
        return mTenanten;
    }

    private void setTenanten(final String tenanten) {
        mTenanten = tenanten;
    }

    public String getThirdaccount() {
        return mThirdaccount;
    }

    private void setThirdaccount(final String thirdaccount) {
        mThirdaccount = thirdaccount;
    }

    public String getTenantid() {
        return mTenantid;
    }

    private void setTenantid(final String tenantid) {
        mTenantid = tenantid;
    }

    public int getThirdcertype() {
        return mThirdcertype;
    }

    private void setThirdcertype(final int thirdcertype) {
        mThirdcertype = thirdcertype;
    }

    public String getEncryptPassword() {
        return mEncryptPassword;
    }

    private void setEncryptPassword(final String encryptPassword) {
        mEncryptPassword = encryptPassword;
    }

    public boolean getIsRememberPassWord() {
        return mIsRememberPassWord;
    }

    private void setIsRememberPassWord(final boolean isRememberPassWord) {
        mIsRememberPassWord = isRememberPassWord;
    }

    public boolean isIsAutoLogin() {
        return mIsAutoLogin;
    }

    public void setIsAutoLogin(final boolean isAutoLogin) {
        mIsAutoLogin = isAutoLogin;
    }

    public String getStrUserRandom() {
        return mStrUserRandom;
    }

    private void setStrUserRandom(final String strUserRandom) {
        mStrUserRandom = strUserRandom;
    }

    public boolean isIsMaxhubWorkplace() {
        return mIsMaxhubWorkplace;
    }

    private void setIsMaxhubWorkplace(final boolean isMaxhubWorkplace) {
        mIsMaxhubWorkplace = isMaxhubWorkplace;
    }

    /**
     * Stored exactly as the "timestamp" string was read; it is required by the parser and written
     * back unchanged.
     */
    private String timestamp;

    private void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getIV() {
        return mIV;
    }

    public void setIV(final String IV) {
        mIV = IV;
    }
}
