package com.drarezo.client;

import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The CRC code service: a short-lived code that identifies the signed-in user to partner apps.
 */
public interface CrcRestClient {
    @GET("crc/code")
    Observable<Result<String>> getCrcCode(@Query("uid") String uid, @Query("appKey") String appKey);
}
