/*
 * Shows one favorite passed as a Parcelable extra and offers to delete it when it has a server id.
 * onCreate fills in the source and date. It then renders a rich-text message in the RichTextView,
 * and any other favorite as plain text in the description view. The delete item calls
 * Favorites.delFavorite and, on success, sets RESULT_OK and closes.
 */
package com.drarezo.favorites

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.branoro.activity.McBaseActivity
import com.branoro.connect.R
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.session.widget.RichTextView
import com.drarezo.util.TimeUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** A kept text or rich-text message in full, with where and when it came from; a kept one can be deleted. */
class FavoritesDetailActivity : McBaseActivity() {

    private lateinit var favorite: Favorite

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_favorites_activity_detail)
        setToolbarTitle(R.string.p_favorites_detail)
        // Without the extra, the screen closes at once and no view is filled.
        favorite = intent.getParcelableExtra(EXTRA_FAVORITE) ?: run { finish(); return }
        findViewById<TextView>(R.id.source)!!.text = favorite.sourceName
        // A time of 0 leaves the date blank.
        findViewById<TextView>(R.id.date)!!.text = if (favorite.favoriteTime > 0) TimeUtil.transformMessageTimeFor12(this, favorite.favoriteTime) else ""
        val message = favorite.serial() as? IMMessage
        val richText = findViewById<RichTextView>(R.id.rich_text)!!
        val text = findViewById<TextView>(R.id.description)!!
        if (message != null && message.messageSubType == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
            richText.visibility = View.VISIBLE
            richText.render(message)
        } else {
            text.visibility = View.VISIBLE
            // A favorite that isn't a message shows serial()'s string: the picture address, or the
            // share info's toString.
            text.text = if (message != null) ChatMessageHelper.getCommonText(this, message) else favorite.serial().toString()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Favorites made by Favorite.fromMessage have an empty id and aren't on the server, so
        // they get no delete item.
        if (favorite.id.isNotEmpty()) {
            menu.add(0, R.id.action_delete, 0, R.string.p_favorites_delete)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            // The loading dialog shows when the request starts, and bindToLifecycle drops the
            // result if the screen ends first.
            Favorites.getInstance(this).delFavorite(favorite.id)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { showLoading() }
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ServerObserver<Void>(this) {
                        override fun onServerSuccess(data: Void?) {
                            hideTipsDialog()
                            // FavoritesListFragment reloads when this screen returns to it under
                            // REQUEST_OPEN.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    })
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val EXTRA_FAVORITE = "favorite"

        @JvmStatic
        fun start(context: Context, favorite: Favorite) {
            context.startActivity(Intent(context, FavoritesDetailActivity::class.java).putExtra(EXTRA_FAVORITE, favorite))
        }

        @JvmStatic
        fun startForResult(fragment: Fragment, favorite: Favorite, requestCode: Int) {
            fragment.startActivityForResult(Intent(fragment.context, FavoritesDetailActivity::class.java).putExtra(EXTRA_FAVORITE, favorite), requestCode)
        }
    }
}
