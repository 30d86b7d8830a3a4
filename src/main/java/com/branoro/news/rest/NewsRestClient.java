/*
 * Declares the news server's Retrofit endpoints; each returns an RxJava Observable, which sends
 * its request only when subscribed to. Methods with a bare GET or POST take their address in the
 * url argument: Retrofit uses an absolute url as is and resolves a relative one against the
 * client's base URL. The "pre.do" methods share one path and are told apart by the alias query.
 */
package com.branoro.news.rest;

import com.branoro.news.rest.request.GetCommentRequest;
import com.branoro.news.rest.request.SetCommentRequest;
import com.branoro.news.rest.result.AdListResult;
import com.branoro.news.rest.result.DetailResult;
import com.branoro.news.rest.result.NewsAddCommentResult;
import com.branoro.news.rest.result.NewsCommentResult;
import com.branoro.news.rest.result.NewsDetailResult;
import com.branoro.news.rest.result.NewsListResult;
import com.branoro.news.rest.result.NoticeResult;
import com.branoro.news.rest.result.TokenResult;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The news server's API. The content and comment services are called at the full addresses the
 * screens build from their settings (new_base_url, new_comment_url); the older notice service and
 * the token through "pre.do" by alias, under base_url.
 */
public interface NewsRestClient {
    /**
     * Retrofit leaves a query out when its value is null, so callers can skip keyword or type by
     * passing null. Page and rows are sent as the strings given.
     */
    @GET
    Observable<NewsListResult> getNewsList(@Url String url, @Query("channel") String channel, @Query("langType") String langType,
                                           @Query("fdIsNews") String fdIsNews, @Query("type") String type, @Query("page") String page,
                                           @Query("rows") String rows, @Query("keyword") String keyword);

    /**
     * Takes the same query set as getNewsList but is parsed as AdListResult, so the url decides
     * which list comes back.
     */
    @GET
    Observable<AdListResult> getAdList(@Url String url, @Query("channel") String channel, @Query("langType") String langType,
                                       @Query("fdIsNews") String fdIsNews, @Query("type") String type, @Query("page") String page,
                                       @Query("rows") String rows, @Query("keyword") String keyword);

    /**
     * The item to fetch is chosen by fdId; langType selects the language of the content.
     */
    @GET
    Observable<NewsDetailResult> getNewsDetail(@Url String url, @Query("langType") String langType, @Query("fdId") String fdId);

    /**
     * Sends the request object as the POST body, serialised by the client's converter; nothing is
     * put in the query string.
     */
    @POST
    Observable<NewsCommentResult> getComment(@Url String url, @Body GetCommentRequest request);

    @POST
    Observable<NewsAddCommentResult> addComment(@Url String url, @Body SetCommentRequest request);

    /**
     * "pre.do" is relative, so it resolves under base_url; the alias picks the service.
     */
    @GET("pre.do")
    Observable<TokenResult> getToken(@Query("alias") String alias, @Query("accessToken") String accessToken);

    /**
     * The response is a JSON array, so it is read into a list, which may be empty.
     */
    @GET("pre.do")
    Observable<List<DetailResult>> getNewsDetailResult(@Query("alias") String alias, @Query("fdId") String fdId);

    /**
     * The int page and rows are written into the query as their decimal text, for example page 2
     * becomes "page=2".
     */
    @GET("pre.do")
    Observable<List<NoticeResult>> getNoticeResult(@Query("alias") String alias, @Query("service") String service,
                                                   @Query("fdId") String fdId, @Query("page") int page, @Query("rows") int rows);
}
