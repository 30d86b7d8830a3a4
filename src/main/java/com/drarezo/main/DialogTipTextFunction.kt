/*
 * Maps an emitted tips dialog delegate to the tip TextView of the activity's own tips dialog, so
 * later Rx steps can change its text.
 */
package com.drarezo.main

import android.view.View
import android.widget.TextView

import com.drarezo.base.BaseActivity
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.widget.dialog.McTipsDialogDelegate

import io.reactivex.functions.Function

internal class DialogTipTextFunction<T, R>(private val baseActivity: BaseActivity<*>) : Function<TipsDialogDelegate, TextView> {

    /**
     * The view is found through the activity's delegate, not the argument.
     */
    override fun apply(it: TipsDialogDelegate): TextView {
        return (baseActivity.dialogDelegate as McTipsDialogDelegate).dialog.findViewById<View>(com.branoro.news.R.id.dialog_tip) as TextView
    }
}
