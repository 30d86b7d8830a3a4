/*
 * Retrofit declarations of the service-account server's endpoints. Each one yields an RxJava
 * Observable of a Result wrapper, which SNRestObserver splits into success or failure. Reads are
 * GETs with query parameters; subscribe, unsubscribe and send are form-encoded POSTs.
 */
package com.branoro.serviceno.rest;

import com.drarezo.http.result.Result;
import com.branoro.serviceno.info.ServiceHistoryPage;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMenuInfo;
import com.branoro.serviceno.info.ServicePushInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The service-account server's API, under the address SNSDK.getSnHost(); "uid" is the user. */
public interface SNRestClient {
    /**
     * Asks for one page of all accounts; ServicePage.hasNextPage tells the caller whether to ask
     * for the next page.
     */
    @GET("service/all")
    Observable<Result<ServicePage>> getServiceAll(@Query("page") int page);

    /**
     * The sid is sent as a String here, while the POSTs and getMenu take an int.
     */
    @GET("service/get")
    Observable<Result<ServiceInfo>> getServiceById(@Query("sid") String sid);

    /**
     * Only the name text, page and size are sent; the answer also carries a total count.
     */
    @GET("service/search")
    Observable<Result<ServiceSearchResult>> getServiceForName(@Query("name") String name, @Query("page") int page, @Query("size") int size);

    /**
     * The before value is passed to the server unchanged, alongside the page and size.
     */
    @GET("service/history")
    Observable<Result<ServiceHistoryPage>> getHistory(@Query("sid") String sid, @Query("page") int page, @Query("size") int size, @Query("before") String before);

    @GET("service/subscribed")
    Observable<Result<List<ServiceInfo>>> getSubscribed(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("service/subscribe")
    Observable<Result<Object>> subscribe(@Field("uid") String uid, @Field("sid") int sid);

    @FormUrlEncoded
    @POST("service/unsubscribe")
    Observable<Result<Object>> unsubscribe(@Field("uid") String uid, @Field("sid") int sid);

    @GET("service/menu")
    Observable<Result<List<ServiceMenuInfo>>> getMenu(@Query("sid") int sid);

    /** Sends the user's text, or a "click" menu's key, to the account; answers with its reply. */
    @FormUrlEncoded
    @POST("service/send")
    Observable<Result<ServicePushInfo>> send(@Field("uid") String uid, @Field("sid") int sid, @Field("content") String content, @Field("key") String key);
}
