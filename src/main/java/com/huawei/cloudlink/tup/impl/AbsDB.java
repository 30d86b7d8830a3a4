/*
 * Turns each database request into one native command and exposes its reply as an Observable. A
 * subclass picks an ApiKey and builds the JSON parameters, then dbOperator wraps them in a
 * TupParam, registers a callback under the request's reply key and sends the command on module 3.
 * Nothing is sent until the Observable is subscribed, and each subscription sends the command
 * again with a new callback.
 */
package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.TupManager;
import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupParam;
import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the database commands (module key 3) to the native layer; each command emits its reply
 * once, or an error when the reply's result is not 0.
 */
public abstract class AbsDB {
    /**
     * Module id passed with every command that dbOperator sends.
     */
    public static final int TUP_MODULE_KEY_SQLITE = 3;

    /**
     * Pairs each native command number with the name sent alongside it and used in error messages;
     * the numbers run consecutively from 0x00030001 to 0x0003001C, one per constant.
     */
    public enum ApiKey {
        INIT_DBPATH(0x00030001, "tup_sqlite_init_dbpath"),
        INIT_DB(0x00030002, "tup_sqlite_init_db"),
        GET_SALTVALUE(0x00030003, "tup_sqlite_get_saltvalue"),
        SET_SALTVALUE(0x00030004, "tup_sqlite_set_saltvalue"),
        ADD_SYSCONFIG(0x00030005, "tup_sqlite_add_sysconfig"),
        QUERY_SYSCONFIG(0x00030006, "tup_sqlite_query_sysconfig"),
        DEL_SYSCONFIG(0x00030007, "tup_sqlite_del_sysconfig"),
        ADD_LOGININFO(0x00030008, "tup_sqlite_add_logininfo"),
        QUERY_LOGININFO(0x00030009, "tup_sqlite_query_logininfo"),
        DEL_LOGININFO(0x0003000A, "tup_sqlite_del_logininfo"),
        ADD_USERCONFIG(0x0003000B, "tup_sqlite_add_userconfig"),
        ADD_USERCONFIG_LIST(0x0003000C, "tup_sqlite_add_userconfig_list"),
        DEL_USERCONFIG(0x0003000D, "tup_sqlite_del_userconfig"),
        QUERY_USERCONFIG(0x0003000E, "tup_sqlite_query_userconfig"),
        ADD_AVATARTAG(0x0003000F, "tup_sqlite_add_avatartag"),
        DEL_AVATARTAG(0x00030010, "tup_sqlite_del_avatartag"),
        QUERY_AVATARTAG(0x00030011, "tup_sqlite_query_avatartag"),
        ADD_CONTACT(0x00030012, "tup_sqlite_add_contact"),
        ADD_CONTACT_LIST(0x00030013, "tup_sqlite_add_contact_list"),
        DEL_CONTACT(0x00030014, "tup_sqlite_del_contact"),
        QUERY_CONTACT(0x00030015, "tup_sqlite_query_contact"),
        ADD_CALLRECORD(0x00030016, "tup_sqlite_add_callrecord"),
        ADD_GROUP(0x00030017, "tup_sqlite_add_group"),
        QUERY_GROUP(0x00030018, "tup_sqlite_query_group"),
        DEL_GROUP(0x00030019, "tup_sqlite_del_group"),
        ADD_GROUPMEMBER_LIST(0x0003001A, "tup_sqlite_add_groupmember_list"),
        QUERY_GROUPMEMBER(0x0003001B, "tup_sqlite_query_groupmember"),
        DEL_GROUPMEMBER(0x0003001C, "tup_sqlite_del_groupmember");

        private final int cmd;

        private final String description;

        ApiKey(int cmd, String description) {
            this.cmd = cmd;
            this.description = description;
        }
    }

    /**
     * Opens a database: "public" for the shared one, the user's id for the private one.
     */
    protected Observable<TupResult> init(String dbKey, String account) throws JSONException {
        // The second argument goes into "_useraccount" and the first into "_dbpath"; TupPrivateDB
        // passes the database path from DBConfig first and the user's uuid second.
        return dbOperator(ApiKey.INIT_DB, new JSONObject().put("_useraccount", account).put("_dbpath", dbKey));
    }

    protected Observable<TupResult> dbOperator(ApiKey apiKey, JSONObject param) {
        return Observable.create(emitter -> {
            TupParam request = TupParam.newInstance(apiKey.cmd, apiKey.description, param);
            // Any non-zero result ends the stream with an IllegalStateException that names the
            // command and the code, for example "tup_sqlite_add_contact failed: 5" for result 5; a
            // zero result emits the reply once and completes.
            TupCallback callback = (module, response) -> {
                TupResult tupResult = TupResult.newInstance(response);
                if (tupResult.getResult() != 0) {
                    emitter.onError(new IllegalStateException(apiKey.description + " failed: " + tupResult.getResult()));
                    return;
                }
                emitter.onNext(tupResult);
                emitter.onComplete();
            };
            // The callback is registered before the command goes out, so a reply that arrives at
            // once already finds it.
            TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
            TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_SQLITE, request);
        });
    }
}
