/*
 * On each click it reads the checked state of the fragment's select_all box and copies it to three
 * places: the enabled state of the forward and delete actions, and the adapter's select-all flag.
 * It relies on the fragment still having its view.
 */
package com.drarezo.favorites

import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.drarezo.widget.McCheckBox
import com.branoro.connect.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
internal class SelectionStateClickListener(private val fragment: FavoritesListFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(it: View?) {
        VdsAgent.onClick(this, it)
        NBSActionInstrumentation.onClickEventEnter(it, this)
        // view!! throws when the fragment has no view, for example before its view is created or
        // after it is destroyed.
        fragment.view!!.findViewById<TextView>(R.id.action_forward).isEnabled = fragment.view!!.findViewById<McCheckBox>(R.id.select_all).isChecked
        fragment.view!!.findViewById<TextView>(R.id.action_delete).isEnabled = fragment.view!!.findViewById<McCheckBox>(R.id.select_all).isChecked
        // The adapter receives the same checked value that was just used for both buttons, so the
        // selection and the actions stay in step.
        fragment.mAdapter.setSelectAll(fragment.view!!.findViewById<McCheckBox>(R.id.select_all).isChecked)
        NBSActionInstrumentation.onClickEventExit()
    }
}
