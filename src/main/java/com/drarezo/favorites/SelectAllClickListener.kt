/*
 * Forwards a click from any view to the select_all McCheckBox under rootView, as if the box itself
 * were tapped. If rootView has no such box, the safe call makes the click do nothing.
 */
package com.drarezo.favorites

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.drarezo.widget.McCheckBox
import com.branoro.connect.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
internal class SelectAllClickListener(private val rootView: View) : View.OnClickListener {

    @Instrumented
    override fun onClick(it: View?) {
        // The VdsAgent call and the NBS enter and exit calls surround the forwarded click and
        // leave its effect unchanged.
        VdsAgent.onClick(this, it)
        NBSActionInstrumentation.onClickEventEnter(it, this)
        rootView.findViewById<McCheckBox>(R.id.select_all)?.performClick()
        NBSActionInstrumentation.onClickEventExit()
    }

}
