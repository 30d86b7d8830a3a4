/*
 * Declares the public-database work for login settings and login records; every result arrives as
 * an Observable.
 */
package com.huawei.hwmbiz.login;

import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmbiz.login.model.LoginSetting;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login settings and login records kept in the public database.
 */
public interface LoginSettingApi {
    /**
     * LoginInfoImpl and LoginSettingCache pass rows of {"key", "value"} objects here.
     */
    Observable<Boolean> saveLoginSettings(JSONArray loginSettings);

    Observable<Boolean> saveLoginRecord(JSONObject loginRecord);

    Observable<List<LoginRecord>> queryAllLoginRecord();

    Observable<Boolean> cancelAutoLogin(List<LoginRecord> loginRecord);

    Observable<LoginSetting> queryAllLoginSetting();
}
