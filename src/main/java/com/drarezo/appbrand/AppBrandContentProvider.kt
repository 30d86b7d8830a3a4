/*
 * Content provider whose only behaviour is the "openWebview" call: it starts the app brand screen
 * with the whole bundle as extras, then hides the floating button. Queries, inserts, updates and
 * deletes do nothing and return null or 0.
 */
package com.drarezo.appbrand

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

/**
 * Lets any process of the app reopen an app brand: call "openWebview" with the brand's bundle
 * (appBrandId, appBrandUrl, identifier...) brings its web-module screen back to the front.
 */
class AppBrandContentProvider : ContentProvider() {

    companion object {
        fun contentUri(context: Context): Uri = Uri.parse("content://" + context.packageName + ".appbrand")
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Any other method name, or a call without extras, returns null, meaning the call was not
        // handled.
        if (method != "openWebview" || extras == null) return null
        val context = context ?: return null
        // A missing appBrandId is passed as an empty string. The call returns null when the screen
        // class cannot be loaded.
        val target = getAppBrandClass(extras.getString("appBrandId") ?: "") ?: return null
        // NEW_TASK is needed because the provider's context is not an activity. REORDER_TO_FRONT
        // brings an existing instance forward instead of stacking another.
        val intent = Intent(context, target)
            .putExtras(extras)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
        FloatButton.visible(false)
        // An empty bundle, unlike null, tells the caller that the screen was started.
        return Bundle()
    }

    /**
     * Nothing to set up; returning true reports that the provider loaded.
     */
    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
