package com.drarezo.todo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup

import com.drarezo.im.api.listener.MessageListener
import com.drarezo.muc.api.MucSdk
import com.drarezo.util.MMKVExtension
import com.branoro.activity.McBaseActivity
import com.branoro.brcode.DisplayUtil
import com.branoro.connect.R

class TodoMsgListActivity : McBaseActivity(), MessageListener{
    /**
     * Indexed by page position; the adapter swaps in the instances the pager actually attaches, so
     * entries stay the live fragments.
     */
    internal val list:MutableList<TodoFragment> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_msg_todo_activity_todo_list)
        list.add(TodoFragment.create(0))
        list.add(TodoFragment.create(1))
        findViewById<ViewPager>(R.id.pager)!!.adapter = object : FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                return list[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position) as TodoFragment
                // When the FragmentManager already holds a fragment for this page, as after
                // recreation, super returns that one instead of getItem's, and storing it keeps
                // handleHighlight and cancelSelected aimed at the shown fragment.
                list[position] = fragment
                return fragment
            }

            override fun getCount(): Int {
                return list.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // Every position other than 0 gets the second title.
                return if(position ==0) getString(R.string.p_session_chat_pop_menu_msg_todo) else getString(R.string.p_msg_todo_at_me)
            }
        }
        findViewById<ViewPager>(R.id.pager)!!.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(pos: Int) {
                // Remember the selected tab for this user
                MMKVExtension.mmkvWithIDcrypt(MucSdk.empId()!!).putInt("user_todo_shown_tag",pos)
                list[pos].handleHighlight()
            }
        })
        findViewById<TabLayout>(R.id.tab_layout)!!.setupWithViewPager(findViewById(R.id.pager))

        // Posted so it runs after the tab views created by setupWithViewPager exist.
        findViewById<TabLayout>(R.id.tab_layout)!!.post(object :Runnable{
            override fun run() {
                val strip = findViewById<TabLayout>(R.id.tab_layout)!!
                reduceMarginsInTabs(strip, DisplayUtil.dip2px(this@TodoMsgListActivity, 50f))
            }
        })

        // Restore the last selected tab once the UI is idle
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                // Runs once, because returning false removes the handler. With no saved value it
                // falls back to page 0, and false skips the scroll animation.
                findViewById<ViewPager>(R.id.pager)!!.setCurrentItem(MMKVExtension.mmkvWithIDcrypt(MucSdk.empId()!!).getInt("user_todo_shown_tag",0),false)
                return false
            }
        })
    }

    private fun reduceMarginsInTabs(tabLayout: TabLayout, marginOffset: Int) {

        // Expects the strip of tab views to be the TabLayout's first child; otherwise nothing
        // changes.
        val tabStrip = tabLayout.getChildAt(0) as? ViewGroup ?: return
        val tabStripChildCount = tabStrip.childCount
        for (i in 0 until tabStripChildCount) {
            val tabView = tabStrip.getChildAt(i)
                if (tabView.layoutParams is ViewGroup.MarginLayoutParams) {
                    // Padding is cleared so the margin alone sets spacing, e.g. 50dp on each side
                    // of every tab.
                    tabView.setPadding(0,0,0,0)
                    (tabView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = marginOffset
                    (tabView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = marginOffset
                }
            }
            tabLayout.requestLayout()

    }

    fun showTab(shown:Boolean){
        findViewById<TabLayout>(R.id.tab_layout)!!.visibility = if(shown) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        // The selected fragment gets the first chance, and the activity closes only when
        // cancelSelected returns false.
        if(!list[findViewById<TabLayout>(R.id.tab_layout)!!.selectedTabPosition].cancelSelected()){
            super.onBackPressed()
        }
    }

    override fun getActionBarTitle(): Int {
        return R.string.p_msg_todo_list_title
    }

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context,TodoMsgListActivity::class.java))
        }
    }

}
