/*
 * Sends each private-database operation through AbsDB.dbOperator with a JSON parameter object
 * built at call time, so a JSONException is thrown by the method itself before any subscription.
 * Add and list methods wrap the caller's data under one key, such as "_contact" or
 * "_groupmemberlist", while the query and delete methods share the matchInfo shape. A volatile
 * flag records whether opening the database succeeded.
 */
package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.cloudlink.tup.TupPrivateDBApi;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's private database: each call becomes an ApiKey plus a JSON parameter object sent by
 * dbOperator; the match types are those of TupPublicDB.KeyValueType.
 */
public class TupPrivateDB extends AbsDB implements TupPrivateDBApi {

    public static TupPrivateDBApi getInstance() {
        return ApiFactory.getInstance().getApiInstance(TupPrivateDB.class, false);
    }

    /**
     * Builds {"_matchinfo":{"keytype":type,"match_value":value}}; for example, type 1 and "abc"
     * give {"_matchinfo":{"keytype":1,"match_value":"abc"}}. A null value leaves "match_value"
     * out, because org.json's put removes a name set to null.
     */
    private static JSONObject matchInfo(int type, Object matchValue) throws JSONException {
        return new JSONObject().put("_matchinfo", new JSONObject().put("keytype", type).put("match_value", matchValue));
    }

    /**
     * Volatile so that the write made in the reply callback is seen by later reads on other
     * threads; nothing in this class sets it back to false.
     */
    private volatile boolean privateDbInit;

    @Override
    public Observable<TupResult> initPrivateDB(String uuid) throws JSONException {
        // The flag is set only when the reply has result 0, because AbsDB reports any other result
        // as an error and doOnNext then never runs; a call whose Observable is never subscribed
        // leaves it false.
        return init(DBConfig.getDbPath(TupHelper.getInstance().getApp()), uuid)
                .doOnNext(tupResult -> privateDbInit = true);
    }

    @Override
    public Observable<Boolean> isPrivateDBInit() {
        // Observable.just captures the flag when this method is called, not when the result is
        // subscribed, so keeping the returned Observable for later gives a stale answer.
        return Observable.just(privateDbInit);
    }

    @Override
    public Observable<TupResult> addUserConfig(String key, String value) throws JSONException {
        // The pair becomes {"_keyvalue":{"id":0,"strkey":key,"strvalue":value}}; the other
        // overload puts the caller's object under "_keyvalue" unchanged.
        return dbOperator(ApiKey.ADD_USERCONFIG, new JSONObject()
                .put("_keyvalue", new JSONObject().put("id", 0).put("strkey", key).put("strvalue", value)));
    }

    @Override
    public Observable<TupResult> addUserConfig(JSONObject configmap) throws JSONException {
        return dbOperator(ApiKey.ADD_USERCONFIG, new JSONObject().put("_keyvalue", configmap));
    }

    @Override
    public Observable<TupResult> addUserConfigList(JSONArray configList) throws JSONException {
        // The array goes in as given under "_keyvaluelist", with no check of its entries.
        return dbOperator(ApiKey.ADD_USERCONFIG_LIST, new JSONObject().put("_keyvaluelist", configList));
    }

    @Override
    public Observable<TupResult> delUserConfig(int queryType, String key) throws JSONException {
        return dbOperator(ApiKey.DEL_USERCONFIG, matchInfo(queryType, key));
    }

    @Override
    public Observable<TupResult> queryUserConfig(int queryType, String key) throws JSONException {
        return dbOperator(ApiKey.QUERY_USERCONFIG, matchInfo(queryType, key));
    }

    @Override
    public Observable<TupResult> addAvatarTag(String userId, String tagName, String tagValue, String avatarUrl)
            throws JSONException {
        // A null argument drops its field from "_avatartag", since org.json's put removes a name
        // set to null.
        return dbOperator(ApiKey.ADD_AVATARTAG, new JSONObject().put("_avatartag", new JSONObject()
                .put("userid", userId).put("tagname", tagName).put("tagvalue", tagValue).put("avatarurl", avatarUrl)));
    }

    @Override
    public Observable<TupResult> delAvatarTag(int key, String dbKey) throws JSONException {
        return dbOperator(ApiKey.DEL_AVATARTAG, matchInfo(key, dbKey));
    }

    @Override
    public Observable<TupResult> queryAvatarTag(int key, String value) throws JSONException {
        return dbOperator(ApiKey.QUERY_AVATARTAG, matchInfo(key, value));
    }

    @Override
    public Observable<TupResult> addContact(JSONObject contact) throws JSONException {
        return dbOperator(ApiKey.ADD_CONTACT, new JSONObject().put("_contact", contact));
    }

    @Override
    public Observable<TupResult> addContactList(JSONObject contactmap) throws JSONException {
        // The caller's object is sent unchanged under "_contactlist".
        return dbOperator(ApiKey.ADD_CONTACT_LIST, new JSONObject().put("_contactlist", contactmap));
    }

    @Override
    public Observable<TupResult> delContact(int queryType, String key) throws JSONException {
        return dbOperator(ApiKey.DEL_CONTACT, matchInfo(queryType, key));
    }

    @Override
    public Observable<TupResult> queryContact(int queryType, String key) throws JSONException {
        return dbOperator(ApiKey.QUERY_CONTACT, matchInfo(queryType, key));
    }

    @Override
    public Observable<TupResult> addCallRecord(JSONObject callRecord) throws JSONException {
        return dbOperator(ApiKey.ADD_CALLRECORD, new JSONObject().put("_callrecord", callRecord));
    }

    @Override
    public Observable<TupResult> addGroup(JSONObject group) throws JSONException {
        return dbOperator(ApiKey.ADD_GROUP, new JSONObject().put("_group", group));
    }

    @Override
    public Observable<TupResult> queryGroup(int type, String groupInfo) throws JSONException {
        return dbOperator(ApiKey.QUERY_GROUP, matchInfo(type, groupInfo));
    }

    @Override
    public Observable<TupResult> delGroup(int type, String groupId) throws JSONException {
        return dbOperator(ApiKey.DEL_GROUP, matchInfo(type, groupId));
    }

    @Override
    public Observable<TupResult> addGroupMemberList(JSONArray members) throws JSONException {
        return dbOperator(ApiKey.ADD_GROUPMEMBER_LIST, new JSONObject().put("_groupmemberlist", members));
    }

    @Override
    public Observable<TupResult> queryGroupMember(int type, JSONArray groupMemberKeys) throws JSONException {
        // The key array becomes the match value, giving
        // {"_matchinfo":{"keytype":type,"match_value":[...]}}; deleteGroupMember sends its array
        // the same way.
        return dbOperator(ApiKey.QUERY_GROUPMEMBER, matchInfo(type, groupMemberKeys));
    }

    @Override
    public Observable<TupResult> deleteGroupMember(int type, JSONArray deleteInfo) throws JSONException {
        return dbOperator(ApiKey.DEL_GROUPMEMBER, matchInfo(type, deleteInfo));
    }
}
