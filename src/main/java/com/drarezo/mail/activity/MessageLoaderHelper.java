/*
 * Loads a stored message off the main thread through RxJava and reports to the screen's callbacks
 * on the main thread. asyncStartOrResumeLoadingMessage records the reference and starts a load,
 * and asyncReloadMessage repeats the load for the last recorded reference. On success
 * onMessageDataLoadFinished is called, then onMessageViewInfoLoadFinished with the HTML body,
 * attachment infos and a resolver of content-id URIs. Any failure calls onMessageDataLoadFailed
 * instead. Every load subscription goes into one CompositeDisposable, which onDestroy disposes and
 * onDestroyChangingConfigurations clears.
 */
package com.drarezo.mail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;

import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.mailstore.AttachmentResolver;
import com.drarezo.mail.mailstore.LocalMessage;
import com.drarezo.mail.mailstore.MessageViewInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a stored message for the message screen, in the background, and hands the message and
 * then what to show of it to the screen's callbacks on the main thread.
 */
public class MessageLoaderHelper {

    public interface MessageLoaderCallbacks {
        void onMessageDataLoadFinished(LocalMessage message);

        void onMessageDataLoadFailed();

        void onMessageViewInfoLoadFinished(MessageViewInfo messageViewInfo);

        void onMessageViewInfoLoadFailed(MessageViewInfo messageViewInfo);

        void onDownloadErrorMessageNotFound();

        void onDownloadErrorNetworkError();

        void showLoading();

        void hideLoading();

        void startIntentSenderForMessageLoaderHelper(IntentSender si, int requestCode, Intent fillIntent, int flagsMask,
                                                     int flagValues, int extraFlags);

        void setLoadingProgress(int current, int max);
    }

    private final Context mContext;
    private final MessageLoaderCallbacks mCallbacks;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Reference of the latest start; asyncReloadMessage reads it, so a reload before any start has
     * none to load.
     */
    private MessageReference mReference;

    public MessageLoaderHelper(Context context, LoaderManager loaderManager, FragmentManager fragmentManager,
                               MessageLoaderCallbacks callbacks) {
        mContext = context;
        mCallbacks = callbacks;
    }

    public void asyncStartOrResumeLoadingMessage(MessageReference reference, Parcelable cachedDecryptionResult) {
        mReference = reference;
        load();
    }

    public void asyncReloadMessage() {
        load();
    }

    private void load() {
        // Copied into a local so that a new start while this load runs does not change which
        // message this load fetches; a null here throws inside the callable and ends in
        // onMessageDataLoadFailed.
        MessageReference reference = mReference;
        mDisposables.add(Observable.fromCallable(() -> {
            Account account = Preferences.getPreferences(mContext).getAccount(reference.getAccountUuid());
            LocalMessage message = account.getLocalStore().getFolder(reference.getFolderName()).getMessage(reference.getUid());
            // A missing message, or one whose body is not downloaded yet, becomes a failure, so
            // only a stored message with its body reaches the callbacks.
            if (message == null || !message.isBodyDownloaded()) {
                throw new IllegalStateException("Message " + reference.getUid() + " is not stored");
            }
            return message;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    mCallbacks.onMessageDataLoadFinished(message);
                    mCallbacks.onMessageViewInfoLoadFinished(new MessageViewInfo(message, message.getBodyHtml(),
                            message.getAttachmentInfos(), new AttachmentResolver(message.getContentIdUris())));
                }, e -> mCallbacks.onMessageDataLoadFailed()));
    }

    public void onDestroy() {
        // Unlike clear, dispose also makes the container dispose at once any load added after this
        // call.
        mDisposables.dispose();
    }

    /** The screen comes back with a new configuration; what is being loaded is dropped all the same. */
    public void onDestroyChangingConfigurations() {
        mDisposables.clear();
    }
}
