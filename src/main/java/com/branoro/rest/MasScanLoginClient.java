package com.branoro.rest;

import com.branoro.rest.result.ScanLoginToken;
import com.drarezo.http.result.Result;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Signing in on a PC by scanning its code: the scan (uuid), then confirm or cancel with the token. */
public interface MasScanLoginClient {
    @FormUrlEncoded
    @POST("qrcode/request")
    Observable<Result<ScanLoginToken>> qrcodeRequest(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("qrcode/login")
    Observable<Result> qrcodeLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("qrcode/cancel")
    Observable<Result> qrcodeCancel(@FieldMap Map<String, String> params);
}
