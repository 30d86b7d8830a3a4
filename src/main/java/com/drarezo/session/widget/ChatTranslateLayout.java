/*
 * Shows a chat message's translation inside a bubble, in three looks. Loading shows only the
 * progress bar, done shows the text with a done mark, and failed hides the whole layout. refresh
 * cancels any earlier lookup and binds a new message. For common and rich-text messages it reads
 * the stored "extra_translate_content" value on the chat thread pool. It then delivers the result
 * on the main thread to translateDone, or to translateFailed on error. Every other message subtype
 * goes straight to the failed look.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.widget.textview.McLinkTextView;
import com.branoro.connect.R;
import com.branoro.utils.AppUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

@Deprecated
public class ChatTranslateLayout extends ChatBubbleLayout {
    private AppCompatTextView doneView;
    private ProgressBar progressBar;
    private McLinkTextView textView;
    private Disposable translateDisposable;


    public ChatTranslateLayout(Context context) {
        this(context, null);
    }

    public ChatTranslateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ChatTranslateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.p_session_chat_translate_content, this);
        progressBar = findViewById(R.id.translate_progress);
        textView = findViewById(R.id.translate_text);
        doneView = findViewById(R.id.translate_done);
        // Puts the done icon at the start side of the done label, sized to its intrinsic bounds.
        doneView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.p_session_chat_translate_done_icon), null, null, null);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(this, VISIBLE);
        progressBar.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(progressBar, VISIBLE);
        textView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(textView, View.GONE);
        doneView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(doneView, View.GONE);
    }

    public void translateDone(String text) {
        setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(this, VISIBLE);
        progressBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(progressBar, View.GONE);
        textView.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(textView, VISIBLE);
        doneView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(doneView, View.VISIBLE);
        textView.setText(text);
    }

    public void translateFailed() {
        // The whole layout is hidden, and the children are reset to the loading arrangement. If
        // the layout is later made visible without showLoading, it shows only the progress bar.
        setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this, View.GONE);
        progressBar.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(progressBar, VISIBLE);
        textView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(textView, View.GONE);
        doneView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(doneView, View.GONE);
    }

    public void refresh(IMMessage message) {
        // Disposing the previous lookup keeps a late result for an earlier message from
        // overwriting the one now bound.
        if (translateDisposable != null) {
            translateDisposable.dispose();
        }
        switch (message.getMessageSubType()) {
            case MESSAGE_CHAT_COMMON:
            case MESSAGE_CHAT_RICHTEXT:
                translateDisposable = Observable.just(message).map(new Function<IMMessage, String>() {
                    @Override
                    public String apply(IMMessage message) throws Exception {
                        // RxJava 2 rejects a null from map with a NullPointerException. A message
                        // with no stored translation therefore ends in translateFailed, not
                        // translateDone.
                        return message.getLocalExtValue("extra_translate_content");
                    }
                }).subscribeOn(AppUtil.chatPool())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                translateDone(s);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                translateFailed();
                            }
                        });
                break;
            default:
                // Messages of any other subtype get no lookup and are hidden at once.
                translateFailed();
                break;
        }
    }
}
