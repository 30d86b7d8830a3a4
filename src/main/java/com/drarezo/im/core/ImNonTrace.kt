/*
 * Stores, per message id, the server timestamp of a message whose JSON body carries a "mids"
 * array, in its own MMKV store, and later turns that record into the seconds left in a 30-second
 * window. record must run for a mid before getRemainingTime can return anything but -1 for it.
 * handleRecNonTraceResponse looks up a receipt's mids in MessageManager and tells every
 * NonTraceMessageListener about each found message on the UI thread.
 */
package com.drarezo.im.core

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.listener.NonTraceMessageListener
import com.drarezo.im.api.manager.IMTime
import com.drarezo.im.api.manager.LogManager
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.manager.MmkvManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import org.json.JSONObject

class ImNonTrace {
    companion object {

        /**
         * Only the first entry of "mids" is stored, keyed by itself, together with the message's
         * own timestamp rather than local time. A null message does nothing, and a body that is
         * not a JSON object makes the JSONObject constructor throw.
         */
        fun record(message: IMMessage?) {
            message?.let {
                val time = message.timestamp
                val bodyObject = JSONObject(message.body)
                val mids = bodyObject.optJSONArray("mids")
                mids?.let {
                    val midStr = mids.optString(0)
                    midStr?.let {
                        MLog.i("[ImNonTrace] mid:${midStr} , time:${time} , IMTime:${IMTime.currentTimeMillis()} , System:${System.currentTimeMillis()}")
                        val gson = Gson()
                        val recordToWrite = NonTraceEntity(midStr, time)
                        val recordJson = gson.toJson(recordToWrite)
                        MmkvManager.get().mmkv4NonTrace().putString(midStr, recordJson)
                    }
                }

            }
        }

        fun removeInvalid() {
        }

        /**
         * @return > 0  剩余时长
         *         = 0  剩余时长0 （已经无痕）
         *         = -1 不是无痕
         *         = -2 有痕
         */
        fun getRemainingTime(mid: String): Int {
            // 本地插入的消息
            if (mid.startsWith("local")) {
                return -1
            }

            // A null result means record never ran for this mid, so the method falls through to
            // -1.
            val recordJson = MmkvManager.get().mmkv4NonTrace().getString(mid, null)
            var record: NonTraceEntity
            recordJson?.let {

                Gson().let {
                    record = it.fromJson(recordJson, object : TypeToken<NonTraceEntity>() {}.type)
                    if (record.mid != mid) {
                        return -2
                    }
                    // Elapsed milliseconds on IMTime's clock. A record from 12,500 ms ago gives
                    // (30000 - 12500) / 1000 = 17, because integer division drops the fraction.
                    // Exactly 30,000 ms gives 0.
                    val time = IMTime.currentTimeMillis() - record.time
                    // 无痕消息有效期为 30 秒
                    if (time in 0..30000L) {
                        return ((30000L - time) / 1000).toInt()
                    } else {
                        // Anything past 30 seconds reports -2. A negative elapsed time, meaning
                        // the record is stamped later than the current IMTime, reports -1.
                        return when {
                            time > 0 -> -2
                            time < 0 -> -1
                            else -> -2
                        }

                    }
                }
            }

            return -1

        }

        /**
         * 无痕消息回执
         */
        fun handleRecNonTraceResponse(notice: IMMessage) {
            val bodyElement = notice.bodyElement?.asJsonObject
            val mids: JsonArray? = bodyElement?.getAsJsonArray("mids")

            if (mids != null && mids.size() > 0) {
                val gson = Gson()
                val midArray = gson.fromJson(mids, Array<String>::class.java)
                // Mids with no local message yield nothing, so no listener hears about them.
                MessageManager.get().queryByMid(*midArray)?.forEach {
                    ImListeners.builder().flowable(NonTraceMessageListener::class.java)
                            .ui()
                            .subscribe { listener -> listener.onNonTraceRead(it) }
                    LogManager.get().i("无痕消息被阅读 : mid:${it.mid}")
                }

            }


        }
    }


    /**
     * Gson writes the property names as JSON keys, so renaming them would stop records already in
     * MMKV from being read back.
     */
    private data class NonTraceEntity(var mid: String, var time: Long)
}
