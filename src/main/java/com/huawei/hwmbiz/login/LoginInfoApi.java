package com.huawei.hwmbiz.login;

import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.model.LoginInfoModel;

import io.reactivex.Observable;

import org.json.JSONArray;

/**
 * The login information of the current user, kept in the public database, and the record of an
 * account login (for automatic login).
 */
public interface LoginInfoApi {
    Observable<LoginInfoModel> queryAllLoginInfo();

    Observable<Boolean> saveLoginInfo(String uuid, JSONArray loginInfo);

    Observable<Boolean> saveLoginResult(String account, String password, LoginResult loginResult);
}
