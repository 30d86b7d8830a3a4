/*
 * Previews a saved chat message inside an alert dialog and, if the user confirms, forwards it to a
 * chat. The companion show() puts sid, uid and the message into the fragment arguments.
 * onCreateDialog reads them back and inflates a layout chosen by the message subtype into a padded
 * ConstraintLayout, then picks the buttons through isSupportSend. Only the send button reaches
 * onClick, which checks image access and then forwards the message off the main thread while a
 * McTipsDialogDelegate shows progress. onClick depends on the fields that onCreateDialog has
 * already filled.
 */
package com.drarezo.favorites

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.util.FileUtils
import com.drarezo.util.SizeUtils
import com.drarezo.widget.dialog.McTipsDialogDelegate
import com.branoro.bean.UserAppAccess
import com.branoro.connect.BuildConfig
import com.branoro.connect.R
import com.branoro.glide.GlideApp
import com.branoro.glide.GlideUtil
import com.branoro.glide.IMUriLoader
import com.branoro.glide.ImImageRequestListener
import com.branoro.glide.McUri
import com.branoro.utils.FileUtil

import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.type.SidType
import com.drarezo.muc.api.MucSdk
import com.branoro.bean.ChatBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The fragment is its own positive-button listener, and the negative button gets a null listener,
 * so onClick runs only for the send button.
 */
class FavoriteSendDialog : DialogFragment(), DialogInterface.OnClickListener {

    /**
     * show() hands these over in the arguments, which the system keeps when it recreates the
     * dialog; onCreateDialog reads them back before it reads message.
     */
    private lateinit var sid: String
    private lateinit var uid: String
    private lateinit var message: IMMessage

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Each !! throws if the dialog was built without show() or a key is missing, so the
        // arguments must always come from show().
        sid = arguments!!.getString("sid")!!
        uid = arguments!!.getString("uid")!!
        // The cast throws ClassCastException if the stored value is not an IMMessage.
        message = arguments!!.getSerializable("message") as IMMessage
        val layout = ConstraintLayout(context)
        val padding = SizeUtils.dp2px(context!!, 25f)
        layout.setBackgroundResource(com.branoro.news.R.color.M02)
        layout.setPadding(padding, padding, padding, padding)
        // Every branch inflates with attachToRoot true, so the views of that layout become direct
        // children of layout and can be looked up right after.
        when (message.messageSubType) {
            MessageType.SubType.MESSAGE_CHAT_IMAGE -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_image, layout, true)
                val imageView=layout.findViewById<ImageView>(R.id.icon)
                // Wrap-content lets the image keep its loaded size instead of the size fixed in
                // the item layout.
                val layoutParams=imageView.layoutParams
                layoutParams.width=ConstraintLayout.LayoutParams.WRAP_CONTENT
                layoutParams.height=ConstraintLayout.LayoutParams.WRAP_CONTENT
                imageView.layoutParams = layoutParams
                // A ConstraintSet has to be cloned from the live layout and applied back; setting
                // LayoutParams alone does not add the constraint that pins the icon to the right
                // edge of the parent.
                val constraintSet = ConstraintSet()
                constraintSet.clone(layout)
                constraintSet.connect(R.id.icon, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                constraintSet.applyTo(layout)
                // The "thum" query parameter is added to the message URI, the message itself goes
                // along under the IMUriLoader.MSG option, and the listener gets the image view
                // plus the file-expired and bucket-error string resources.
                GlideApp.with(layout).load(McUri.toImUri(message).appendQueryParameter("thum","1").build())
                        .placeholder(GlideUtil.getImagePlaceholderDrawable(context!!))
                        .error(GlideUtil.getImageErrorDrawable(context!!)).centerCrop()
                        .apply(RequestOptions().set(IMUriLoader.MSG,message))
                        .listener(ImImageRequestListener(layout.findViewById<ImageView>(R.id.icon),R.string.p_session_file_expire_tips,R.string.p_session_file_bucket_error_tips))
                        .into(layout.findViewById<ImageView>(R.id.icon))
            }
            MessageType.SubType.MESSAGE_CHAT_SHARE->{
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_link, layout, true)
                layout.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.p_favorites_link_icon)
                layout.findViewById<TextView>(R.id.description).text=message.elementShareInfo.title

            }
            MessageType.SubType.MESSAGE_CHAT_FILE -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_file, layout, true)
                // The icon comes from the file name's extension, and the raw byte size is
                // formatted for display.
                val elementFile=ImMessageFileHelper.elementFile(message)
                val fileName=elementFile.fName
                layout.findViewById<ImageView>(R.id.icon).setImageResource(FileUtil.getFileIcon(FileUtils.getFileExtension(fileName)))
                layout.findViewById<TextView>(R.id.name).text=fileName
                layout.findViewById<TextView>(R.id.size).text=FileUtils.byte2FitMemorySize(elementFile.fSize)
            }
            MessageType.SubType.MESSAGE_CHAT_LOCATION -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_location, layout, true)
                layout.findViewById<TextView>(R.id.name).text=message.elementLocation.desc
            }
            MessageType.SubType.MESSAGE_CHAT_RICHTEXT -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_merge, layout, true)
                // Every entry is cast to ElementRichText; an entry of any other type throws
                // ClassCastException.
                val elementMergeMsg = message.elementContents
                if (elementMergeMsg != null) {
                    // For example, with one leading child, four text views and two entries,
                    // children 1 and 2 show entries 0 and 1, and children 3 and 4 are hidden. If
                    // elementContents is null, the views keep their inflated state, and every
                    // child after the first must be a TextView or the cast fails.
                    val layoutChildCount = layout.childCount
                    // Child 0 is skipped; each following text view shows one entry
                    for (i in 1 until layoutChildCount) {
                        val textView = layout.getChildAt(i) as TextView
                        val msgIndex = i - 1
                        if (msgIndex < elementMergeMsg.size) {
                            textView.visibility = View.VISIBLE
                            textView.text = ChatMessageHelper.getCommonText(layout.context, elementMergeMsg[msgIndex]as IMMessage.ElementRichText)
                        } else {
                            textView.visibility = View.GONE
                        }
                    }
                }
            }
            MessageType.SubType.MESSAGE_CHAT_MERGE -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_merge, layout, true)
                // Entries beyond the number of text views are silently left out, because the loop
                // is bounded by the child count and not by the list size.
                val elementMergeMsg = message.elementMergeMsg
                if (elementMergeMsg != null) {
                    val layoutChildCount = layout.childCount
                    for (i in 1 until layoutChildCount) {
                        val textView = layout.getChildAt(i) as TextView
                        val msgIndex = i - 1
                        if (msgIndex < elementMergeMsg.size) {
                            textView.visibility = View.VISIBLE
                            // Each line shows the entry's fName, a colon and the entry's common
                            // text.
                            textView.text = elementMergeMsg.get(msgIndex).fName + ":" + ChatMessageHelper.getCommonText(layout.context, elementMergeMsg.get(msgIndex))
                        } else {
                            textView.visibility = View.GONE
                        }
                    }
                }
            }
            MessageType.SubType.MESSAGE_CHAT_AUDIO -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_txt, layout, true)
                // The same flag is checked again in isSupportSend, so the unsupported-type notice
                // always comes with the dismiss-only button.
                if(BuildConfig.F_DISABLE_FORWARD_VOICE){
                    layout.findViewById<TextView>(R.id.description).setGravity(Gravity.CENTER)
                    layout.findViewById<TextView>(R.id.description).setText(R.string.p_favorites_unsupported_type_send_tips)
                } else {
                    layout.findViewById<TextView>(R.id.description).text=ChatMessageHelper.getCommonText(context!! , message)
                }
            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_txt, layout, true)
                layout.findViewById<TextView>(R.id.description).text=ChatMessageHelper.getCommonText(context!! , message)
            }
        }
        val builder=AlertDialog.Builder(context!!)
        builder.setView(layout)
        // An unsupported message gets only one button, with a null listener, so pressing it just
        // dismisses the dialog and never forwards.
        if (isSupportSend(message)){
            builder.setPositiveButton(R.string.p_favorites_send,this)
                    .setNegativeButton(android.R.string.cancel,null)
        }else{
            builder.setPositiveButton(R.string.p_favorites_known,null)
        }
        return builder.create()
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // activity is null once the fragment is detached; then delegate stays null, every delegate
        // call is skipped, and forwarding still runs without any feedback.
        var delegate:McTipsDialogDelegate?=null
        activity?.apply {
            delegate=McTipsDialogDelegate(this)
        }
        if (message.messageSubType == MessageType.SubType.MESSAGE_CHAT_IMAGE) {
            // Without image access the method returns before anything is forwarded.
            if (!UserAppAccess.hasImageAccess()) {
                delegate?.showTips(3,getString(R.string.p_favorites_send_failed_for_no_access))
                return
            }
        }
        // With chained subscribeOn calls, only the one nearest the source takes effect, so the
        // callable runs on the io scheduler. doOnSubscribe runs on the subscribing thread, here
        // the click thread, and the results come back on the main thread. hideTipsDialog runs only
        // on a successful emission.
        Observable.fromCallable {
            // A group chat is addressed by sid; any other sid type sends to uid instead.
            val isGroup = SidManager.get().getType(sid) == SidType.GROUPCHAT
            ChatBean.getInstance().forwardMsg(ChatMessageHelper.transferMergeMsg(message), isGroup, if (isGroup) sid else uid, MucSdk.appKey())
        }
                .subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { delegate?.showLoading() }
                .observeOn(AndroidSchedulers.mainThread()).doOnError { delegate?.showTips(3, it.message) }
                .observeOn(AndroidSchedulers.mainThread()).subscribe { delegate?.hideTipsDialog() }
    }

    // Voice messages can't be sent when voice forwarding is disabled
    private fun isSupportSend(message: IMMessage):Boolean{
        if (message.messageSubType == MessageType.SubType.MESSAGE_CHAT_AUDIO&&BuildConfig.F_DISABLE_FORWARD_VOICE){
            return false
        }
        return true
    }
    companion object {
        /**
         * Puts all fields in the arguments before calling show(), so onCreateDialog finds them,
         * also when the system recreates the dialog.
         */
        fun show(fragmentManager: FragmentManager,sid:String,uid:String,message: IMMessage) {
            val dialog = FavoriteSendDialog()
            message.serial()
            dialog.arguments = Bundle().apply { putString("sid", sid); putString("uid", uid); putSerializable("message", message) }
            // The class's simple name serves as the fragment tag, so every instance is shown under
            // that same tag.
            val tag = FavoriteSendDialog::class.java.simpleName
            dialog.show(fragmentManager, tag)
        }
    }
}
