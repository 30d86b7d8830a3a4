package com.drarezo.decorate

import com.branoro.bean.UserAppAccess
import com.branoro.commonui.CommonApplication

/**
 * The watermark texts of the screens the user's rights ask to mark (pictures, documents, the
 * organisation, chats): who is signed in here. Empty where no watermark is due.
 */
private fun waterMarkText(): String {
    val app = CommonApplication.getAppContext() ?: return ""
    val name = app.lastName ?: ""
    val uid = app.lastUid ?: ""
    return if (name.isEmpty()) uid else "$name $uid"
}

fun getImageWaterMark(): String = if (UserAppAccess.hasImageWaterMark()) waterMarkText() else ""

fun getWaterMarkOrg(): String = if (UserAppAccess.hasOrgWaterMark()) waterMarkText() else ""

fun getWaterMarkDocument(): String = if (UserAppAccess.hasDOCWaterMark()) waterMarkText() else ""

/** The watermark of a chat's background; the sid and name of the chat are not shown. */
fun getChatWaterMarkBySid(sid: String?, name: String?): String = if (UserAppAccess.hasBGWaterMark()) waterMarkText() else ""
