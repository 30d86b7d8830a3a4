/*
 * Stores the user's favorites on the IM management server and reads them back, always through
 * post, which makes a blocking JSON POST. Each public call wraps post in Observable.fromCallable,
 * so the request runs on subscribe, on the scheduler the caller picks. getInstance makes one
 * instance on the application context. That instance subscribes itself to EventBus, so a
 * ServiceFavEvent becomes a type 2 favorite.
 */
package com.drarezo.favorites

import android.app.Activity
import android.content.Context
import com.branoro.commonui.CommonApplication
import com.branoro.serviceno.event.ServiceFavEvent
import com.drarezo.http.result.Result
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.log.MLog
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The user's favorites, kept on the IM management server (BuildConfigHelper.immApi(),
 * favorite/add, favorite/delete, favorite/list): keep a message, delete, list by page and keyword.
 * Service-account messages come in as ServiceFavEvent.
 */
class Favorites private constructor(private val context: Context) {

    private val client = OkHttpClient()
    private val gson = Gson()

    init {
        // EventBus throws when the same subscriber registers twice, so the check guards the
        // register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Blocks until the response arrives, so it must run off the main thread. A failed HTTP status
     * gives Result.httpError with the status message, and a successful response is parsed as
     * Result<JsonElement>. A missing user name or token is sent as an empty header, and use closes
     * the response either way.
     */
    private fun post(path: String, body: JsonObject): Result<JsonElement> {
        val request = Request.Builder()
                .url(BuildConfigHelper.immApi() + path)
                .header("uid", MIMClient.getUsername() ?: "")
                .header("accessToken", CommonApplication.getApp()?.accessToken ?: "")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                return Result.httpError<JsonElement>(response.message())
            }
            return gson.fromJson(response.body()!!.string(), object : TypeToken<Result<JsonElement>>() {}.type)
        }
    }

    /** Keeps a message; a toast tells whether it worked. */
    fun addFavorite(activity: Activity, sourceName: String?, sourceId: String?, message: IMMessage?) {
        // A null message keeps nothing and shows no toast.
        if (message == null) {
            return
        }
        // The new favorite has no id and time 0; add sends only the source name, type, subtype and
        // content. The source name falls back to the message's fName.
        add(Favorite("", sourceName ?: message.fName, 1, message.subType, 0, MessageManager.MESSAGE_GSON.toJson(message)))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    ToastUtils.showShort(activity, if (result.isSuccess) activity.getString(com.branoro.connect.R.string.p_favorites_added)
                    else result.msg ?: activity.getString(com.branoro.connect.R.string.p_favorites_add_failed))
                }, { e ->
                    MLog.e(e)
                    // A thrown error, such as a network or parse failure, gets the generic failure
                    // text; a server refusal shows the server's msg when it has one.
                    ToastUtils.showShort(activity, com.branoro.connect.R.string.p_favorites_add_failed)
                })
    }

    private fun add(favorite: Favorite): Observable<Result<JsonElement>> = Observable.fromCallable {
        val body = JsonObject()
        body.addProperty("sourceName", favorite.sourceName)
        body.addProperty("favoriteType", favorite.favoriteType)
        body.addProperty("favoriteSubtype", favorite.favoriteSubtype)
        body.addProperty("content", favorite.content)
        post("favorite/add", body)
    }

    /**
     * Keeps the server's code and msg but drops its data, so callers only learn whether the delete
     * worked.
     */
    fun delFavorite(vararg ids: String): Observable<Result<Void>> = Observable.fromCallable {
        val body = JsonObject()
        body.add("ids", JsonArray().apply { ids.forEach { add(it) } })
        val result = post("favorite/delete", body)
        Result<Void>().apply {
            code = result.code
            msg = result.msg
        }
    }

    /** A page of favorites, newest first, after lastId (the first page when null), whose text has the keyword. */
    fun list(keyword: String?, lastId: String?, size: Int): Observable<Page> = Observable.fromCallable {
        val body = JsonObject()
        body.addProperty("keyword", keyword ?: "")
        body.addProperty("lastId", lastId ?: "")
        body.addProperty("size", size)
        val result = post("favorite/list", body)
        // A refused list becomes an error in the stream, so subscribers get it in onError rather
        // than as an empty page.
        if (!result.isSuccess) {
            throw IllegalStateException(result.msg)
        }
        val data = result.data.asJsonObject
        val list: List<Favorite> = gson.fromJson(data.get("list"), object : TypeToken<List<Favorite>>() {}.type)
        // The page is marked first when no lastId was given, e.g. list("", null, 20); hasMore is
        // false when the server leaves it out.
        Page(list, lastId.isNullOrEmpty(), data.get("hasMore")?.asBoolean ?: false)
    }

    /** A service account's message kept from its chat: a picture, or else a link to it. */
    @Subscribe
    fun onEvent(event: ServiceFavEvent) {
        val push = event.servicePushInfo ?: return
        // Any push type other than "image" is kept as a link, with the push content as title and
        // the push data as url.
        val image = "image" == push.pushType
        val content = if (image) push.content else gson.toJson(IMMessage.ElementShareInfo().apply {
            title = push.content
            url = push.data
        })
        val subtype = if (image) MessageType.SubType.MESSAGE_CHAT_IMAGE else MessageType.SubType.MESSAGE_CHAT_SHARE
        // No one waits for this result: it isn't observed on the main thread, and failures are
        // only logged.
        add(Favorite("", event.serviceInfo?.name, 2, subtype.value, 0, content))
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { MLog.e(it) })
    }

    companion object {
        @Volatile
        private var instance: Favorites? = null

        /**
         * Double-checked locking on the volatile field gives a single instance even if threads
         * race the first call.
         */
        @JvmStatic
        fun getInstance(context: Context): Favorites =
                instance ?: synchronized(this) { instance ?: Favorites(context.applicationContext).also { instance = it } }

        /** Kinds of chat message that can be kept. */
        @JvmStatic
        fun canFav(subType: MessageType.SubType?): Boolean = when (subType) {
            MessageType.SubType.MESSAGE_CHAT_COMMON, MessageType.SubType.MESSAGE_CHAT_RICHTEXT,
            MessageType.SubType.MESSAGE_CHAT_IMAGE, MessageType.SubType.MESSAGE_CHAT_FILE,
            MessageType.SubType.MESSAGE_CHAT_AUDIO, MessageType.SubType.MESSAGE_CHAT_LOCATION,
            MessageType.SubType.MESSAGE_CHAT_SHARE, MessageType.SubType.MESSAGE_CHAT_MERGE,
            MessageType.SubType.MESSAGE_CHAT_VIDEO -> true
            else -> false
        }
    }
}
