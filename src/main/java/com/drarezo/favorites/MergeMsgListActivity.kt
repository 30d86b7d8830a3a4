/*
 * Lists the messages packed inside one chat message and lets the user open each of them in the way
 * that suits its kind. The start function puts the message and a title into the intent extras, and
 * onCreate reads them back. onCreate then builds the adapter with a click handler that branches on
 * the item's message sub type and attaches it to the RecyclerView. Finally it maps the message to
 * rows on an io thread and hands the result to MergeMsgListSubscriber on the main thread. An item
 * of merge type opens another instance of this activity for itself. The lifecycle overrides only
 * surround their super calls with NBS tracing hooks.
 */
package com.drarezo.favorites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.widget.ImageView
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType.SubType.*
import com.drarezo.session.activity.ChatFileActivity
import com.drarezo.session.activity.NavigationActivity
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.session.widget.McAudioView
import com.branoro.activity.McBaseActivity
import com.branoro.connect.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@NBSInstrumented
class MergeMsgListActivity : McBaseActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the span covers all setup up to
        // activityCreateEndIns at the end of this method.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // The cast is to a non-null type, so a missing extra or one that is not an IMMessage
        // throws here; start below is what fills this key.
        val message = intent.getSerializableExtra(EXTRA_MSG) as IMMessage
        setContentView(R.layout.p_favorites_activity_merge_list)
        // The title can be null, because start takes a nullable name.
        setToolbarTitle(intent.getStringExtra(EXTRA_SESSION_NAME))
        val adapter = MergeMsgListAdapter().apply {
            setOnItemClickListener(object : MergeMsgListAdapter.OnItemClickListener {
                override fun onItemClick(holder: MergeMsgHolder, message: IMMessage) {
                    // Each branch opens or plays the clicked inner message by its sub type; any
                    // sub type not listed is ignored.
                    when (message.messageSubType) {
                        MESSAGE_CHAT_RICHTEXT, MESSAGE_CHAT_COMMON -> FavoritesDetailActivity.start(this@MergeMsgListActivity.context, Favorite.fromMessage(message))
                        // The row's icon ImageView is passed along with the favorite built from
                        // the message.
                        MESSAGE_CHAT_IMAGE -> FavoritePhotoPreviewActivity.start(this@MergeMsgListActivity.activity, holder.itemView.findViewById<ImageView>(R.id.icon), Favorite.fromMessage(message))
                        // Audio plays inside the row's own McAudioView rather than on a new
                        // screen.
                        MESSAGE_CHAT_AUDIO -> holder.itemView.findViewById<McAudioView>(R.id.audio_view).play(message)
                        // The whole message goes to ChatFileActivity under the literal key
                        // "message".
                        MESSAGE_CHAT_FILE -> startActivity(Intent(this@MergeMsgListActivity.context, ChatFileActivity::class.java).apply {
                            putExtra("message", message)
                        })
                        MESSAGE_CHAT_SHARE -> {
                            ChatMessageHelper.dealWithShare(this@MergeMsgListActivity.context, message.elementShareInfo)
                        }
                        MESSAGE_CHAT_LOCATION -> {
                            val intent = Intent(this@MergeMsgListActivity.context, NavigationActivity::class.java)
                            // Coordinates travel as two separate extras, "lat" and "lon".
                            intent.putExtra("lat", message.elementLocation.latitude)
                            intent.putExtra("lon", message.elementLocation.longitude)
                            startActivity(intent)
                        }
                        // A merge nested inside this merge reopens this activity with only that
                        // message, using its fName as the title, so each level of nesting stacks
                        // one more screen.
                        MESSAGE_CHAT_MERGE -> start(context, message.fName, message)
                        else -> {}
                    }
                }
            })
        }
        // The adapter is attached empty, and its rows arrive later from the subscriber.
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.list).addItemDecoration(MergeMsgItemDecoration())
        // Observable.just emits this single message once. The mapping runs on the io scheduler
        // because of subscribeOn. The result is delivered on the main thread, where the subscriber
        // holds the adapter, and any error goes to MergeMsgErrorLogger instead.
        Observable.just(message)
                .map(MergeMsgItemMapper)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MergeMsgListSubscriber(adapter), MergeMsgErrorLogger)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * The key event is recorded and then passed on unchanged, so the back key and other keys
     * behave as in the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * This and the following lifecycle overrides add tracing calls around super and change no
     * behaviour.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    companion object {
        /**
         * These keys are private, so other code has to open the screen through start for onCreate
         * to find its extras.
         */
        private const val EXTRA_SESSION_NAME = "sessionName"
        private const val EXTRA_MSG = "message"

        /**
         * The message is read back with getSerializableExtra in onCreate, so this putExtra must
         * store it under the same EXTRA_MSG key.
         */
        fun start(
            context: Context,
            name: String?,
            message: IMMessage
        ) {
            context.startActivity(
                Intent(context, MergeMsgListActivity::class.java).apply {
                    putExtra(EXTRA_SESSION_NAME, name)
                    putExtra(EXTRA_MSG, message)
                })
        }
    }

}
