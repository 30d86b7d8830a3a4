package com.drarezo.decorate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap

/** Links of web pages: the file type an address names. */
object WebLinkHelper {
    /** The MIME type of the file the address ends in; null when it names none. */
    fun getMimeTypeByUrl(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension.isNullOrEmpty()) return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
    }
}

/**
 * Opens a link: in the system's browser when [external], else in the app's web screen
 * (ModuleWebActivity, as WebHelper opens it) with the title.
 */
fun toWeb(url: String?, context: Context, external: Boolean, title: String?) {
    if (TextUtils.isEmpty(url)) return
    val intent = if (external) {
        Intent(Intent.ACTION_VIEW, Uri.parse(url))
    } else {
        Intent().setClassName(context, "com.branoro.activity.ModuleWebActivity")
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("shareFlag", false)
    }
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
