/*
 * Each public-database operation is turned into a JSON request and passed with an ApiKey command
 * to the inherited dbOperator, or to init for the first setup, and the caller gets back that
 * call's Observable<TupResult>. Query and delete calls share one request shape: a "_matchinfo"
 * object holding "keytype" and "match_value". The int type chooses which field match_value is
 * compared with, and its codes sit in the nested constant classes. A JSONException from building a
 * request is thrown to the caller before dbOperator is reached, and the class keeps no state of
 * its own.
 */
package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.TupPublicDBApi;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class TupPublicDB extends AbsDB implements TupPublicDBApi {

    /**
     * The id, key and value codes line up with the three fields that addSysConfig writes (id,
     * strkey, strvalue). An int from here fits the type argument of querySysConfig and
     * deleteSysConfig.
     */
    public static class KeyValueType {
        public final static int KEYVALUE_ID = 0;
        public final static int KEYVALUE_KEY = 1;
        public final static int KEYVALUE_VALUE = 2;
        public final static int KEYVALUE_ALL = 3;
    }

    /**
     * Codes 0 to 7 name single login-record fields and 8 is the all code. An int from here fits
     * the type argument of querylogininfo and deleteLogininfo.
     */
    public static class LOGININFO_TYPE {
        public final static int LOGININFO_ID = 0;
        public final static int LOGININFO_ACCOUNT = 1;
        public final static int LOGININFO_DISPLAYACCOUNT = 2;
        public final static int LOGININFO_PWD = 3;
        public final static int LOGININFO_AUTOLOGIN = 4;
        public final static int LOGININFO_REMPWD = 5;
        public final static int LOGININFO_USERRANDOM = 6;
        public final static int LOGININFO_TIMESTAMP = 7;
        public final static int LOGININFO_ALL = 8;
    }

    //本地配置信息
    public static class LOGININFO_RECORD {
        public final static String LOGININFO_FIRSTLOGINACCOUNT = "firstLoginAccount";           /* 首次登录的账号 */
        public final static String LOGININFO_LOGGEDACCOUNTSUFFIX = "_privacyVersion";           /* 后缀隐私政策版本 */

    }

    /**
     * The instance is fetched through ApiFactory on every call, not cached in a field, and callers
     * only see it through the TupPublicDBApi interface.
     */
    public static TupPublicDBApi getInstance() {
        return ApiFactory.getInstance().getApiInstance(TupPublicDB.class, false);
    }

    @Override
    public Observable<TupResult> initPublicDB(String dbPath) throws JSONException {
        return init(dbPath, "public");
    }

    @Override
    public Observable<TupResult> uninitSQliteDB() throws JSONException {
        // Uninitializing sends the same INIT_DB command as setup, with an empty account and an
        // empty path, not a command of its own.
        return dbOperator(ApiKey.INIT_DB, new JSONObject().put("_useraccount", "").put("_dbpath", ""));
    }

    @Override
    public Observable<TupResult> initDBPath(String dbpath, String logpath) throws JSONException {
        // A fixed application name is sent together with the two caller paths.
        return dbOperator(ApiKey.INIT_DBPATH, new JSONObject()
                .put("_dbpath", dbpath)
                .put("_logpath", logpath)
                .put("_appname", "Huawei Meeting"));
    }

    @Override
    public Observable<TupResult> getDbSaltKey() {
        // The request body is an empty JSON object, so the command alone selects the operation.
        return dbOperator(ApiKey.GET_SALTVALUE, new JSONObject());
    }

    @Override
    public Observable<TupResult> setDbSaltKey(String plain, String vec, String sec) throws JSONException {
        return dbOperator(ApiKey.SET_SALTVALUE, new JSONObject()
                .put("plainvalue", plain).put("vecvalue", vec).put("secvalue", sec));
    }

    @Override
    public Observable<TupResult> addSysConfig(String key, String value) throws JSONException {
        // The record id is always sent as 0. Only the key and value come from the caller.
        return dbOperator(ApiKey.ADD_SYSCONFIG, new JSONObject()
                .put("_keyvalue", new JSONObject().put("id", 0).put("strkey", key).put("strvalue", value)));
    }

    @Override
    public Observable<TupResult> querySysConfig(int type, String matchValue) throws JSONException {
        return dbOperator(ApiKey.QUERY_SYSCONFIG, new JSONObject().put("_matchinfo", new JSONObject().put("keytype", type)
                .put("match_value", matchValue)));
    }

    @Override
    public Observable<TupResult> deleteSysConfig(int type, String matchValue) throws JSONException {
        return dbOperator(ApiKey.DEL_SYSCONFIG, new JSONObject().put("_matchinfo", new JSONObject().put("keytype", type)
                .put("match_value", matchValue)));
    }

    @Override
    public Observable<TupResult> addLoginInfo(JSONObject params) throws JSONException {
        // The caller's object is placed under "_logininfo" as is, so the caller must supply the
        // login-record fields.
        return dbOperator(ApiKey.ADD_LOGININFO, new JSONObject().put("_logininfo", params));
    }

    @Override
    public Observable<TupResult> querylogininfo(int type, String matchValue) throws JSONException {
        return dbOperator(ApiKey.QUERY_LOGININFO, new JSONObject().put("_matchinfo", new JSONObject().put("keytype", type)
                .put("match_value", matchValue)));
    }

    @Override
    public Observable<TupResult> deleteLogininfo(int type, String account) throws JSONException {
        // The account goes into the same match_value slot that querylogininfo uses, so type
        // decides which field it is compared against.
        return dbOperator(ApiKey.DEL_LOGININFO, new JSONObject().put("_matchinfo", new JSONObject().put("keytype", type)
                .put("match_value", account)));
    }

}
