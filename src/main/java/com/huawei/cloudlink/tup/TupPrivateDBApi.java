/*
 * Declares the private-database operations. TupPrivateDB implements each one as a single database
 * command. Its JSON parameters are built when the method is called, so a JSONException comes from
 * the call itself, before anything is subscribed or sent.
 */
package com.huawei.cloudlink.tup;

import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's private database (user config, avatar tags, contacts, call records, groups).
 */
public interface TupPrivateDBApi {
    /**
     * In TupPrivateDB, a successful reply to this call is what makes isPrivateDBInit report true.
     */
    Observable<TupResult> initPrivateDB(String uuid) throws JSONException;

    Observable<Boolean> isPrivateDBInit();

    /**
     * The String pair is wrapped as one key-value object with id 0, while the JSONObject overload
     * passes the caller's object unchanged, so the caller supplies the whole object.
     */
    Observable<TupResult> addUserConfig(String key, String value) throws JSONException;

    Observable<TupResult> addUserConfig(JSONObject configmap) throws JSONException;

    Observable<TupResult> addUserConfigList(JSONArray configList) throws JSONException;

    Observable<TupResult> delUserConfig(int queryType, String key) throws JSONException;

    Observable<TupResult> queryUserConfig(int queryType, String key) throws JSONException;

    Observable<TupResult> addAvatarTag(String userId, String tagName, String tagValue, String avatarUrl)
            throws JSONException;

    Observable<TupResult> delAvatarTag(int key, String dbKey) throws JSONException;

    Observable<TupResult> queryAvatarTag(int key, String value) throws JSONException;

    Observable<TupResult> addContact(JSONObject contact) throws JSONException;

    Observable<TupResult> addContactList(JSONObject contactmap) throws JSONException;

    Observable<TupResult> delContact(int queryType, String key) throws JSONException;

    Observable<TupResult> queryContact(int queryType, String key) throws JSONException;

    Observable<TupResult> addCallRecord(JSONObject callRecord) throws JSONException;

    Observable<TupResult> addGroup(JSONObject group) throws JSONException;

    Observable<TupResult> queryGroup(int type, String groupInfo) throws JSONException;

    Observable<TupResult> delGroup(int type, String groupId) throws JSONException;

    Observable<TupResult> addGroupMemberList(JSONArray members) throws JSONException;

    /**
     * The JSONArray is sent whole as the match value, next to the type.
     */
    Observable<TupResult> queryGroupMember(int type, JSONArray groupMemberKeys) throws JSONException;

    Observable<TupResult> deleteGroupMember(int type, JSONArray deleteInfo) throws JSONException;
}
