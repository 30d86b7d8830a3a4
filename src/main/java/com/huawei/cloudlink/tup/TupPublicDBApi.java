/*
 * Declares the public-database operations, each returning an Observable of the native TupResult
 * reply; the query and delete methods take a type with a value to match, and every method but
 * getDbSaltKey declares JSONException.
 */
package com.huawei.cloudlink.tup;

import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared public database (database key, system config, login records).
 */
public interface TupPublicDBApi {
    Observable<TupResult> initPublicDB(String dbPath) throws JSONException;

    Observable<TupResult> uninitSQliteDB() throws JSONException;

    /**
     * Takes both a database path and a log path, unlike initPublicDB, which takes the database
     * path alone.
     */
    Observable<TupResult> initDBPath(String dbpath, String logpath) throws JSONException;

    Observable<TupResult> getDbSaltKey();

    Observable<TupResult> setDbSaltKey(String plain, String vec, String sec) throws JSONException;

    Observable<TupResult> addSysConfig(String key, String value) throws JSONException;

    Observable<TupResult> querySysConfig(int type, String matchValue) throws JSONException;

    Observable<TupResult> deleteSysConfig(int type, String matchValue) throws JSONException;

    Observable<TupResult> addLoginInfo(JSONObject params) throws JSONException;

    Observable<TupResult> querylogininfo(int type, String matchValue) throws JSONException;

    Observable<TupResult> deleteLogininfo(int type, String account) throws JSONException;
}
