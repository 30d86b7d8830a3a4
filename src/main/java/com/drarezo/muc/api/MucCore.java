/*
 * Declares the user-centre operations: password and automatic login, photo upload, signature
 * update, logout, stored account and password, user details and the identity-manager token. Logins
 * and user details come both as an RxJava Observable of a Result and as a callback variant, and
 * getLoginInfo and getUserInfo may return null.
 */
package com.drarezo.muc.api;

import android.support.annotation.Nullable;

import com.drarezo.http.result.Result;
import com.drarezo.muc.api.callback.MucLoginCallback;
import com.drarezo.muc.api.callback.MucUserInfoCallback;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.api.model.UploadPhotoInfo;
import com.drarezo.muc.api.model.UserDetail;

import io.reactivex.Observable;

/**
 * The user-centre login: password and automatic login, the stored account and user details.
 */
public interface MucCore {

    Observable<Result<LoginInfo>> autoLogin();

    /**
     * Callback form of the automatic login; the answer goes to the given MucLoginCallback instead
     * of a stream.
     */
    void autoLogin(MucLoginCallback mucLoginCallback);

    Observable<Result<UploadPhotoInfo>> uploadPhoto(String userId, String image);

    Observable<Result<LoginInfo>> pwdLogin(String userAccount, String password);

    void pwdLogin(String userAccount, String password, MucLoginCallback loginCallback);

    @Nullable
    LoginInfo getLoginInfo();

    String lastAccount();

    void logout();

    @Nullable
    UserDetail getUserInfo();

    /**
     * Callback form of the user details lookup, next to the nullable synchronous getter.
     */
    void getUserInfo(MucUserInfoCallback userInfoCallback);

    MucOption getOption();

    String lastPassword();

    Observable<Boolean> updateSignature(String signature);

    void updateIdmToken();

    String idmToken();
}
