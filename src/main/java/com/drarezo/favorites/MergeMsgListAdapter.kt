/*
 * Shows a list of IM messages as RecyclerView rows, each built from a layout picked by the
 * message's subtype. getItemViewType hands the raw subType int to onCreateViewHolder, which maps
 * it to a layout. onBindViewHolder fills the sender name and time, then switches on the
 * messageSubType enum to fill content specific to that subtype. Audio files and image thumbnails
 * load asynchronously through Glide, which receives the message as a request option. setData only
 * appends to the list, and row clicks go to one optional listener.
 */
package com.drarezo.favorites

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.session.widget.McAudioView
import com.drarezo.session.widget.RichTextView
import com.drarezo.util.FileUtils
import com.drarezo.util.SizeUtils
import com.drarezo.util.TimeUtil
import com.branoro.connect.R
import com.branoro.glide.FileTarget
import com.branoro.glide.GlideApp
import com.branoro.glide.GlideUtil
import com.branoro.glide.IMUriLoader
import com.branoro.glide.ImImageRequestListener
import com.branoro.glide.McUri
import com.branoro.model.ImageSizeInfo
import com.branoro.utils.FileUtil
import com.bumptech.glide.request.RequestOptions

class MergeMsgListAdapter :RecyclerView.Adapter<MergeMsgHolder>(){
    /**
     * Positions in this list are adapter positions, and getItemViewType and onBindViewHolder read
     * the same index; setData is the only writer.
     */
    private val data = ArrayList<IMMessage>();
    /**
     * Null until setOnItemClickListener is called, so a click before then does nothing.
     */
    private var mOnItemClickListener:OnItemClickListener? = null;
    /**
     * The viewType is the int subType from getItemViewType. For example, a value equal to
     * MESSAGE_CHAT_FILE.value picks the file layout. Transfer-audio, common and video share the
     * text layout, and any other value falls back to the unknown layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MergeMsgHolder {
        val layoutId = if(viewType == MessageType.SubType.MESSAGE_CHAT_TRANSFER_AUDIO.value ||
            viewType == MessageType.SubType.MESSAGE_CHAT_COMMON.value){
            R.layout.p_favorites_recycler_item_txt
        }else if(viewType == MessageType.SubType.MESSAGE_CHAT_AUDIO.value){
            R.layout.p_favorites_recycler_item_audio
        }else if(viewType == MessageType.SubType.MESSAGE_CHAT_IMAGE.value){
            R.layout.p_favorites_recycler_item_image
        }else if(viewType == MessageType.SubType.MESSAGE_CHAT_FILE.value){
            R.layout.p_favorites_recycler_item_file
        }else if(viewType == MessageType.SubType.MESSAGE_CHAT_SHARE.value){
            R.layout.p_favorites_recycler_item_link
        }else if(viewType == MessageType.SubType.MESSAGE_CHAT_LOCATION.value){
            R.layout.p_favorites_recycler_item_location
        }else if(viewType == MessageType.SubType.MESSAGE_CHAT_RICHTEXT.value){
            R.layout.p_favorites_recycler_item_richtext
        }else if(viewType == MessageType.SubType.MESSAGE_CHAT_MERGE.value){
            R.layout.p_favorites_recycler_item_merge
        }else if(viewType == MessageType.SubType.MESSAGE_CHAT_VIDEO.value){
            // Video has no branch of its own in onBindViewHolder, so it reaches the else branch
            // there; the text layout must therefore hold a description view.
            R.layout.p_favorites_recycler_item_txt
        } else {
            // Whichever layout is picked, onBindViewHolder looks up source and date
            // unconditionally, so every layout here needs those ids.
            R.layout.p_favorites_recycler_item_unknown
        }
        return MergeMsgHolder(parent,layoutId)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Holders are recycled, so each branch must set every view it shows; anything a branch leaves
     * untouched keeps the values of the previous message.
     */
    override fun onBindViewHolder(holder: MergeMsgHolder, position: Int) {
        val message = data[position];
        holder.itemView.findViewById<TextView>(R.id.source).text = message.fName
        holder.itemView.findViewById<TextView>(R.id.date).text =
            TimeUtil.transformMessageTimeFor12(
                holder.itemView.context,
                message.millisTimestamp
            )
        // A fresh listener is set on every bind so that the captured message matches the row's
        // current position, not an earlier one.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                mOnItemClickListener?.onItemClick(holder,message);
            }
        });
        // The let returns the result of the when; a null messageSubType goes to the run block
        // below.
        message.messageSubType?.let {
            when(it){
                MessageType.SubType.MESSAGE_CHAT_COMMON -> {
                    holder.itemView.findViewById<TextView>(R.id.description).text =
                        message.body;
                }
                MessageType.SubType.MESSAGE_CHAT_AUDIO ->{
                    // The view is tinted, given the duration from the message and disabled before
                    // the file finishes loading.
                    holder.itemView.findViewById<McAudioView>(R.id.audio_view).setTint(Color.WHITE)
                    holder.itemView.findViewById<McAudioView>(R.id.audio_view).setDuration(ImMessageFileHelper.getDuration(message))
                    holder.itemView.findViewById<McAudioView>(R.id.audio_view).isEnabled = false
                    // Glide downloads the audio as a File into a FileTarget wrapping the audio
                    // view. IMUriLoader.MSG passes the message itself to the loader alongside the
                    // IM URI.
                    GlideApp.with(holder.itemView)
                        .asFile()
                        .load(McUri.toImUri(message).build())
                        .apply(RequestOptions().set(IMUriLoader.MSG,message))
                        .listener(
                            MergeMsgAudioRequestListener(holder)
                        )
                        .into(FileTarget(holder.itemView.findViewById<McAudioView>(R.id.audio_view)))
                }
                MessageType.SubType.MESSAGE_CHAT_IMAGE ->{
                    // The layout params are mutated in place and then reassigned so the view
                    // requests a new layout pass.
                    holder.itemView.findViewById<ImageView>(R.id.icon).apply {
                        this.layoutParams = holder.itemView.findViewById<ImageView>(R.id.icon).layoutParams.apply {
                            width = 0;
                            height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        };
                        // With adjustViewBounds the image keeps its aspect ratio and its height is
                        // capped at 200dp; at a density of 2 that is 400px.
                        maxHeight = SizeUtils.dp2px(holder.itemView.context,200f);
                        adjustViewBounds = true;
                    };
                // The thum=1 query parameter is appended to the IM URI for this request. The
                // listener receives the image view and two string ids for file-expired and
                // bucket-error tips.
                GlideApp.with(holder.itemView.context).load(
                    McUri.toImUri(message).appendQueryParameter("thum","1").build()
                ).placeholder(GlideUtil.getImagePlaceholderDrawable(holder.itemView.context))
                 .error(GlideUtil.getImageErrorDrawable(holder.itemView.context))
                    .apply(RequestOptions().set(IMUriLoader.MSG,message))
                 .centerCrop()
                 .listener(ImImageRequestListener(holder.itemView.findViewById<ImageView>(R.id.icon), R.string.p_session_file_expire_tips,R.string.p_session_file_bucket_error_tips))
                 .into(holder.itemView.findViewById<ImageView>(R.id.icon));
                }
                // The icon comes from the extension of fName, and the size is formatted from
                // fSize. When fName is null, none of the three views is set.
                MessageType.SubType.MESSAGE_CHAT_FILE ->{
                    ImMessageFileHelper.elementFile(message).let {
                        it.fName?.let {fName->
                            holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(FileUtil.getFileIcon(FileUtils.getFileExtension(fName)))
                            holder.itemView.findViewById<TextView>(R.id.name).text = fName;
                            holder.itemView.findViewById<TextView>(R.id.size).text = FileUtils.byte2FitMemorySize(it.fSize);
                        }
                    }
                }
                // Every share row gets the same link icon; only the title comes from the message.
                MessageType.SubType.MESSAGE_CHAT_SHARE ->{
                    holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.p_favorites_link_icon)
                    holder.itemView.findViewById<TextView>(R.id.description).text = message.elementShareInfo.title
                }
                // Only the location's desc is shown, written into the name view.
                MessageType.SubType.MESSAGE_CHAT_LOCATION ->{
                    holder.itemView.findViewById<TextView>(R.id.name).text = message.elementLocation.desc
                }
                MessageType.SubType.MESSAGE_CHAT_RICHTEXT ->{
                    holder.itemView.findViewById<RichTextView>(R.id.rich_text).apply {
                        // configure the rich text view only once per view instance
                        if(this.tag ?: false == false){
                            // Embedded images are shown as 50dp squares, center-cropped.
                            val itemSize =  SizeUtils.dp2px(
                                holder.itemView.context,
                                50f
                            )
                            orientation = LinearLayoutCompat.HORIZONTAL
                            transformation = CenterCrop();
                            imageSizeInfo = ImageSizeInfo(
                                itemSize,
                                itemSize
                            )
                            maxTextLine = 3
                            isEnableTouch = false
                            // A transparent 10dp by 10dp shape, drawn only between children,
                            // serves purely as spacing.
                            val shape = ShapeDrawable();
                            shape.paint.color = Color.TRANSPARENT;
                            shape.intrinsicWidth = SizeUtils.dp2px(this.context,10f)
                            shape.intrinsicHeight = shape.intrinsicWidth
                            dividerDrawable = shape
                            showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
                            tag = true
                        }
                        // render runs on every bind, so the content always reflects the current
                        // message even when setup is skipped.
                        render(message);
                    };
                }
                MessageType.SubType.MESSAGE_CHAT_MERGE ->{
                    // Hiding the icon and swapping the container background apply to every bind of
                    // a merge row.
                    holder.itemView.findViewById<ImageView>(R.id.icon).visibility = View.GONE;
                    holder.itemView.findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(R.drawable.p_favorites_recycler_item_container_bg);
                    val mergeMessages = message.elementMergeMsg;
                    // When the merged list is null or empty, the container's child rows are left
                    // as they were.
                    if(mergeMessages?.size ?: 0 > 0){
                        (holder.itemView.findViewById<ConstraintLayout>(R.id.container) as ViewGroup).let {
                            // the first child is skipped, the following text views show the merged messages
                            for(childIndex in 1 until it.childCount){
                                // Every child after the first must be a TextView, or this cast
                                // throws.
                                val itemView = it.getChildAt(childIndex) as TextView;
                                // Child i shows merged message i-1. For example, with 4 children
                                // and 2 messages, children 1 and 2 are filled and child 3 is
                                // hidden, so at most childCount-1 lines appear.
                                val itemIndex = childIndex -1 ;
                                if(itemIndex < (mergeMessages?.size ?: 0)) {
                                    itemView.visibility = View.VISIBLE;
                                    val message_item = mergeMessages?.get(itemIndex) as IMMessage
                                    // Each line reads as the item's fName, a colon, then the
                                    // summary text from ChatMessageHelper.
                                    itemView.text = message_item.fName + ":" + ChatMessageHelper.getCommonText(it.context, mergeMessages[itemIndex])
                                }else{
                                    itemView.visibility = View.GONE;
                                }
                            }

                        }
                    }
                }
                else -> {
                    // Any enum subtype without its own branch, such as transfer-audio or video,
                    // gets the generic summary text.
                    holder.itemView.findViewById<TextView>(R.id.description).text =
                        ChatMessageHelper.getCommonText(
                            holder.itemView.context,
                            message
                        )
                }
            }
            }?:run {
            // A message with no messageSubType still shows the generic summary in its description
            // view.
            holder.itemView.findViewById<TextView>(R.id.description).text =
                ChatMessageHelper.getCommonText(
                    holder.itemView.context,
                    message
                )
        };

    }

    /**
     * This returns the raw int, which onCreateViewHolder compares against each SubType.value.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].subType
    }
    /**
     * The list is appended to, not replaced, so two calls show both lists one after the other; the
     * full refresh then rebinds every row.
     */
    fun setData(msgList: List<IMMessage>){
        data.addAll(msgList)
        notifyDataSetChanged()
    }
    /**
     * A second call replaces the earlier listener.
     */
    fun setOnItemClickListener(listener : OnItemClickListener){
        mOnItemClickListener = listener;
    }
    interface OnItemClickListener{
        /**
         * The holder is passed along with the message so the callback can reach the row's views.
         */
        fun onItemClick(holder: MergeMsgHolder, message: IMMessage)
    }
}
