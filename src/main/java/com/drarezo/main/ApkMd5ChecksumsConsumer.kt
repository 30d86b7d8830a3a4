/*
 * Writes the APK MD5 checksum message into the tip TextView of the activity's tips dialog when an
 * Rx stream emits a value.
 */
package com.drarezo.main

import android.view.View
import android.widget.TextView

import com.drarezo.base.BaseActivity
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.widget.dialog.McTipsDialogDelegate
import com.branoro.connect.R

import io.reactivex.functions.Consumer

internal class ApkMd5ChecksumsConsumer<T>(private val baseActivity: BaseActivity<*>) : Consumer<TipsDialogDelegate> {

    /**
     * The emitted delegate is ignored, and the activity's dialogDelegate must be an
     * McTipsDialogDelegate or the cast throws.
     */
    override fun accept(it: TipsDialogDelegate) {
        ((baseActivity.dialogDelegate as McTipsDialogDelegate).dialog.findViewById<View>(com.branoro.news.R.id.dialog_tip) as TextView).text = baseActivity.getString(R.string.p_main_apk_md5_checksums)
    }
}
