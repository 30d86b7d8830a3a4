/*
 * Runs a scene either by posting a form request or by opening a web page, after filling
 * placeholders in the scene's URL and parameter string. Placeholders take the form {NAME}. C_
 * names come from the SDK and the application, M_ names come from the slots map with the key
 * upper-cased, and R_ names come from the data object of a JSON response. For API scenes, a
 * successful response fills the message template, which is saved through ServiceBean and posted on
 * EventBus. Each path returns a one-value Observable whose work runs only on subscription.
 */
package com.branoro.mika.biz

import android.text.TextUtils
import com.drarezo.log.MLog
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.interceptor.MucRestInterceptor
import com.branoro.commonui.CommonApplication
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.mika.rest.result.MikaScene
import com.branoro.serviceno.bean.ServiceBean
import com.branoro.serviceno.event.ServiceRecPushEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import io.reactivex.Observable
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class MikaSceneBiz {

    /**
     * Built by getOkHttpClient on the first API call and reused for every later call on this
     * instance.
     */
    private var okHttpClient: OkHttpClient? = null

    fun sceneRequest(sid: Int, scene: MikaScene, slots: Map<String, Any>): Observable<Boolean> {
        // 1: call an API, 2: open an H5 page
        if (scene.invokeWay == 1) {
            return handleApi(sid,scene, slots)
        } else if (scene.invokeWay == 2) {
            return handleJump(sid,scene, slots)
        }
        // Any invokeWay other than 1 or 2 emits false without sending a request or opening a page.
        return Observable.just(false)
    }

    private fun handleJump(sid: Int, scene: MikaScene, slots: Map<String, Any>): Observable<Boolean> {
        // Placeholder filling and page start are deferred until subscription. An exception from
        // starting the page is logged and emitted as false.
        return Observable.fromCallable<Boolean> {
            val url = placeHolder(scene.invokeUrl, slots)
            val invokeParams = placeHolder(scene.invokeParams, slots)
            val paramMap = getParamMap(invokeParams)
            try {
                WebHelper.intent(CommonApplication.getAppContext())
                    .url(url).extra(paramMap).from(From.WEB)
                    .start()
                // The last* fields change only after the page start returns without an exception.
                lastSid = sid
                lastScene = scene
                lastSlots = slots
                return@fromCallable true
            } catch (e: Exception) {
                MLog.e("调用H5页面,scene:" + scene.toString() + " , url:" + url)
                return@fromCallable false
            }
        }
    }

    private fun handleApi(
        sid: Int,
        scene: MikaScene,
        slots: Map<String, Any>
    ): Observable<Boolean> {
        return Observable.fromCallable<Boolean> {
            val url = placeHolder(scene.invokeUrl, slots)
            val invokeParams = placeHolder(scene.invokeParams, slots)

            val builder = FormBody.Builder()
            val paramMap = getParamMap(invokeParams)

            // Fields are added in the order the parameter string lists them, so "a=1&b=2" posts
            // a=1 and then b=2.
            for (entry in paramMap.entries) {
                builder.add(entry.key, entry.value)
            }
            val body = builder.build()
            val requestBuilder = Request.Builder().post(body)
            val request = requestBuilder.url(url!!).build()
            try {

                val call = getOkHttpClient().newCall(request)

                val response = call.execute()
                // A non-2xx response and any exception both fall through to the failure log and
                // emit false.
                if (response.isSuccessful) {
                    val responseStr = response.body()!!.string()

                    handlerApiTemplate(sid, scene, slots, responseStr)
                    return@fromCallable true
                }
            } catch (e: Exception) {
                MLog.e(e)
            }
            MLog.e("调用接口失败,scene:" + scene.toString() + " , url:" + url)
            return@fromCallable false
        }
    }

    /**
     * The template is filled in two passes: first the C_ and M_ placeholders, then the R_ values
     * from the response. The resulting text is stored as a message for sid, and a
     * ServiceRecPushEvent carrying it is posted.
     */
    fun handlerApiTemplate(
        sid: Int,
        scene: MikaScene,
        slots: Map<String, Any>,
        responseStr: String
    ) {
        val msgStr = placeHolder(scene.msgTemplate,slots)
        val placeHolder = placeHolderResponse(msgStr, responseStr)
        val info = ServiceBean.getInstance().saveText(sid, false,placeHolder)
        val event = ServiceRecPushEvent(sid, info)
        EventBus.getDefault().post(event)
    }

    private fun getOkHttpClient(): OkHttpClient {
        if (okHttpClient == null) {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(MucRestInterceptor())
            okHttpClient = builder.build()
        }
        return okHttpClient!!
    }


    /**
     * Splits on & and = only where they are not preceded by a backslash, then turns \& and \= back
     * into plain characters. For example, "a=x\&y&b=2" gives a to "x&y" and b to "2". Pieces
     * without exactly one unescaped =, such as "flag" or "a=b=c", are dropped. A repeated key
     * keeps its last value. Null input gives an empty map.
     */
    private fun getParamMap(params: String?): Map<String, String> {
        val paramMap = LinkedHashMap<String, String>()
        if (params != null) {
            val strings = Regex("(?<!\\\\)" + R_SPLIT_PARAM.pattern).split(params)
            for (keyValue in strings) {
                val keyValues = Regex("(?<!\\\\)" + R_SPLIT_PARAM_KEY_VALUE.pattern).split(keyValue)
                if (keyValues.size == 2) {
                    val key = keyValues[0].replace(
                        "\\" + R_SPLIT_PARAM.toString(),
                        R_SPLIT_PARAM.toString()
                    )
                        .replace(
                            "\\" + R_SPLIT_PARAM_KEY_VALUE.toString(),
                            R_SPLIT_PARAM_KEY_VALUE.toString()
                        )
                    val value = keyValues[1].replace(
                        "\\" + R_SPLIT_PARAM.toString(),
                        R_SPLIT_PARAM.toString()
                    )
                        .replace(
                            "\\" + R_SPLIT_PARAM_KEY_VALUE.toString(),
                            R_SPLIT_PARAM_KEY_VALUE.toString()
                        )

                    paramMap[key] = value

                }
            }
        }
        return paramMap
    }


    /**
     * A non-zero "code" makes the response's "msg" replace the whole template. Otherwise each key
     * of "data" fills {R_KEY}; for example, {"count":3} replaces {R_COUNT} with "3". An empty
     * response returns the template unchanged. On a parse error, or when "data" is absent, the
     * exception is logged and the text filled so far is returned.
     */
    private fun placeHolderResponse(url: String?, responseStr: String?): String? {
        var result = url
        try {
            if (!TextUtils.isEmpty(responseStr)) {
                val json = NBSJSONObjectInstrumentation.init(responseStr)
                val code = json.optInt("code")

                if (code != 0) {
                    return json.optString("msg")
                }

                val data = json.optJSONObject("data")!!
                val iterator = data.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    result = result?.let {
                        placeHolder(
                            it, "R_" + key.toUpperCase(),
                            data.optString(key)
                        )
                    }
                }

            }
        } catch (e: Exception) {
            MLog.e(e)
        }
        return result
    }

    /**
     * Null content stays null throughout. Client values are substituted first and slot values
     * second. Each slot value is converted with toString, so the key "city" fills {M_CITY}.
     */
    private fun placeHolder(
        content: String?,
        slots: Map<String, Any>
    ): String? {
        var result = content

        result = result?.let { placeHolder(it, "C_ACCESS_TOKEN", MucSdk.accessToken()) }
        result = result?.let { placeHolder(it, "C_APPKEY", CommonApplication.getApp().baseAppKey) }
        result = result?.let { placeHolder(it, "C_UID", CommonApplication.getApp().lastUid) }
        result = result?.let { placeHolder(it, "C_EMPID", MucSdk.empId()) }
        result = result?.let { placeHolder(it, "C_USERNAME", MucSdk.curUserInfo().name) }


        for (mutableEntry in slots.entries) {
            result = result?.let {
                placeHolder(
                    it, "M_" + mutableEntry.key.toUpperCase(), mutableEntry.value.toString()
                )
            }
        }

        return result

    }

    /**
     * 占位符替换
     */
    private fun placeHolder(content: String, placeHolder: String, value: String): String {
        // Replaces every occurrence of the braced name. If there is no match, the content is
        // returned unchanged.
        return content.replace("{" + placeHolder + "}", value)
    }


    companion object {
        /** Separates the parameters, and a key from its value, in invokeParams. */
        private val R_SPLIT_PARAM = Regex("&")
        private val R_SPLIT_PARAM_KEY_VALUE = Regex("=")

        /** The last page scene opened, with its service account and slots. */
        var lastSid: Int = 0
        /**
         * Only handleJump writes these, after a successful page start. API scenes leave them as
         * they were.
         */
        var lastScene: MikaScene? = null
        var lastSlots: Map<String, Any>? = null
    }
}
