/*
 * Lists the developer actions by name in a plain ListView and runs the one tapped. The adapter is
 * built from the same list in the same order, so a row position indexes straight into actions.
 * start opens the menu from any activity.
 */
package com.drarezo.dev

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.drarezo.base.BaseActivity
import com.branoro.commonui.CommonApplication

/** The developer menu: one row per action of [DeveloperBean.getActions]; a tap runs it. */
class DevActivity : BaseActivity<CommonApplication>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actions = DeveloperBean.getActions(this)
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, actions.map { it.name })
        list.setOnItemClickListener { _, _, position, _ -> actions[position].run() }
        setContentView(list)
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DevActivity::class.java))
        }
    }
}
