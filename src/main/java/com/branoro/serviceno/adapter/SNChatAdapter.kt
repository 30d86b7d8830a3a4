/*
 * Backs a RecyclerView chat list of ServicePushInfo messages for one subscribed service, creating
 * holders through SNChatViewHolderBuilder with one shared recycled view pool and choosing view
 * types through SNChatViewTypeHelper. Binding fills the timestamp and avatar, then wires the click
 * handlers. The external onClick callback is asked first, and only when it does not return true
 * does the adapter open the image viewer or post a ServiceOpenContentEvent for article messages.
 * refreshData and addData change data and send the matching notify calls, and addData drops
 * messages whose pushId is already listed. updatePushReadState sets the read flag on a background
 * scheduler and redraws the row on the main thread.
 */
package com.branoro.serviceno.adapter

import android.content.Intent
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.branoro.commonui.CommonApplication
import com.branoro.serviceno.R
import com.branoro.serviceno.adapter.helper.SNChatViewHolder
import com.branoro.serviceno.adapter.helper.SNChatViewHolderBuilder
import com.branoro.serviceno.adapter.helper.SNChatViewTypeHelper
import com.branoro.serviceno.event.ServiceOpenContentEvent
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServiceMessageInfo
import com.branoro.serviceno.info.ServicePushInfo
import com.branoro.serviceno.util.SNPopupMenuHelper
import com.branoro.serviceno.util.SNSchedulers
import com.branoro.serviceno.util.TimeUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

class SNChatAdapter : RecyclerView.Adapter<SNChatViewHolder>() {

    /**
     * Supplies the icon for received avatars and is passed to each holder, to the popup menu and
     * to open-content events.
     */
    var curSubscribeInfo: ServiceInfo? = null
    /**
     * When true, every row shows a full timestamp and load-more appends at the end instead of
     * prepending.
     */
    var isHistory = false
    /**
     * 点击事件
     */
    var onClick: ((View, ServicePushInfo?, ServiceMessageInfo?) -> Boolean)? = null
    /**
     * 消息列表
     */
    var data = mutableListOf<ServicePushInfo>()
    /**
     * 圆角
     */
    var radius: Int
    /**
     * 消息复用池
     */
    var pool = RecyclerView.RecycledViewPool()
    /**
     * Used only for history rows; SimpleDateFormat keeps state while formatting, so it is fine
     * here because binding runs on the main thread.
     */
    private val historyTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    init {
        // Read once from the application context, so the corner radius is in device pixels.
        radius = CommonApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.wrap_profile_rounded_corner_radius)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SNChatViewHolder {
        // Every holder gets the adapter's single pool, so all rows share it.
        return SNChatViewHolderBuilder()
                .parent(parent)
                .viewType(viewType)
                .multiViewPool(pool)
                .build()
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: SNChatViewHolder, position: Int) {
        val item = getItem(position)
        // time
        if (holder.itemView?.findViewById<TextView>(R.id.datetime) != null && item != null) {
            // The timestamp is filled only for layouts that contain a datetime view.
            showDateView(holder.itemView.findViewById<TextView>(R.id.datetime)!!, position, item)
        }
        // icon
        if (holder.itemView?.findViewById<AppCompatImageView>(R.id.avatar) != null && item != null) {
            // Sent messages show the current user's picture keyed by lastUid, while received ones
            // load the service icon with a placeholder and rounded corners.
            if (item.isSend) {
                CommonApplication.getAppContext().loadProfilePicture(holder.itemView.findViewById(R.id.avatar), CommonApplication.getAppContext().lastUid, null)
            } else {
                Glide.with(holder.itemView.context).load(curSubscribeInfo?.icon)
                        .apply(
                                RequestOptions()
                                        .placeholder(R.drawable.wrap_default_profile_icon)
                                        .transforms(CenterCrop(), RoundedCorners(radius))
                        )
                        .into(holder.itemView.findViewById<AppCompatImageView>(R.id.avatar)!!)
                // Tapping a received avatar opens the service detail screen by class name and
                // passes the message's sid.
                holder.itemView.findViewById<AppCompatImageView>(R.id.avatar)!!.setOnClickListener {
                    val intent = Intent().apply { putExtra("sid", item.subscribe?.sid as Serializable?) }
                    intent.setClassName(CommonApplication.getAppContext().packageName, "com.branoro.serviceno.ServiceDetailActivity")
                    holder.itemView.context?.startActivity(intent)
                }
            }
        }


        // The caller's callback runs first; returning true stops the adapter's own handling.
        holder.setOnClick { view, pushInfo, serviceMessageInfo ->
            //如果调用者已处理则返回
            if (onClick?.invoke(view, pushInfo, serviceMessageInfo) == true) {
                return@setOnClick
            }
            //内部处理
            val pushType = pushInfo?.pushType ?: return@setOnClick
            // Message types other than these two get no default handling.
            when (pushType) {
                "img" -> { // 打开大图
                    val intent = Intent()
                            .setClassName(CommonApplication.getAppContext(), "com.branoro.activity.PicViewerActivity")

                    // Gathers every image message in list order so the viewer can page through
                    // them. url_pos is the tapped message's index among images only, for example
                    // data [text, imgA, text, imgB] with imgB tapped gives urls [A, B] and url_pos
                    // 1.
                    val images = ArrayList<String>()
                    val points = ArrayList<ServicePushInfo>()
                    data.forEach {
                        if (it.pushType == "img") {
                            val content = it.content
                            images.add(content)
                            points.add(it)
                        }
                    }
                    intent.putExtra("urls", images.toTypedArray())
                    intent.putExtra("url_pos", points.indexOf(pushInfo))
                    view.context?.startActivity(intent)
                }
                "imgtext", "h5_imgtext" -> { // 继续打开图文
                    // Article messages need their message info, and without it the read state is
                    // also left unchanged.
                    serviceMessageInfo ?: return@setOnClick
                    EventBus.getDefault().post(ServiceOpenContentEvent(serviceMessageInfo, curSubscribeInfo))
                    // 标记一下已读状态
                    updatePushReadState(pushInfo)
                }
            }
        }

        // The position is the one captured at bind time.
        holder.setOnLongClick { view, pushInfo, serviceMessageInfo ->
            SNPopupMenuHelper.showMenu(holder, curSubscribeInfo, pushInfo, position)
        }

        holder.bindData(getItem(position), curSubscribeInfo, isHistory)
    }

    private fun getItem(position: Int): ServicePushInfo = data[position]

    override fun getItemViewType(position: Int): Int {
        // The returned type reaches onCreateViewHolder as viewType.
        return SNChatViewTypeHelper.getViewType(getItem(position))
    }

    /**
     * 刷新消息
     */
    fun refreshData(isLoadMore: Boolean, msgList: MutableList<ServicePushInfo>) {
        // A history page is appended after the current rows with a range insert. A live chat page
        // is inserted at index 0, which shifts every row, so the whole list is redrawn.
        if (isLoadMore) { // 加载更多
            if (isHistory) {
                val size = data.size
                data.addAll(msgList)
                notifyItemRangeInserted(size, msgList.size)
            } else {
                data.addAll(0, msgList)
                notifyDataSetChanged()
            }
        } else { //刷新
            // The passed list itself becomes data, so later adds also change the caller's list.
            data = msgList
            notifyDataSetChanged()
        }
    }

    /**
     * 添加消息
     * [ServicePushInfo] 接收消息后可能是线程池线程,需保证线程安全
     */
    @Synchronized
    fun addData(item: ServicePushInfo?) {
        // Appends at the end through the positional overload; both overloads lock on the adapter,
        // and the lock is reentrant.
        return addData(data.size, item)
    }

    /**
     * 添加消息
     * [ServicePushInfo] 接收消息后可能是线程池线程,需保证线程安全
     */
    @Synchronized
    fun addData(location: Int, item: ServicePushInfo?) {
        // Null items and items whose pushId is already present are dropped without a notify.
        if (item == null) return
        //消息去重
        if (contain(item)) return
        data.add(location, item)
        notifyItemInserted(location)
    }

    /**
     * 消息去重
     */
    private fun removeDuplicate(data: List<ServicePushInfo>): List<ServicePushInfo> {
        // Keeps the first message for each pushId in order, for example pushIds [5, 7, 5] give [5,
        // 7]. Messages with an invalid pushId are always kept.
        val list = ArrayList<ServicePushInfo>(data.size)
        for (i in 0 until data.size) {
            if (!contain(data[i], list)) {
                list.add(data[i])
            }
        }
        return list
    }

    /**
     * 集合中是否包含新插入的消息
     * data 消息列表
     */
    private fun contain(push: ServicePushInfo): Boolean = contain(push, data)

    /**
     * 集合中是否包含新插入的消息
     * data 消息列表
     */
    private fun contain(push: ServicePushInfo?, data: List<ServicePushInfo>): Boolean {
        // A null counts as already contained, so it is never added. A message with an invalid
        // pushId is never treated as a duplicate.
        if (push == null) return true
        //本地生产的消息不存在pushId
        if (push.isInvalidPushId()) return false
        // This is a linear scan over the whole list for each check.
        for (i in 0 until data.size) {
            if (data[i].pushId == push.pushId) {
                return true
            }
        }
        return false
    }

    /**
     * 刷新时间（历史消息直接显示完整时间，否则根据前后消息的时间来判断是否需要显示时间）
     */
    private fun showDateView(datetimeView: TextView, position: Int, curMessage: ServicePushInfo) {
        try {
            if (isHistory) {
                datetimeView.text = historyTimeFormat.format(curMessage.pushTime?.time)
                datetimeView.visibility = View.VISIBLE
            } else if (position > 0) {
                val preMessage = getItem(position - 1)
                // abs makes the order of the two times irrelevant. Rows 30000 ms apart hide the
                // time, while rows 90000 ms apart show it.
                val dt = abs(curMessage.pushTime.time - preMessage.pushTime.time)
                // 与上一条消息间隔超过一分钟才显示时间
                when {
                    dt > 60000 -> {
                        datetimeView.visibility = View.VISIBLE
                        datetimeView.text = TimeUtil.transformMessageTime(CommonApplication.getAppContext(), curMessage.pushTime.time)
                    }
                    else -> datetimeView.visibility = View.GONE
                }
            } else {
                // The first row of a live chat always shows its time.
                datetimeView.visibility = View.VISIBLE
                datetimeView.text = TimeUtil.transformMessageTime(CommonApplication.getAppContext(), curMessage.pushTime.time)
            }
        } catch (e: Exception) {
            // Any failure is only printed, leaving the view's text and visibility as set before
            // the error.
            e.printStackTrace()
        }
    }

    /**
     * 更新消息的阅读状态
     */
    fun updatePushReadState(push: ServicePushInfo) {
        // Messages that are already read cause no work.
        if (push.isRead) {
            return
        }
        Observable.just(push)
                .map {
                    // The flag is set on the scheduler's thread, on the same object that data
                    // holds.
                    it.isRead = true
                    it
                }
                .subscribeOn(SNSchedulers.scheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The row is found by equality, searching from the end of the list.
                    val index = data.lastIndexOf(it)
                    notifyItemChanged(index)
                }, Throwable::printStackTrace)
    }
}
