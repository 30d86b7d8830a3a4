package com.drarezo.favorites

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.bumptech.glide.Glide
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * A kept item. favoriteType 1 is a chat message (content holds the message as JSON); type 2 comes
 * from a service account: a link (content holds its share info) or a picture (content is its
 * address). favoriteSubtype is the chat sub-type it shows as; favoriteTime is in milliseconds.
 */
class Favorite(
        @JvmField var id: String = "",
        @JvmField var sourceName: String? = null,
        @JvmField var favoriteType: Int = 1,
        @JvmField var favoriteSubtype: Int = MessageType.SubType.MESSAGE_CHAT_COMMON.value,
        @JvmField var favoriteTime: Long = 0,
        @JvmField var content: String? = null
) : Parcelable {

    @Transient
    private var parsed: Any? = null

    /** The kept thing: an IMMessage (type 1), a share info or a picture address (type 2). */
    fun serial(): Any {
        parsed?.let { return it }
        val value: Any = when {
            favoriteType == 1 -> MessageManager.MESSAGE_GSON.fromJson(content, IMMessage::class.java)
            favoriteSubtype == MessageType.SubType.MESSAGE_CHAT_SHARE.value -> Gson().fromJson(content, IMMessage.ElementShareInfo::class.java)
            else -> content ?: ""
        }
        parsed = value
        return value
    }

    /**
     * The favorite as a message that can be sent: a copy of the kept message, a link message, or a
     * picture message made from the downloaded picture (ImageDownloadError when it can't be had).
     */
    fun toMessage(context: Context): Observable<IMMessage>? {
        val kept = serial()
        return when (kept) {
            is IMMessage -> Observable.fromCallable { MessageManager.MESSAGE_GSON.fromJson(content, IMMessage::class.java) }
            is IMMessage.ElementShareInfo -> Observable.fromCallable {
                IMMessage().apply {
                    setSubType(MessageType.SubType.MESSAGE_CHAT_SHARE)
                    body = content
                }
            }
            else -> Observable.fromCallable {
                val file = try {
                    Glide.with(context.applicationContext).downloadOnly().load(kept.toString()).submit().get()
                } catch (e: Exception) {
                    throw ImageDownloadError(e)
                }
                IMMessage().apply {
                    setSubType(MessageType.SubType.MESSAGE_CHAT_IMAGE)
                    body = JsonObject().apply {
                        addProperty("fName", file.name)
                        addProperty("fSize", file.length())
                    }.toString()
                    setLocalExtValue(ImMessageFileHelper.EXTRA_FILE_PATH, file.absolutePath)
                }
            }
        }
    }

    /** Two favorites are the same kept item when their ids are (items not yet kept only equal themselves). */
    override fun equals(other: Any?): Boolean =
            this === other || (other is Favorite && id.isNotEmpty() && other.id == id)

    override fun hashCode(): Int = if (id.isNotEmpty()) id.hashCode() else System.identityHashCode(this)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(sourceName)
        dest.writeInt(favoriteType)
        dest.writeInt(favoriteSubtype)
        dest.writeLong(favoriteTime)
        dest.writeString(content)
    }

    override fun describeContents(): Int = 0

    companion object {
        /** A message shown as a favorite that is not kept (no id), e.g. a part of a merged message. */
        @JvmStatic
        fun fromMessage(message: IMMessage): Favorite =
                Favorite("", message.fName, 1, message.subType, message.millisTimestamp, MessageManager.MESSAGE_GSON.toJson(message))

        @JvmField
        val CREATOR = object : Parcelable.Creator<Favorite> {
            override fun createFromParcel(source: Parcel): Favorite = Favorite(source.readString() ?: "", source.readString(),
                    source.readInt(), source.readInt(), source.readLong(), source.readString())

            override fun newArray(size: Int): Array<Favorite?> = arrayOfNulls(size)
        }
    }
}
