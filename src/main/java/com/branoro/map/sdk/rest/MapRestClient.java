/*
 * A Retrofit interface, so every method is an HTTP call returning an Observable that runs when
 * subscribed. GET calls return lists inside a Result. The POST calls send form fields and use a
 * raw Result, whose data is untyped.
 */
package com.branoro.map.sdk.rest;

import com.drarezo.http.result.Result;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.LoginHref;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The module server's REST API: the user's modules and categories, favourites and workbench cards.
 */
public interface MapRestClient {
    /**
     * Lists modules as ModuleInfo, mapped from JSON by field name; transient fields stay at their
     * defaults.
     */
    @GET("v5/widgets")
    Observable<Result<List<ModuleInfo>>> getWidgets();

    @GET("v5/categories")
    Observable<Result<List<CategoryInfo>>> getCategories();

    /**
     * Retrofit sends each array element as its own identifiers form field, so a list of three adds
     * three pairs.
     */
    @FormUrlEncoded
    @POST("v5/favorite/add")
    Observable<Result> addFavorite(@Field("identifiers") String[] identifiers);

    @FormUrlEncoded
    @POST("v5/favorite/remove")
    Observable<Result> removeFavorite(@Field("identifiers") String[] identifiers);

    @FormUrlEncoded
    @POST("v5/favorite/sort")
    Observable<Result> sortFavorite(@Field("identifiers") String[] identifiers);

    /**
     * Card calls send widget ids rather than module identifiers; these match ModuleInfo.widgetId,
     * turned into strings.
     */
    @FormUrlEncoded
    @POST("v5/card/update")
    Observable<Result> updateCards(@Field("widgetIds") String[] widgetIds);

    @FormUrlEncoded
    @POST("v5/card/add")
    Observable<Result> addFavCard(@Field("widgetIds") String[] widgetIds);

    @FormUrlEncoded
    @POST("v5/card/remove")
    Observable<Result> delFavCard(@Field("widgetIds") String[] widgetIds);

    /**
     * Retrofit leaves out a null query parameter, so a null appKey sends the request without one.
     */
    @GET("v5/loginHref")
    Observable<Result<List<LoginHref>>> getLoginHref(@Query("appKey") String appKey);
}
