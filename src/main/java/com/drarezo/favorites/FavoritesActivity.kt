package com.drarezo.favorites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.branoro.activity.McBaseActivity
import com.branoro.connect.R

/**
 * The favorites screen. Opened for a chat (extras "forChat", "sid", "uid") a tap on a favorite
 * offers to send it to that chat; otherwise a tap opens it and the menu turns on select mode.
 */
class FavoritesActivity : McBaseActivity() {

    var forChat = false
        private set
    var sid: String? = null
        private set
    var uid: String? = null
        private set
    private lateinit var fragment: FavoritesListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_favorites_activity)
        setToolbarTitle(R.string.p_favorites_title)
        forChat = intent.getBooleanExtra(EXTRA_FOR_CHAT, false)
        sid = intent.getStringExtra(EXTRA_SID)
        uid = intent.getStringExtra(EXTRA_UID)
        fragment = supportFragmentManager.findFragmentById(R.id.container) as? FavoritesListFragment
                ?: FavoritesListFragment().also { supportFragmentManager.beginTransaction().add(R.id.container, it).commitNow() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!forChat) {
            menu.add(0, R.id.action_select, 0, R.string.p_favorites_select).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_select) {
            fragment.setSelectMode(!fragment.isSelectMode())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val EXTRA_FOR_CHAT = "forChat"
        const val EXTRA_SID = "sid"
        const val EXTRA_UID = "uid"

        /** Opens the favorites to pick one to send to the chat of sid/uid. */
        @JvmStatic
        fun startForChat(context: Context, sid: String, uid: String?) {
            context.startActivity(Intent(context, FavoritesActivity::class.java)
                    .putExtra(EXTRA_FOR_CHAT, true).putExtra(EXTRA_SID, sid).putExtra(EXTRA_UID, uid))
        }
    }
}
