package com.branoro.rest;

import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The IM management server's API for the user's own card. */
public interface ContactRestClient {
    @FormUrlEncoded
    @POST("v5/user/sign")
    Observable<Result<String>> updatePersonalSign(@Field("appKey") String appKey, @Field("uid") String uid, @Field("sign") String sign);
}
