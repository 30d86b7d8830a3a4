/*
 * Static entry point to the favourites server. It holds a lazily built Retrofit client that sends
 * the signed-in user's headers, a check of which message subtypes can be favoured, and a delete
 * helper. delete posts the ids and, on success, reports the deleted ids to the caller on the main
 * thread. A refusal or an error only shows a toast, and the callback is skipped.
 */
package com.drarezo.me.bean;

import android.content.Context;

import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.result.Result;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.log.MLog;
import com.drarezo.me.rest.result.MyFavoritesListResult;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ToastUtils;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The user's favourites on the favourites server (under the IM management service). */
public final class MyFavoritesBean {
    /** Messages that can be kept as favourites. */
    private static final Set<MessageType.SubType> FAVOURABLE = EnumSet.of(MessageType.SubType.MESSAGE_CHAT_COMMON,
            MessageType.SubType.MESSAGE_CHAT_RICHTEXT, MessageType.SubType.MESSAGE_CHAT_IMAGE, MessageType.SubType.MESSAGE_CHAT_STICKER,
            MessageType.SubType.MESSAGE_CHAT_AUDIO, MessageType.SubType.MESSAGE_CHAT_FILE, MessageType.SubType.MESSAGE_CHAT_LOCATION,
            MessageType.SubType.MESSAGE_CHAT_SHARE);
    /**
     * Built once by getFavouriteClient and shared by every caller; it is only read and written
     * inside that synchronized method.
     */
    private static FavouriteClient client;

    private MyFavoritesBean() {
    }

    public interface FavouriteClient {
        /** The page after the favourite lastId ("" for the first), of the type (0 all). */
        @GET("v5/favorite/list")
        Observable<Result<MyFavoritesListResult>> myFavoritesList(@Query("lastId") String lastId, @Query("type") String type);

        @FormUrlEncoded
        @POST("v5/favorite/delete")
        Observable<Result<List<String>>> delete(@Field("ids") String[] ids);
    }

    /** Told which favourites were deleted. */
    public interface DelCallback {
        /**
         * The iterator covers the ids to treat as deleted.
         */
        void onResult(Iterator<String> iterator);
    }

    /**
     * synchronized, so two first calls cannot both build a client.
     */
    public static synchronized FavouriteClient getFavouriteClient(Context context) {
        if (client == null) {
            // The interceptor reads the token, app key and uid on each request, so a later sign-in
            // is picked up without rebuilding the client.
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addNetworkInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("accessToken", CommonApplication.getApp().getAccessToken())
                    .header("appKey", CommonApplication.getApp().getBaseAppKey())
                    .header("uid", CommonApplication.getApp().getLastUid()).build()));
            client = new HttpClientFactory.Builder().okHttpClientBuilder(builder)
                    .url(BuildConfigHelper.Companion.immApi()).build(FavouriteClient.class);
        }
        return client;
    }

    public static boolean canFav(MessageType.SubType subType) {
        // null is not favourable. For example, MESSAGE_CHAT_AUDIO is in the set, while any subtype
        // outside it is refused.
        return subType != null && FAVOURABLE.contains(subType);
    }

    /** Deletes the favourites on the server; the callback gets the ids that are gone. */
    public static void delete(Context context, List<String> ids, DelCallback callback) {
        // The id list is sent as an array form field.
        getFavouriteClient(context).delete(ids.toArray(new String[0]))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        // Uses the server's list when it sends one; otherwise the requested ids
                        // are taken as deleted. The copy gives the callback an iterator over its
                        // own list.
                        callback.onResult(new ArrayList<>(result.getData() != null ? result.getData() : ids).iterator());
                    } else {
                        ToastUtils.showShort(context, result.getMsg());
                    }
                }, e -> {
                    MLog.e(e);
                    ToastUtils.showShort(context, R.string.mc_my_favorite_delete_failed);
                });
    }
}
