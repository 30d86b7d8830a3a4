/* Stand-in for the app-management (MAM) client SDK (com.drarezo.mam: a client of a remote service, no file of it in the tree): the members the app calls. */
package com.drarezo.mam;

import com.branoro.map.sdk.model.AdPage;
import com.branoro.map.sdk.model.VersionInfo;
import com.branoro.map.sdk.rest.result.CommentList;
import com.branoro.map.sdk.rest.result.DataEraseInfo;
import com.branoro.map.sdk.rest.result.FoundSetting;
import com.branoro.map.sdk.rest.result.Snapshot;
import com.drarezo.http.result.Result;
import com.drarezo.mam.model.CommentAndScore;
import com.drarezo.mam.model.Template;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** The MAM server's REST API as the app uses it. */
public interface MamRestClient {
    @GET("v5/homePage")
    Observable<Result<AdPage>> getHomePage();

    /** Any address answering a Result, e.g. a module's task count. */
    @GET
    Observable<Result> getFromUrl(@Url String url);

    @GET("v5/comments")
    Observable<Result<CommentList>> getCommentList(@Query("identifier") String identifier, @Query("page") int page);

    /** The user's score (stars) and comment on the module. */
    @FormUrlEncoded
    @POST("v5/comment")
    Observable<Result> addComment(@Field("identifier") String identifier, @Field("score") int score, @Field("content") String content);

    @GET("v5/commentAndScore")
    Observable<Result<CommentAndScore>> getCommentAndScore(@Query("identifier") String identifier);

    @GET("v5/snapshots")
    Observable<Result<List<Snapshot>>> getSnapshots(@Query("identifier") String identifier, @Query("version") String version);

    @GET("v5/findSetting")
    Observable<Result<FoundSetting>> getFindSetting();

    @GET("v5/feedback/templates")
    Observable<Result<List<Template>>> getFeedbackTemplate();

    /** Feedback: the text, and the pictures as parts "images". */
    @Multipart
    @POST("v5/feedback")
    Observable<Result> addFeedback(@Query("summary") String summary, @Part List<MultipartBody.Part> images);

    @GET("v5/appVersion")
    Observable<Result<VersionInfo>> getAppVersion(@Query("platform") String platform);

    /** The data-erase orders waiting for this device. */
    @GET("v5/dataErase/waiting")
    Observable<Result<List<DataEraseInfo>>> waitingExecute(@Query("deviceName") String deviceName, @Query("appKey") String appKey);

    @FormUrlEncoded
    @POST("v5/dataErase/complete")
    Observable<Result> dataEraseComplete(@Field("id") String id);

    @FormUrlEncoded
    @POST("v5/dataErase/error")
    Observable<Result> dataEraseError(@Field("id") String id, @Field("msg") String msg);
}
