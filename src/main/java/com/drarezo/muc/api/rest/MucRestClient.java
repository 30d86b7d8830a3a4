/*
 * Retrofit interface to the user-centre REST server. Login is a plain Call, while user info, photo
 * upload, signature update and identity-manager sign-on are Observables of a Result. Form
 * endpoints take a parameter map, and the photo upload is a multipart form.
 */
package com.drarezo.muc.api.rest;

import com.drarezo.http.result.Result;
import com.drarezo.muc.api.model.IdmInfo;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.api.model.UploadPhotoInfo;
import com.drarezo.muc.api.model.UserDetail;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * REST calls of the user centre.
 */
public interface MucRestClient {

    @FormUrlEncoded
    @POST("v1/login")
    Call<Result<LoginInfo>> loginCall(@FieldMap Map<String, String> param);

    /**
     * Sends no parameters of its own; the user is identified by the headers that
     * MucRestInterceptor adds.
     */
    @GET("v1/user/info")
    Observable<Result<UserDetail>> userInfo();

    @Multipart
    @POST("v1/user/photo")
    Observable<Result<UploadPhotoInfo>> uploadPhoto(@Part("userId") RequestBody userId, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("v1/user/signature")
    Observable<Result<Object>> updateSignature(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("v1/idm/sso")
    Observable<Result<IdmInfo>> getIDMSingleSignOnInfo(@FieldMap Map<String, String> param);
}
