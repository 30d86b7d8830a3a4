/*
 * Shows a demo screen that lists contact groups, adds a contact to a group, deletes a group or
 * creates a new one. Each change is sent to the organization client on an IO thread, and its
 * result leads back to getGroupData, which reloads the whole list into the adapter and turns the
 * refresh spinner off when the request ends. The adapter is assigned in onCreate before any
 * listener or load can touch it. Lifecycle overrides surround the super calls with tracing hooks
 * from the instrumentation library.
 */
package com.drarezo.dev.uikit.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.KeyEvent
import android.view.Menu
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drarezo.muc.api.MucSdk
import com.branoro.activity.McBaseActivity
import com.branoro.connect.R
import com.branoro.core.impl.Organization
import com.branoro.model.ContactGroup
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@NBSInstrumented
class ContactsDemoActivity :McBaseActivity() {
    /**
     * Declared lateinit, so reading it before onCreate assigns it throws; getGroupData replaces
     * its data with setNewData.
     */
    lateinit var  adapter: BaseQuickAdapter<ContactGroup, BaseViewHolder>
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the very
        // end of this method.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_demo)
        title = "联系人分组测试"
        // Starts with no data, so rows appear only once getGroupData supplies a list.
        adapter = object : BaseQuickAdapter<ContactGroup, BaseViewHolder>(R.layout.p_dev_item_list, null) {
            // The item itself is not read, so each row shows only the layout's static content.
            override fun convert(helper: BaseViewHolder, item: ContactGroup?) {
                // Item buttons are handled by the child click listener below
                helper.addOnClickListener(R.id.btn_add)
                helper.addOnClickListener(R.id.btn_delete)
            }
        }
        findViewById<RecyclerView>(R.id.group_list)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.group_list)!!.adapter = adapter
        // The position is captured here but passed to getItem only when the dialog's confirm
        // action runs.
        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.btn_add ->{
                    val builder = QMUIDialog.EditTextDialogBuilder(getActivity())
                    builder.setTitle("输入uid")
                        .setPlaceholder("demo_user01")
                        .setInputType(InputType.TYPE_CLASS_TEXT)
                        .addAction("取消") { dialog, _ -> dialog.dismiss() }
                        .addAction("确定") { dialog, _ ->
                            val content = builder.editText.text.toString()
                            // Input is trimmed first: "  alice " becomes "alice", while "" or "
                            // " falls back to "demo_user01".
                            val account: String = content.trim().takeIf {  account->
                                account.isNotBlank()
                            }?: "demo_user01"
                            // Sends the app key, the current uid, the entered account, null, and
                            // the tapped group's id, which is null if getItem finds no item at
                            // that position.
                            Organization.getInstance(getActivity()).orgClient
                                .addContact(MucSdk.appKey(),MucSdk.uid(),account,null,adapter.getItem(position)?.id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    // Only a successful result reloads the list; a failed one
                                    // shows the server's message.
                                    if (it.isSuccess){
                                        getGroupData()
                                    }else{
                                        Toast.makeText(this@ContactsDemoActivity,it.msg,Toast.LENGTH_SHORT).show()
                                    }
                                }, {
                                    Toast.makeText(this@ContactsDemoActivity,it.message,Toast.LENGTH_SHORT).show()
                                })
                            // The dialog closes right after subscribing, without waiting for the
                            // request's result.
                            dialog.dismiss()
                        }
                        .show()

                }
                R.id.btn_delete ->{
                    // Only the doOnTerminate step in getGroupData turns this spinner off again.
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!.isRefreshing = true
                    // There is no observeOn here, so these callbacks run on the IO thread.
                    // getGroupData applies its own schedulers, so its UI work still runs on the
                    // main thread.
                    Organization.getInstance(this@ContactsDemoActivity).orgClient
                        .removeGroup(MucSdk.appKey(),adapter.getItem(position)?.id)
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            // The list is reloaded on success and on error alike, so the spinner
                            // is cleared either way.
                            getGroupData()
                        }, {
                            getGroupData()
                        })
                }
            }
        }
        // The first load shows the spinner right away, because setting isRefreshing in code does
        // not fire the refresh listener.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!.isRefreshing = true
        getGroupData()

        findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!.setOnRefreshListener {
            getGroupData()
        }

        // The toolbar is nullable, and if it is null no menu clicks are handled here.
        toolbar?.setOnMenuItemClickListener {
            when(it.itemId){
                R.id.dev_add->{
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!.isRefreshing = true
                    val builder = QMUIDialog.EditTextDialogBuilder(getActivity())
                            builder.setTitle("输入组名")
                                    .setPlaceholder("Android 小分组")
                                    .setInputType(InputType.TYPE_CLASS_TEXT)
                                    .addAction("取消") { dialog, _ -> dialog.dismiss() }
                                    .addAction("确定") { dialog, _ ->
                                        val content = builder.editText.text.toString()
                                        // For example, blank input gives the group name "Android
                                        // 小分组", and " Team " gives "Team".
                                        val name: String = content.trim().takeIf {  name->
                                            name.isNotBlank()
                                        }?:"Android 小分组"
                                                var organization = Organization.getInstance(getActivity())
                                                // Creates the group under the current uid, then
                                                // reloads the list whether the call succeeds or
                                                // fails.
                                                organization.orgClient.addGroup(MucSdk.appKey(),MucSdk.uid(),name)
                                                        .subscribeOn(Schedulers.io())
                                                        .subscribe({
                                                           getGroupData()
                                                        }, {
                                                           getGroupData()
                                                        })
                                        dialog.dismiss()
                                    }
                                    .show()
                    // Returning true marks dev_add as consumed.
                    return@setOnMenuItemClickListener true
                }
                else -> {}
            }
            // Any other menu item returns false, so it is not consumed here.
            return@setOnMenuItemClickListener false
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }


   /**
    * Requests the group list on an IO thread and handles the result on the main thread. On success
    * it replaces the adapter's data; on failure it shows a toast with the message.
    */
   private fun getGroupData(){
       val organization = Organization.getInstance(this)
       organization.orgClient.listContactsGroupByEmpId
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .doOnTerminate {
                   // This step comes after observeOn, so it runs on the main thread and resets the
                   // spinner after both success and error.
                   findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!.isRefreshing = false
               }.subscribe({
                  if (it.isSuccess){
                      adapter.setNewData(it.data)
                  }else{
                      Toast.makeText(this,it.msg,Toast.LENGTH_SHORT).show()
                  }
               }, {
                  Toast.makeText(this,it.message,Toast.LENGTH_SHORT).show()
               })
   }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first keeps the items from being added twice if the menu is created again.
        menu?.clear()
        menuInflater.inflate(R.menu.p_dev_contacts_demo, menu)
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key press to the instrumentation before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // The begin and end calls surround super.onRestart, so the measured span covers it.
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        // Begins and ends a resume span around super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The monitor hears of the start before super.onStart runs, and the end hook runs after
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The stop is reported before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
