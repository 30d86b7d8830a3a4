/*
 * Binds paged favorite items to a RecyclerView. It picks a row layout from each favorite's type
 * and subtype, then fills the row with text, images, files, audio, locations, links, merged
 * messages or rich text. Pages arrive through addData, which replaces the list on the first page
 * and appends after that. Selection mode shares state across enableSelect, selectAll and
 * selectedSet. Full binds and the payload binds sent by enableSelect or setSelectAll both read
 * selectedSet to set each row's checkbox. Clicks, long clicks, element clicks and checkbox changes
 * go out through OnItemClickListener, and keywords from KeywordWatcher are colored in the text
 * shown.
 */
package com.drarezo.favorites

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.session.widget.McAudioView
import com.drarezo.session.widget.RichTextView
import com.drarezo.util.FileUtils
import com.drarezo.util.SizeUtils
import com.drarezo.util.StringUtils
import com.drarezo.util.TimeUtil
import com.drarezo.widget.McCheckBox
import com.branoro.connect.R
import com.branoro.glide.FileTarget
import com.branoro.glide.GlideApp
import com.branoro.glide.GlideUtil
import com.branoro.glide.IMUriLoader
import com.branoro.glide.ImImageRequestListener
import com.branoro.glide.McUri
import com.branoro.model.ImageSizeInfo
import com.branoro.utils.FileUtil
import java.io.File

//注意payload只有类别标识
@Suppress("PropertyName")
class FavoritesListAdapter(private val watcher: KeywordWatcher?) : RecyclerView.Adapter<FavoritesHolder>(), Selectable {

    /**
     * Payload markers passed to notifyItemRangeChanged, so a rebind touches only the checkbox and
     * not the whole row.
     */
    companion object {
        const val PAYLOAD_ENABLE_SELECT=0
        const val PAYLOAD_SELECT_ALL=1
    }

    /**
     * Held between onAttachedToRecyclerView and onDetachedFromRecyclerView so
     * notifyVisibleItemRangeChanged can reach the layout manager. It is null while detached.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Backing list in display order. Every position given to the bind methods, getItem and
     * getItemId indexes into it.
     */
    private val data = ArrayList<Favorite>()
    /**
     * Last page passed to addData, even when that page was null.
     */
    var page: Page? = null
    /**
     * Setting this directly skips the rebind that enableSelect(enable) sends.
     */
    var enableSelect = false
    /**
     * Changed only through setSelectAll. While it is true, addData adds each new page's items to
     * selectedSet.
     */
    var selectAll = false
        private set
    /**
     * Items currently checked, matched by Favorite equality. onCheckChange receives this same live
     * set.
     */
    val selectedSet = hashSetOf<Favorite>()

    /**
     * Acts only when the flag changes. Turning it on adds every loaded item, and turning it off
     * empties the whole set, including items checked one by one. With notify = false the state
     * changes without a rebind, so the checkboxes catch up on a later bind.
     */
    fun setSelectAll(selectAll: Boolean,notify:Boolean=true) {
        val old=this.selectAll
        this.selectAll=selectAll
        if (old!=selectAll) {
            if (!selectAll){
                selectedSet.clear()
            }else{
                selectedSet.addAll(data)
            }
            if(notify){
                notifyVisibleItemRangeChanged(PAYLOAD_SELECT_ALL)
            }
        }
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritesHolder {
        return FavoritesHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Only the first payload is read, as an Int. Either branch updates the checkbox alone and
     * leaves the rest of the row as last bound.
     */
    override fun onBindViewHolder(holder: FavoritesHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            when(payloads[0] as Int){
                PAYLOAD_ENABLE_SELECT->{
                    if (enableSelect){
                        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).apply {
                            visibility=View.VISIBLE
                            // selectedSet alone decides the state. Items from a later page join
                            // the set when select-all is on.
                            isChecked=selectedSet.contains(data[position])
                        }
                    }else{
                        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).apply {
                            visibility=View.GONE
                        }
                    }
                }
                PAYLOAD_SELECT_ALL->{
                    holder.itemView.findViewById<McCheckBox>(R.id.checkbox).apply {
                        isChecked=selectedSet.contains(data[position])
                    }
                }
            }
        }
    }

    /**
     * Full bind. It sets the parts shared by every layout (source, date, checkbox, click handlers)
     * and then dispatches on the view type. Listeners are set again on each bind so they capture
     * this row's item and not the one a recycled holder showed before.
     */
    override fun onBindViewHolder(holder: FavoritesHolder, position: Int) {
        val item = data[position]
        // Source text is set only when sourceName is non-null.
        item.sourceName?.let {
            holder.itemView.findViewById<TextView>(R.id.source).highLight(it)
        }

        holder.itemView.findViewById<TextView>(R.id.date).text = TimeUtil.transformMessageTimeFor12(holder.itemView.context, item.favoriteTime)
        // In select mode a row click goes through the checkbox's own click, so toggling and the
        // onCheckChange callback follow one path.
        holder.itemView.setOnClickListener {
            if (!enableSelect) {
                mOnItemClickListener?.onItemClick(it, holder, item)
            }else{
                holder.itemView.findViewById<McCheckBox>(R.id.checkbox).performClick()
            }
        }
        // Always consumes the long click, and the listener's Boolean result is not used. In select
        // mode a long click does nothing else.
        holder.itemView.setOnLongClickListener {
            if (!enableSelect) {
                mOnItemClickListener?.onItemLongClick(it, holder, item)
            }
            true
        }
        holder.itemView.findViewById<McCheckBox>(R.id.checkbox)
                .setOnClickListener {
                    // This toggles on selectedSet and not on the box's own state, so the set stays
                    // the source of truth. selectAll is not cleared here.
                    val checkbox=it as Checkable;
                    if(selectedSet.contains(item)){
                        selectedSet.remove(item)
                        checkbox.isChecked=false
                    }else{
                        selectedSet.add(item)
                        checkbox.isChecked=true
                    }

                    mOnItemClickListener?.onCheckChange(it,holder,item,checkbox.isChecked,selectedSet)
                }
        // Applies the current mode and membership to the freshly bound row, matching what the
        // payload binds set.
        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).apply {
            visibility=if(enableSelect) View.VISIBLE else View.GONE
            isChecked=selectedSet.contains(item)
        }

        // Layouts with no branch here, such as the unknown layout, get only the shared parts bound
        // above.
        when (holder.itemViewType) {
            R.layout.p_favorites_recycler_item_audio -> onBindAudioHolder(holder, position, item)
            R.layout.p_favorites_recycler_item_file -> onBindFileHolder(holder, position, item)
            R.layout.p_favorites_recycler_item_image -> onBindImageHolder(holder, position, item)
            R.layout.p_favorites_recycler_item_link -> onBindLinkHolder(holder, position, item)
            R.layout.p_favorites_recycler_item_location -> onBindLocationHolder(holder, position, item)
            R.layout.p_favorites_recycler_item_merge -> onBindMergeHolder(holder, position, item)
            R.layout.p_favorites_recycler_item_richtext -> onBindRichTextHolder(holder, position, item)
            R.layout.p_favorites_recycler_item_txt -> onBindTextHolder(holder, position, item)
        }
    }

    /**
     * Assumes serial() is an IMMessage. Type 1 video favorites also reach this method through the
     * text layout.
     */
    private fun onBindTextHolder(holder: FavoritesHolder, position: Int, item: Favorite) {
        holder.itemView.findViewById<TextView>(R.id.description).highLight(ChatMessageHelper.getCommonText(holder.itemView.context, item.serial() as IMMessage))
    }

    /**
     * A message favorite loads a thumbnail through an IM uri with thum=1. The message is passed as
     * a Glide option for IMUriLoader, and ImImageRequestListener reports expiry or bucket errors.
     * Any other serial is loaded from its toString() form.
     */
    private fun onBindImageHolder(holder: FavoritesHolder, position: Int, item: Favorite) {
        val serial=item.serial()
        if(serial is IMMessage) {
            GlideApp.with(holder.itemView.context)
                    .load(McUri.toImUri(serial)
                            .appendQueryParameter("thum", "1")
                            .build())
                    .placeholder(GlideUtil.getImagePlaceholderDrawable(holder.itemView.context))
                    .error(GlideUtil.getImageErrorDrawable(holder.itemView.context))
                    .apply(RequestOptions()
                            .set(IMUriLoader.MSG, serial)
                    )
                    .centerCrop()
                    .listener(
                            ImImageRequestListener(
                                    holder.itemView.findViewById<ImageView>(R.id.icon),

                                    R.string.p_session_file_expire_tips,
                                    R.string.p_session_file_bucket_error_tips))
                    .into(holder.itemView.findViewById<ImageView>(R.id.icon))
        }else{
            GlideApp.with(holder.itemView.context)
                    .load(serial.toString())
                    .placeholder(GlideUtil.getImagePlaceholderDrawable(holder.itemView.context))
                    .error(GlideUtil.getImageErrorDrawable(holder.itemView.context))
                    .centerCrop()
                    .into(holder.itemView.findViewById<ImageView>(R.id.icon))
        }
    }

    /**
     * Icon, name and size are set only when the file element has a name.
     */
    private fun onBindFileHolder(holder: FavoritesHolder, position: Int, item: Favorite) {
        val attr = ImMessageFileHelper.elementFile(item.serial() as IMMessage)

        //图标
        attr.fName?.let {
            holder.itemView.findViewById<ImageView>(R.id.icon)
                    .setImageResource(FileUtil.getFileIcon(FileUtils.getFileExtension(it)))
            holder.itemView.findViewById<TextView>(R.id.name)
                    .highLight(it)
            holder.itemView.findViewById<TextView>(R.id.size).text = FileUtils.byte2FitMemorySize(attr.fSize)
        }
    }

    /**
     * The audio view starts disabled on each bind and its earlier audio listener is dropped, since
     * the holder may be recycled. Clicks are reported as onItemElementClick.
     */
    private fun onBindAudioHolder(holder: FavoritesHolder, position: Int, item: Favorite) {
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).tint = Color.WHITE
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).duration = ImMessageFileHelper.getDuration(item.serial() as IMMessage)
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).isEnabled = false
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).unBindAudioListener()
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setOnClickListener {
            mOnItemClickListener?.onItemElementClick(it,holder,item)
        }
        // Fetches the audio file through Glide into a FileTarget that wraps the view. Both
        // listener methods return false, so Glide still hands the result to that target.
        GlideApp.with(holder.itemView)
                .asFile()
                .load(McUri.toImUri(item.serial() as IMMessage)
                        .build())
                .apply(RequestOptions().set(IMUriLoader.MSG, item.serial() as IMMessage))
                .listener(object : RequestListener<File> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        //文件就绪后允许点击播放
                        holder.itemView.findViewById<McAudioView>(R.id.audio_view).isEnabled = true
                        return false
                    }
                })
                .into(FileTarget(holder.itemView.findViewById<McAudioView>(R.id.audio_view)))

    }

    /**
     * A message favorite reads the title from its share element. Otherwise serial() must itself be
     * an ElementShareInfo.
     */
    private fun onBindLinkHolder(holder: FavoritesHolder, position: Int, item: Favorite) {
        holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.p_favorites_link_icon)
        if(item.serial() is IMMessage) {
            holder.itemView.findViewById<TextView>(R.id.description).highLight((item.serial() as IMMessage).elementShareInfo.title)
        }else{
            holder.itemView.findViewById<TextView>(R.id.description).highLight((item.serial() as IMMessage.ElementShareInfo).title)
        }
    }

    /**
     * Shows up to container.childCount - 1 child messages as "name:text" lines. When the first
     * child message is an image, it goes into the icon instead, and skip moves the text lines past
     * it.
     */
    private fun onBindMergeHolder(holder: FavoritesHolder, position: Int, item: Favorite) {
        val children = (item.serial() as IMMessage).elementMergeMsg
        // A null or empty merge list leaves the row as last bound.
        if (children != null && children.isNotEmpty()) {
            val skip: Int
            if (children[0].messageSubType == MessageType.SubType.MESSAGE_CHAT_IMAGE) {
                holder.itemView.findViewById<ImageView>(R.id.icon).visibility = View.VISIBLE
                GlideApp.with(holder.itemView.context)
                        .load(McUri.toImUri(children[0])
                                .appendQueryParameter("thum", "1")
                                .build())
                        .placeholder(GlideUtil.getImagePlaceholderDrawable(holder.itemView.context))
                        .error(GlideUtil.getImageErrorDrawable(holder.itemView.context))
                        .apply(RequestOptions()
                                .set(IMUriLoader.MSG, children[0])
                        )
                        .centerCrop()
                        .listener(
                                ImImageRequestListener(
                                        holder.itemView.findViewById<ImageView>(R.id.icon),
                                        R.string.p_session_file_expire_tips,
                                        R.string.p_session_file_bucket_error_tips))
                        .into(holder.itemView.findViewById<ImageView>(R.id.icon))
                skip = 1
            } else {
                holder.itemView.findViewById<ImageView>(R.id.icon).visibility = View.GONE
                skip = 0
            }

            val container = holder.itemView.findViewById<ViewGroup>(R.id.container)

            // Each container child past the first takes one child message. With no leading image,
            // child 0 of the container is skipped (i + 1). With a leading image, index i already
            // lands one past it. Example: 4 container children, skip = 1, 6 messages gives i =
            // 1..3 into container children 1..3. Slots with no message left are hidden.
            for (i in skip until container.childCount - 1 + skip) {
                // Container children from index 1 upward must be TextViews. Index 0 is never
                // touched here.
                val textView = container.getChildAt(if (skip == 1) i else i + 1) as TextView
                if (i < children.size) {
                    textView.visibility = View.VISIBLE
                    textView.text = "${(children[i] as IMMessage).fName}:${ChatMessageHelper.getCommonText(holder.itemView.context, children[i])}"
                } else {
                    textView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Assumes the favorite wraps an IMMessage with a location element.
     */
    private fun onBindLocationHolder(holder: FavoritesHolder, position: Int, item: Favorite) {
        holder.itemView.findViewById<TextView>(R.id.name).text = (item.serial() as IMMessage).elementLocation.desc
    }

    /**
     * The tag marks a RichTextView that is already styled, so a recycled holder skips setup and
     * only renders again. Setup makes images 50dp square with center crop, caps text at three
     * lines and turns touch off. It also adds a transparent 10dp square divider to space the
     * children apart.
     */
    private fun onBindRichTextHolder(holder: FavoritesHolder, position: Int, item: Favorite) {
        val message = item.serial() as IMMessage
        //只在首次绑定时初始化样式
        if ((holder.itemView.findViewById<RichTextView>(R.id.rich_text).tag ?: false) == false) {
            val size = SizeUtils.dp2px(holder.itemView.context, 50f)
            holder.itemView.findViewById<RichTextView>(R.id.rich_text).orientation = LinearLayout.HORIZONTAL
            holder.itemView.findViewById<RichTextView>(R.id.rich_text).transformation = CenterCrop()
            holder.itemView.findViewById<RichTextView>(R.id.rich_text).setImageSizeInfo(ImageSizeInfo(size, size))
            holder.itemView.findViewById<RichTextView>(R.id.rich_text).maxTextLine = 3
            holder.itemView.findViewById<RichTextView>(R.id.rich_text).enableTouch = false
            val dividerDrawable = ShapeDrawable()
            dividerDrawable.paint.color = 0
            dividerDrawable.intrinsicWidth = SizeUtils.dp2px(holder.itemView.findViewById<RichTextView>(R.id.rich_text).context, 10f)
            dividerDrawable.intrinsicHeight = dividerDrawable.intrinsicWidth
            holder.itemView.findViewById<RichTextView>(R.id.rich_text).dividerDrawable = dividerDrawable
            holder.itemView.findViewById<RichTextView>(R.id.rich_text).showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            holder.itemView.findViewById<RichTextView>(R.id.rich_text).setTextColor(Color.BLACK)
            holder.itemView.findViewById<RichTextView>(R.id.rich_text).tag = true
        }

        holder.itemView.findViewById<RichTextView>(R.id.rich_text).render(message)
    }

    /**
     * The returned layout id doubles as the view type given to FavoritesHolder and matched in
     * onBindViewHolder. Type 1 maps each message subtype, and video uses the text layout. Type 2
     * knows only share and image, and any other type uses the text layout. Example: favoriteType 2
     * with the file subtype gives the unknown layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        return when (item.favoriteType) {
            1 -> {
                return when (item.favoriteSubtype) {
                    MessageType.SubType.MESSAGE_CHAT_COMMON.value -> R.layout.p_favorites_recycler_item_txt  //文本
                    MessageType.SubType.MESSAGE_CHAT_IMAGE.value -> R.layout.p_favorites_recycler_item_image  //图片
                    MessageType.SubType.MESSAGE_CHAT_FILE.value -> R.layout.p_favorites_recycler_item_file  //文件
                    MessageType.SubType.MESSAGE_CHAT_AUDIO.value -> R.layout.p_favorites_recycler_item_audio //音频
                    MessageType.SubType.MESSAGE_CHAT_LOCATION.value -> R.layout.p_favorites_recycler_item_location //位置
                    MessageType.SubType.MESSAGE_CHAT_MERGE.value -> R.layout.p_favorites_recycler_item_merge  //合并的消息
                    MessageType.SubType.MESSAGE_CHAT_SHARE.value -> R.layout.p_favorites_recycler_item_link //链接
                    MessageType.SubType.MESSAGE_CHAT_VIDEO.value -> R.layout.p_favorites_recycler_item_txt // TODO: 视频
                    MessageType.SubType.MESSAGE_CHAT_RICHTEXT.value -> R.layout.p_favorites_recycler_item_richtext
                    else -> R.layout.p_favorites_recycler_item_unknown
                }
            }
            2 -> {
                return when (item.favoriteSubtype) {
                    MessageType.SubType.MESSAGE_CHAT_SHARE.value -> R.layout.p_favorites_recycler_item_link
                    MessageType.SubType.MESSAGE_CHAT_IMAGE.value -> R.layout.p_favorites_recycler_item_image
                    else -> R.layout.p_favorites_recycler_item_unknown
                }
            }
            else -> {
                R.layout.p_favorites_recycler_item_txt
            }
        }
    }

    /**
     * RecyclerView uses this only when stable ids are enabled.
     */
    override fun getItemId(position: Int): Long {
        val item = data[position]
        return item.id.toLong()
    }

    fun getItem(position: Int): Favorite {
        return data[position]
    }

    /**
     * The item must be in data. indexOf finds its first match by equality, and only the list is
     * updated, not selectedSet.
     */
    fun removeItem(favorite: Favorite) {
        val position = data.indexOf(favorite)
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * The first page replaces the list with a full refresh, and later pages append with a range
     * insert. Example: with 20 rows loaded, a 10-item next page gives notifyItemRangeInserted(20,
     * 10). A null page only clears page. Under select-all, new items join selectedSet before
     * binding, so they show as checked.
     */
    fun addData(page: Page?) {
        this.page = page
        if (page != null && selectAll) selectedSet.addAll(page.list)
        if (page != null && page.isFirstPage) {
            data.clear()
            data.addAll(page.list)
            notifyDataSetChanged()
        } else if (page != null && !page.isFirstPage) {
            val start = data.size
            data.addAll(page.list)
            notifyItemRangeInserted(start, page.list.size)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    /**
     * No callback is made when no listener is set.
     */
    interface OnItemClickListener {
        fun onItemElementClick(view: View,holder: FavoritesHolder,item:Favorite)
        fun onItemClick(view: View, holder: FavoritesHolder, item: Favorite)
        fun onItemLongClick(view: View, holder: FavoritesHolder, item: Favorite): Boolean
        fun onCheckChange(view: View, holder: FavoritesHolder, item: Favorite,check: Boolean,selectedSet:HashSet<Favorite>)
    }

    /**
     * Rebinds only on a change. Leaving select mode hides the checkboxes but keeps selectedSet.
     */
    override fun enableSelect(enable: Boolean) {
        if(this.enableSelect!=enable){
            this.enableSelect=enable
            notifyVisibleItemRangeChanged(PAYLOAD_ENABLE_SELECT)
        }
    }

    /**
     * Does nothing while detached from a RecyclerView. The layout manager is cast to
     * LinearLayoutManager.
     */
    private fun notifyVisibleItemRangeChanged(payload:Int){
        val linearLayoutManager = this@FavoritesListAdapter.recyclerView?.layoutManager as LinearLayoutManager?
        linearLayoutManager?.let {
            val firstVisibleItem = it.findFirstVisibleItemPosition()
            val lastVisibleItem = it.findLastVisibleItemPosition()
            // All rows are rebound with the payload, so rows held in the view cache are
            // refreshed too. Rows bound later pick up enableSelect and selectAll through the
            // full bind.
            notifyItemRangeChanged(0, itemCount, payload)
        }
    }

    /**
     * In highLight, a null keyword or a missing watcher falls back to an empty string.
     */
    interface KeywordWatcher{
        fun keyword():String?

    }
    /**
     * Colors the keyword inside value with a color from the com.branoro.news resources and sets
     * the result as spannable text. It then applies the end ellipsis to that spanned text.
     */
    private fun TextView.highLight(value:String) {
        this.setText(StringUtils.setKeywordColor(context,value, watcher?.keyword()?:"",com.branoro.news.R.color.A06), TextView.BufferType.SPANNABLE)
        StringUtils.setTextViewSpannableEllipsizeEnd(this)
    }
}
