/*
 * Reacts to taps, long presses and checkbox changes on rows of the favorites list. A plain tap
 * goes through FavoritesItemListenerAjcClosure1 and the UiHook aspect into
 * onItemClick_aroundBody0. From there, the favorite is either turned into a chat message, when the
 * host activity is picking for a chat, or opened through onItemElementClick. Checkbox changes keep
 * the fragment's forward and delete buttons in step with the selection, and a long press opens the
 * row's context menu.
 */
package com.drarezo.favorites

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.huawei.hwmfoundation.hook.uiHook.UiHook
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.session.activity.ChatFileActivity
import com.drarezo.session.activity.NavigationActivity
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.session.widget.McAudioView
import com.drarezo.util.KeyboardUtils
import com.branoro.connect.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class FavoritesItemListener(internal val listFragment: FavoritesListFragment
) : FavoritesListAdapter.OnItemClickListener {

    override fun onItemClick(view: View, holder: FavoritesHolder, item: Favorite) {
        val joinPoint = Factory.makeJP(tjp0, this, this, arrayOf<Any>(view, holder, item))
        var aroundClosure = FavoritesItemListenerAjcClosure1(arrayOf(this, view, holder, item, joinPoint)).linkClosureAndJoinPoint(69648)
        UiHook.aspectOf().aroundJoinClickPoint(aroundClosure)
    }

    /**
     * Forward needs a non-empty selection with no voice message in it; delete needs only a
     * non-empty selection. For example, a selection of one text favorite and one audio favorite
     * disables forward but enables delete. If the fragment has no view, both updates are skipped.
     */
    override fun onCheckChange(view: View, holder: FavoritesHolder, item: Favorite, check: Boolean, selectedSet: HashSet<Favorite>) {
        listFragment.view?.findViewById<TextView>(R.id.action_forward)?.isEnabled =
                selectedSet.isNotEmpty() && selectedSet.all { it.favoriteSubtype != MessageType.SubType.MESSAGE_CHAT_AUDIO.value }//不支持语音转发
        listFragment.view?.findViewById<TextView>(R.id.action_delete)?.isEnabled = selectedSet.isNotEmpty()
    }

    /**
     * Hides the keyboard before showing the row's context menu, and returns true so the long press
     * counts as handled.
     */
    override fun onItemLongClick(view: View, holder: FavoritesHolder, item: Favorite): Boolean {
        KeyboardUtils.hideSoftInput(listFragment.activity)
        view.showContextMenu()
        return true
    }

    /**
     * Picks what to open from the row's layout id, which also serves as its view type; a type not
     * listed here does nothing. Each branch casts item.serial() to the type that branch expects,
     * so a mismatch throws ClassCastException.
     */
    override fun onItemElementClick(view: View, holder: FavoritesHolder, item: Favorite) {
        when (holder.itemViewType) {
            R.layout.p_favorites_recycler_item_txt, R.layout.p_favorites_recycler_item_richtext -> {
                //文字或者图文混排
                FavoritesDetailActivity.startForResult(listFragment, item, FavoritesListFragment.REQUEST_OPEN)
            }
            R.layout.p_favorites_recycler_item_link -> {
                //链接
                if (item.favoriteType == 1) {
                    ChatMessageHelper.dealWithShare(view.context, (item.serial() as IMMessage).elementShareInfo)
                } else {
                    ChatMessageHelper.dealWithShare(view.context, item.serial() as IMMessage.ElementShareInfo)
                }
            }
            R.layout.p_favorites_recycler_item_image -> {
                //图片
                FavoritePhotoPreviewActivity.startForResult(listFragment, holder.itemView.findViewById<ImageView>(R.id.icon)
                        , item, FavoritesListFragment.REQUEST_OPEN)
            }
            R.layout.p_favorites_recycler_item_location -> {
                // Passes the message's coordinates to the navigation screen as the lat and lon
                // extras.
                val intent = Intent(listFragment.context, NavigationActivity::class.java).apply {
                    (item.serial() as IMMessage).apply {
                        putExtra("lat", elementLocation.latitude)
                        putExtra("lon", elementLocation.longitude)
                    }
                }
                listFragment.startActivity(intent)
            }
            R.layout.p_favorites_recycler_item_file -> {
                // Hands the whole message to the file screen, together with a fav flag set to
                // false.
                val intent = Intent(listFragment.context, ChatFileActivity::class.java).apply {
                    putExtra("message", item.serial() as IMMessage)
                    putExtra("fav", false)
                }
                listFragment.startActivity(intent)
            }
            R.layout.p_favorites_recycler_item_audio -> {
                // Plays the voice message in the row's own audio view instead of opening a screen.
                holder.itemView.findViewById<McAudioView>(R.id.audio_view).play(item.serial() as IMMessage)
            }
            R.layout.p_favorites_recycler_item_merge -> {
                //合并转发消息
                MergeMsgListActivity.start(view.context, item.sourceName,
                        item.serial() as IMMessage)
            }
        }
    }

    companion object {
        private var tjp0: JoinPoint.StaticPart? = null

        init {
            preClinit()
        }

        private fun preClinit() {
            var factory = Factory("FavoritesListFragment.kt", FavoritesItemListener::class.java)
            tjp0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.drarezo.favorites.FavoritesListFragment\$doOnViewCreated\$2", "android.view.View:com.drarezo.favorites.FavoritesHolder:com.drarezo.favorites.Favorite", "view:holder:item", "", "void"), 0)
        }

        @JvmStatic
        fun onItemClick_aroundBody0(listener: FavoritesItemListener, view: View, holder: FavoritesHolder, item: Favorite, joinPoint: JoinPoint) {
            val listFragment = listener.listFragment
            KeyboardUtils.hideSoftInput(listFragment.activity)
            // With a FavoritesActivity host that has forChat set, the favorite is converted to a
            // message on the io scheduler. ItemClickDoOnSubscribe runs on subscribe, the stream is
            // bound to the fragment's lifecycle, and ItemClickObserver takes the result on the
            // main thread. If toMessage returns null, none of this runs. Any other host opens the
            // item through onItemElementClick.
            if (listFragment.activity is FavoritesActivity && (listFragment.activity as FavoritesActivity).forChat) {
                item.toMessage(listFragment.context!!)?.subscribeOn(Schedulers.io())
                        ?.doOnSubscribe(ItemClickDoOnSubscribe(listener))
                        ?.compose(listFragment.bindToLifecycle())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(ItemClickObserver(listFragment.context, listener))
            } else {
                listener.onItemElementClick(view, holder, item)
            }
        }
    }
}
