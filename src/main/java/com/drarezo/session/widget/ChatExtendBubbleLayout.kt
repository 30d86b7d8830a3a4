/*
 * Shows the outcome of an extra step on a chat message, such as a translation or a speech-to-text
 * result, in one of four states: hidden, loading, done or failed. refresh reads the state code
 * from chatEnv.extBubbleStateHelper and hands off to showLoading, done or failed, or hides the
 * bubble. Each of these wraps its view changes in a one-item Observable observed on the Android
 * main thread, so the widget work always runs there. Each state method sets the visibility of all
 * the child views it shows or hides, so the final look does not depend on the state before.
 */
package com.drarezo.session.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.session.chat.ChatEnv
import com.drarezo.util.SizeUtils
import com.drarezo.widget.textview.McLinkTextView
import com.branoro.connect.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class ChatExtendBubbleLayout : ChatBubbleLayout {
    private lateinit var progressBar: ProgressBar
    private lateinit var textView: McLinkTextView
    private lateinit var errorTextView: TextView
    private lateinit var doneView: AppCompatTextView
    private lateinit var progressBarTips: AppCompatTextView

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Inflates the layout into this view before looking up the children, since the lookups only
     * find views after inflation. Each lookup uses !!, so a layout without one of these ids throws
     * here.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.p_session_chat_translate_content, this)
        progressBar = findViewById<ProgressBar>(R.id.translate_progress)!!
        textView = findViewById<McLinkTextView>(R.id.translate_text)!!
        errorTextView = findViewById<TextView>(R.id.error_text)!!
        doneView = findViewById<AppCompatTextView>(R.id.translate_done)!!
        progressBarTips = findViewById<AppCompatTextView>(R.id.translate_progress_tips)!!
        doneView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.p_session_chat_translate_done_icon), null, null, null)
        textView.setNeedForceEventToParent(true)
        isClickable = true
    }

    /**
     * Loading state: the progress bar and its tip are visible, and the text, error and done views
     * are gone.
     */
    fun showLoading() {
        Observable.just(this)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    visibility = View.VISIBLE
                    progressBar.visibility = View.VISIBLE
                    progressBarTips.visibility = View.VISIBLE
                    textView.visibility = View.GONE
                    errorTextView.visibility = View.GONE
                    doneView.visibility = View.GONE
                }
                .subscribe()
    }

    fun done(message: IMMessage, chatEnv: ChatEnv) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The result is read inside the main-thread block, so it reflects the helper's
                    // value when the block runs, not when done was called.
                    val result = chatEnv.extBubbleStateHelper.getResult(message)
                    visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    progressBarTips.visibility = View.GONE
                    errorTextView.visibility = View.GONE
                    textView.visibility = View.VISIBLE
                    doneView.visibility = View.VISIBLE
                    // Audio messages get the speech-to-text label, and every other subtype gets
                    // the translate label.
                    doneView.setText(if (message.messageSubType === MessageType.SubType.MESSAGE_CHAT_AUDIO) R.string.p_session_speech_to_text_done else R.string.p_session_translate_done)
                    textView.text = result
                }
                .subscribe()
    }

    /**
     * Failed state: only the error text is shown, with an icon and a highlighted retry phrase.
     */
    fun failed() {
        Observable.just(this)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    progressBarTips.visibility = View.GONE
                    textView.visibility = View.GONE
                    doneView.visibility = View.GONE
                    errorTextView.visibility = View.VISIBLE
                    visibility = View.VISIBLE
                    val tip = context.getString(R.string.p_session_audio_convert_failed_tip)
                    val spannableStringBuilder = SpannableStringBuilder(tip)
                    val end: String = context.getString(R.string.p_session_audio_convert_failed_retry)
                    // Finds where the retry phrase sits inside the full tip. For example, if it
                    // starts at index 8 and is 5 characters long, the span covers 8 to 13.
                    val start: Int = tip.indexOf(end)
                    // Colours only the retry phrase with the paint's link colour, so that part of
                    // the tip looks like a link.
                    spannableStringBuilder.setSpan(ForegroundColorSpan(errorTextView.getPaint().linkColor), start, start + end.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    errorTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.p_session_convert_fail), null, null, null)
                    errorTextView.setCompoundDrawablePadding(SizeUtils.dp2px(errorTextView.context, 4f))
                    errorTextView.text = spannableStringBuilder
                }
                .subscribe()
    }

    fun refresh(message: IMMessage, chatEnv: ChatEnv) {
        // serial is called on the message before its state is read, and this order is kept.
        chatEnv.extBubbleStateHelper.serial(message)
        // 0: hidden, 1: done, 2: failed, 3: loading
        when (chatEnv.extBubbleStateHelper.getState(message)) {
            0 -> {
                // GONE hides the whole bubble and also removes it from layout, unlike INVISIBLE.
                Observable.just(this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            visibility = View.GONE
                        }
                        .subscribe()
            }
            1 -> {
                done(message, chatEnv)
            }
            2 -> {
                failed()
            }
            3 -> {
                showLoading()
            }
        }
    }


}
