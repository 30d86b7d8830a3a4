/*
 * Keeps one process-wide instance, bound to the application context, that downloads attachments
 * through the messaging controller and opens them with a view intent. During a download, a
 * listener registered with ProgressFileOutputStream posts byte counts to the EventBus, tagged with
 * the part's disposition. downloadAttachment emits finished files on the IO scheduler.
 * viewAttachment downloads only when the content is not yet on the device, then, on the main
 * thread, posts a completion event and opens the file. The instance also holds the attachment last
 * clicked so callers can read it back.
 */
package com.drarezo.mail.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.drarezo.mail.Account;
import com.drarezo.mail.R;
import com.drarezo.mail.event.AttachmentLoadCompleteEvent;
import com.drarezo.mail.event.AttachmentProgressEvent;
import com.drarezo.mail.mailstore.AttachmentViewInfo;
import com.drarezo.mail.mailstore.ProgressFileOutputStream;
import com.drarezo.mail.mailstore.ProgressListener;

import java.io.File;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads attachments of shown messages and opens them with another app.
 */
public class NewAttachmentController {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static NewAttachmentController sInstance;
    private final Context mContext;
    private AttachmentViewInfo mClickedItem;

    private NewAttachmentController(Context context) {
        // Holding the application context keeps the long-lived singleton from keeping an Activity
        // alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized NewAttachmentController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NewAttachmentController(context);
        }
        return sInstance;
    }

    public void setClickedItem(AttachmentViewInfo item) {
        mClickedItem = item;
    }

    public AttachmentViewInfo getClickedItem() {
        return mClickedItem;
    }

    private File download(AttachmentViewInfo info) throws Exception {
        Account account = info.message.getFolder().getAccount();
        ProgressListener progress = new ProgressListener() {
            @Override
            public void onProgress(long count) {
                EventBus.getDefault().post(new AttachmentProgressEvent(getTag(), count));
            }

            @Override
            public String getTag() {
                // Progress events carry the part's disposition string as their tag, so receivers
                // match them to an attachment by that value.
                return info.part.getDisposition();
            }
        };
        // The listener is registered with a static registry just before the load and removed in
        // finally, so a failed load does not leave it posting events.
        ProgressFileOutputStream.addListener(progress);
        try {
            File file = MessagingController.getInstance(mContext).loadAttachment(account, info.message, info);
            // Marked available only after loadAttachment returns without throwing, which lets
            // viewAttachment skip the download next time.
            info.setContentAvailable(true);
            return file;
        } finally {
            ProgressFileOutputStream.removeListener(progress);
        }
    }

    /** Downloads the attachments one after the other; each one done is posted. */
    public Observable<File> downloadAttachment(List<AttachmentViewInfo> attachments) {
        // map runs each download in turn on one IO thread. The first exception ends the stream
        // with an error, and later attachments in the list are not fetched.
        return Observable.fromIterable(attachments)
                .map(this::download)
                .subscribeOn(Schedulers.io());
    }

    /** Opens the attachment, downloading it first when its content is not on the device. */
    public void viewAttachment(Activity activity, AttachmentViewInfo info) {
        if (info.isContentAvailable) {
            open(activity, info);
            return;
        }
        // A one-shot download off the main thread. Success is handled on the main thread because
        // it opens an Activity. Any failure only shows a short loading-error toast.
        Observable.fromCallable(() -> download(info))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // The completion event is posted before the file is opened so that subscribers
                    // can refresh the attachment's state.
                    EventBus.getDefault().post(new AttachmentLoadCompleteEvent(info));
                    open(activity, info);
                }, e -> Toast.makeText(mContext, R.string.status_loading_error, Toast.LENGTH_SHORT).show());
    }

    private void open(Activity activity, AttachmentViewInfo info) {
        // Assumes info.uri holds a local file path, since only its path part is used.
        File file = new File(info.uri.getPath());
        // The authority is the package name plus ".mailfileprovider" and must match a FileProvider
        // declared by the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".mailfileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, info.mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the MIME type, the user sees only a toast with the
            // attachment's name.
            Toast.makeText(mContext, info.displayName, Toast.LENGTH_SHORT).show();
        }
    }
}
