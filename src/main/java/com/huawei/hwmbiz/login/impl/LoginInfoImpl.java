/*
 * Reads and writes login data through PublicDB, LoginSettingImpl and KmcManager. queryAllLoginInfo
 * loads all system-config rows and lets LoginInfoModel find the uuid and its values. saveLoginInfo
 * rewrites each key with the uuid prefix before saving the rows as settings. saveLoginResult
 * encrypts the password and stores a single login record. Both save paths write through
 * LoginSettingImpl, so the rows keep the key/value form that class accepts.
 */
package com.huawei.hwmbiz.login.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.LoginInfoApi;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the login information in the public database's system config: the user's uuid under
 * "userUuid" and every other value under "<uuid>_<key>" (the form LoginInfoModel reads).
 */
public class LoginInfoImpl implements LoginInfoApi {
    private final Application application;

    public LoginInfoImpl(Application application) {
        this.application = application;
    }

    public static synchronized LoginInfoApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(LoginInfoImpl.class, application, true);
    }

    @Override
    public Observable<LoginInfoModel> queryAllLoginInfo() {
        // Each TupResult and any error from the query for all rows (empty key) are forwarded into
        // the new Observable.
        return Observable.<TupResult>create(e -> PublicDB.getInstance(application)
                .querySysConfig(TupPublicDB.KeyValueType.KEYVALUE_ALL, "")
                .subscribe(e::onNext, e::onError))
                .map(result -> {
                    String uuid = LoginInfoModel.fetchUuidFromJson(result);
                    // With no uuid among the rows, an empty LoginInfoModel is emitted rather than
                    // an error, so a start with nothing saved still yields a model.
                    return uuid == null ? new LoginInfoModel() : LoginInfoModel.newInstance(uuid, result);
                });
    }

    /**
     * @param loginInfo rows of {"key", "value"}
     */
    @Override
    public Observable<Boolean> saveLoginInfo(String uuid, JSONArray loginInfo) {
        // TextUtils.isEmpty also covers null; without a uuid the keys would become "_name" and
        // similar, so nothing is saved and false is emitted.
        if (TextUtils.isEmpty(uuid)) {
            return Observable.just(false);
        }
        // The uuid row goes first, then one row per input; for uuid u1 and input
        // {"key":"name","value":5} the rows are {"key":"userUuid","value":"u1"} and
        // {"key":"u1_name","value":"5"}.
        JSONArray rows = new JSONArray();
        return Observable.just(loginInfo)
                .map(info -> {
                    rows.put(new JSONObject().put("key", "userUuid").put("value", uuid));
                    for (int i = 0; i < info.length(); i++) {
                        JSONObject row = info.getJSONObject(i);
                        // String.valueOf stores every value as text, so numbers and booleans come
                        // back as strings; getString throws when a row has no "key", which ends
                        // the Observable with an error.
                        rows.put(new JSONObject().put("key", uuid + "_" + row.getString("key"))
                                .put("value", String.valueOf(row.get("value"))));
                    }
                    return rows;
                })
                .flatMap(LoginSettingImpl.getInstance(application)::saveLoginSettings);
    }

    /**
     * Saves the account with its password encrypted by KMC as the record automatic login uses;
     * nothing is saved when the host turned saving off.
     */
    @Override
    public Observable<Boolean> saveLoginResult(String account, String password, LoginResult loginResult) {
        // A null password is refused, but an empty one passes the check and is encrypted.
        if (!Login.isSaveLoginInfo() || TextUtils.isEmpty(account) || password == null) {
            return Observable.just(false);
        }
        // The record's account is the uuid from the login result when one is given, otherwise the
        // typed account, while displayaccount always keeps what was typed. The cipher text, random
        // and IV from KMC are stored together, remember-password and auto-login are both set to 1,
        // and the timestamp is the save time in milliseconds, stored as text.
        return KmcManager.getInstance(application).encryptPassword(password)
                .flatMap(proxyPassword -> LoginSettingImpl.getInstance(application)
                        .saveLoginRecord(new JSONObject()
                                .put("id", 0)
                                .put("displayaccount", account)
                                .put("account", loginResult == null ? account : loginResult.getUserUuid())
                                .put("tenantcn", "")
                                .put("tenanten", "")
                                .put("thirdaccount", "")
                                .put("tenantid", "")
                                .put("thirdcertype", 0)
                                .put("userpwd", proxyPassword.getCiperPassword())
                                .put("isrememberpwd", 1)
                                .put("isautologin", 1)
                                .put("userrandom", proxyPassword.getRandom())
                                .put("isMaxhubWorkplace", 0)
                                .put("timestamp", String.valueOf(System.currentTimeMillis()))
                                .put("useriv", proxyPassword.getIV())));
    }
}
