package com.branoro.rest;

import com.branoro.rest.result.FacePhotoResult;
import com.branoro.rest.result.MucServerResult;
import com.drarezo.http.result.Result;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The user centre's list of servers (file servers, CRC code API, ...) and the face photo of sign-in by face. */
public interface MucServerRestClient {
    @GET("v5/servers")
    Observable<Result<List<MucServerResult>>> getServers();

    /** The user's face photo (Base64) for sign-in by face. */
    @FormUrlEncoded
    @POST("v5/user/facePhoto")
    Observable<Result<FacePhotoResult>> uploadFacePhoto(@Field("accessToken") String accessToken, @Field("img") String img);
}
