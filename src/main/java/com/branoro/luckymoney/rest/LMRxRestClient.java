/*
 * Declares the red-packet server's calls for Retrofit. Each call posts its map as form fields to
 * its path and returns an RxJava Observable of the parsed answer. The map passed in is also the
 * key LMRxRestInterceptor uses to find the signature headers, so it must be the same map instance
 * that was given to setLMHeaderInfo; otherwise the last headers set are used.
 */
package com.branoro.luckymoney.rest;

import com.branoro.luckymoney.model.LMBase;
import com.branoro.luckymoney.model.LMGetRedEnvelopeByJidInfo;
import com.branoro.luckymoney.model.LMGetRedEnvelopeByReceivedIdInfo;
import com.branoro.luckymoney.model.LMGetStatisticalByReceivedIdInfo;
import com.branoro.luckymoney.model.LMPayResult;
import com.branoro.luckymoney.model.LMRedEnvelopeInfo;
import com.branoro.luckymoney.model.LMSendAgainInfo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The red-packet server's API (address LMSDK.getLmUrl()); each call posts its request's fields. */
public interface LMRxRestClient {
    /**
     * Answers with the newly packed packet as LMData.
     */
    @FormUrlEncoded
    @POST("redEnvelope/pack")
    Observable<LMRedEnvelopeInfo> packRedEnvelope(@FieldMap Map<String, String> params);

    /**
     * Answers with the url and param the wallet pays at.
     */
    @FormUrlEncoded
    @POST("redEnvelope/pay")
    Observable<LMPayResult> redpackPay(@FieldMap Map<String, String> params);

    /**
     * The raw LMBase carries only code and msg in a typed form; its data has no declared type.
     */
    @FormUrlEncoded
    @POST("redEnvelope/payResult")
    Observable<LMBase> redpackPayResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/get")
    Observable<LMRedEnvelopeInfo> getRedEnvelope(@FieldMap Map<String, String> params);

    /**
     * Answers with the sendRecordId of this new sending.
     */
    @FormUrlEncoded
    @POST("redEnvelope/send")
    Observable<LMSendAgainInfo> sendRedEnvelope(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/saveMessage")
    Observable<LMBase> saveMessage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/sent")
    Observable<LMGetRedEnvelopeByJidInfo> getRedEnvelopeByJid(@FieldMap Map<String, String> params);

    /**
     * The sums of sent packets use the same answer type as the sums of received ones.
     */
    @FormUrlEncoded
    @POST("redEnvelope/sentStatistical")
    Observable<LMGetStatisticalByReceivedIdInfo> getRedEnvelopeStatisticalByJid(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/received")
    Observable<LMGetRedEnvelopeByReceivedIdInfo> getRedEnvelopeByReceivedId(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/receivedStatistical")
    Observable<LMGetStatisticalByReceivedIdInfo> getRedEnvelopeStatisticalByReceivedId(@FieldMap Map<String, String> params);
}
